/*
 * Clears static state left by earlier tests and creates the manifest's content providers, all
 * before JZApplication.onCreate runs, so that code always starts from a fresh state. Every
 * reflective step throws on a missing name, so a renamed field or class stops the application from
 * starting instead of leaving stale state behind.
 */
package com.application.christmasbubble;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.application.christmasbubble.manager.AdManager;
import com.bumptech.glide.Glide;
import com.example.util.FrozenBubble;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;

/**
 * The host's side: Robolectric instantiates this instead of JZApplication (same package, "Test" +
 * the manifest's application class name), so that each test starts like a fresh process:
 * - static state survives between tests (Robolectric reuses its class loader): reset it;
 * - Android creates the manifest's providers before Application.onCreate, Robolectric creates none.
 */
public class TestJZApplication extends JZApplication {
    @Override
    public void onCreate() {
        // Drops the Glide singleton left from an earlier test, so the next use builds one for this
        // application.
        Glide.tearDown();
        // Some tests switch sound off, so it is turned back on here.
        FrozenBubble.setSoundOn(true);
        try {
            // The values set below match those of a newly created ProcessLifecycleOwner, and the
            // new registry starts at INITIALIZED. Clearing LifecycleDispatcher's sInitialized lets
            // the lifecycle provider created below initialize it again for this application.
            Object owner = ProcessLifecycleOwner.get();
            // lifecycle-process 2.2.0 field names
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(owner, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
            ((AtomicBoolean) field(Class.forName("androidx.lifecycle.LifecycleDispatcher"), "sInitialized").get(null)).set(false);
            // With these null, the app builds a new AdManager and loads a new interstitial.
            field(AdManager.class, "adManager").set(null, null);
            field(AdManager.class, "interstitialAd").set(null, null);
            field(AppOpenManager.class, "isShowingAd").set(null, false);
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * getDeclaredField searches only this exact class, never its superclasses.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        field(target.getClass(), name).set(target, value);
    }
}
