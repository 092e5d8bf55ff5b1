package com.application.christmasbubble.manager;

/**
 * The splash screen's native ad: loaded like any other, from the splash's own big layout.
 */
public class SplashAdLoader extends NativeAdLoader {
}
