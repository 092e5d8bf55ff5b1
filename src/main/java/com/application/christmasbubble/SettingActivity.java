/*
 * Shows the settings layout and loads a native ad into it with NativeAdLoader, using the same
 * native ad layout as the main screen.
 */
package com.application.christmasbubble;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.application.christmasbubble.manager.NativeAdLoader;

import farikaj.bubblebraker.brickgame.classic.R;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_activity);
        new NativeAdLoader().load(this, R.layout.losmart_native_layout);
    }
}
