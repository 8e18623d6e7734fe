package com.igexin.sdk;

import android.app.Activity;

/** The SDK's activity the manifest must declare. */
public class GActivity extends Activity {
}
