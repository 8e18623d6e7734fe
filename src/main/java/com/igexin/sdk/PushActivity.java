package com.igexin.sdk;

import android.app.Activity;

/** The activity that opens a push message's task. */
public class PushActivity extends Activity {
}
