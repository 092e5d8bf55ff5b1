/*
 * Reuses NativeAdLoader with a fixed layout.
 */
package com.application.christmasbubble.manager;

import android.app.Activity;
import android.app.Dialog;

import farikaj.bubblebraker.brickgame.classic.R;

/**
 * The exit dialog's native ad, shown in the dialog's own ad container.
 */
public class ExitDialogAds extends NativeAdLoader {

    public void load(Activity activity, Dialog dialog) {
        // Looks the container up in the dialog, because the activity's own lookup would not find
        // the dialog's views.
        load(activity, R.layout.losmart_native_layout, dialog.findViewById(R.id.fl_adplaceholder));
    }
}
