package io.flutter.plugin.platform;

import android.content.Context;

/** Stand-in for the Flutter embedding's PlatformViewFactory: makes the Android view of a platform view. */
public abstract class PlatformViewFactory {
    /**
     * No codec for the creation arguments, unlike the embedding's factory, whose constructor takes
     * one.
     */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
