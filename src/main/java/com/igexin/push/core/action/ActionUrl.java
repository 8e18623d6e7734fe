/*
 * Builds the URL to open by parsing url and rebuilding it. When their flags are set, it appends
 * the client id and then the app id as query parameters. With both flags off, the result is the
 * parsed URL turned back into a string.
 */
package com.igexin.push.core.action;

import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

/** An action that opens a URL, in the given package if any; its options add the client id and app id. */
public final class ActionUrl extends BaseActionBean {
    public String url;
    public String packageName;
    public boolean optionEnabled;
    public boolean extraOptionEnabled;

    /**
     * Each flag adds its own parameter independently, so setting both appends two parameters,
     * client id first.
     */
    public String buildUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (optionEnabled) {
            builder.appendQueryParameter(XorStringDecoder._se_v1("").intern(), PushConfig.clientId);
        }
        if (extraOptionEnabled) {
            builder.appendQueryParameter(XorStringDecoder._se_v1("").intern(), PushConfig.appId);
        }
        return builder.build().toString();
    }
}
