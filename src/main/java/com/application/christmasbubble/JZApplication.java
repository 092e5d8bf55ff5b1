/*
 * Sets up process-wide state at start: a high-importance notification channel on API 26 and up,
 * the mobile ads library, and an AppOpenManager. It also raises a flag that consumeJustCreated
 * hands out once.
 */
package com.application.christmasbubble;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class JZApplication extends Application {
     static String channelDescription = "Whats deleted messages";
    static String channelName = "WhatsDeleted";
    static String channelId = "WhatsDeleted";
    private static boolean justCreated;

    /**
     * Returns true on the first call after onCreate and false on every later call, so only one
     * caller sees a fresh process start.
     */
    public static boolean consumeJustCreated() {
        boolean wasJustCreated = justCreated;
        justCreated = false;
        return wasJustCreated;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // No reference is kept here; the constructor registers the manager with the application
        // and with the process lifecycle, and those registrations keep it reachable.
        new AppOpenManager(this);
        justCreated = true;
    }
}
