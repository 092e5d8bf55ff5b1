/*
 * Shows a vertical list of the fixed app entries below, backed by AppAdapter. It also starts
 * loading a native ad with a given layout once the list is in place.
 */
package com.application.christmasbubble.activity_more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.christmasbubble.manager.NativeAdLoader;

import farikaj.bubblebraker.brickgame.classic.R;

public class MoreActivity extends AppCompatActivity {

    /**
     * Each entry pairs a drawable with three strings. The adapter shows the icon, the title and
     * the description, and builds the store and share links from the package id.
     */
    public AppInfo apps[]=new AppInfo[]{
            new AppInfo(R.drawable.more_fashion,"Women Fashion 2020","com.womens.fashion.intl.trends.dressy.mehndi", "latest fashion clothing and dresser for women 2020 trending fashion app"),
            new AppInfo(R.drawable.more_qr,"QR Code Scanner 2020","com.fas.qrscanner.barcodereader.qrcode", "QR scanner barcode reader is the best QR code scanner free application"),
            new AppInfo(R.drawable.more_vpn,"Super VPN 2020","com.super.secure.vpn.free.proxy.master", "super secure VPN, protect your wifi connect, stream movies and unblock sites"),
            new AppInfo(R.drawable.more_player,"Lite Video Player 2020","com.music.hd.video.player.mediaplayer", "video player for all format, video player hd download, powerful video player"),
            new AppInfo(R.drawable.more_weather,"Live Weather 2020","farikaj.weather.daily.forecast.live.updates", "enjoy real-time weather forecast, daily weather update, and radar, live weather widget"),
    };

    /**
     * Needs setContentView to have run first, because it looks up recyclerView in the activity
     * layout.
     */
    void setupAppList(){
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppAdapter adapter = new AppAdapter(this, apps);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setTitle("More Apps");
        setupAppList();
        // Runs after the layout and the list are set up, and passes this activity and the native
        // ad layout resource.
        new NativeAdLoader().load(this,R.layout.losmart_native_layout);
    }
}
