package io.flutter.plugin.common;

import android.content.Intent;

/** Stand-in for the Flutter embedding's listener types of activity and permission results. */
public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
