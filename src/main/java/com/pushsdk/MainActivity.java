package com.pushsdk;

import io.flutter.embedding.android.FlutterActivity;

/** The app's start: the Flutter activity, whose engine the generated registrant fills with the plugins. */
public class MainActivity extends FlutterActivity {
}
