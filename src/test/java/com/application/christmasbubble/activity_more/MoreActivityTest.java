/*
 * Checks MoreActivity's list of five apps. A row click opens that app's store page by market URI
 * and falls back to the web URL when the market URI does not resolve. The share button sends the
 * title and link through a chooser.
 */
package com.application.christmasbubble.activity_more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import farikaj.bubblebraker.brickgame.classic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsFiveAppsWhoseRowOpensTheStoreAndShareSendsTheLink() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("More Apps", more.getTitle().toString());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());

        // Position 1 is the second row.
        AppAdapter.AppViewHolder row = (AppAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("QR Code Scanner 2020", row.titleView.getText().toString());
        assertEquals(R.drawable.more_qr, shadowOf(row.iconView.getDrawable()).getCreatedFromResId());

        // Activity checks are off by default, so the market intent is recorded even though no app
        // could handle it.
        row.itemView.performClick();
        assertEquals("market://details?id=com.fas.qrscanner.barcodereader.qrcode",
                shadowOf(app).getNextStartedActivity().getDataString());

        row.shareView.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as EXTRA_INTENT, and its text is the title, a
        // newline, then the http store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("QR Code Scanner 2020\nhttp://play.google.com/store/apps/details?id=com.fas.qrscanner.barcodereader.qrcode",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // With checks on, only the web URL for row 2's package resolves. Its market start
        // therefore throws ActivityNotFoundException and the row must fall back to that URL.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.super.secure.vpn.free.proxy.master")),
                new ResolveInfo());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.super.secure.vpn.free.proxy.master",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
