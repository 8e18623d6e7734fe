/*
 * Reaches the push service through ContentResolver.call on a content URI built from the authority.
 * isAvailable checks first that such a provider exists. send reports success only when the
 * provider returns a result bundle.
 */
package com.vivo.push;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

/** A direct channel to the push service: a call on its content provider, found by authority. */
public final class ProviderChannel {
    private final Context context;
    private final String authority;

    private ProviderChannel(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public static ProviderChannel create(Context context, String authority) {
        return new ProviderChannel(context, authority);
    }

    public final boolean isAvailable() {
        // False when no installed app declares a provider with this authority.
        return this.context.getPackageManager().resolveContentProvider(this.authority, 0) != null;
    }

    public final boolean send(Bundle bundle) {
        try {
            Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(this.authority).build();
            // A null reply counts as failure, the same as an exception.
            return this.context.getContentResolver().call(uri, XorStringDecoder._se_v1("").intern(), null, bundle) != null;
        } catch (Exception e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return false;
        }
    }
}
