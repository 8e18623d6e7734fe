/*
 * Holds two constants, each built once at class load by Base64-decoding a XorStringDecoder result
 * into a String with the platform default charset.
 */
package com.getui.gtc.config;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

public final class EncodedStrings {

    public static final String primaryValue = new String(Base64.decode(XorStringDecoder._se_v1("").intern(), Base64.DEFAULT));

    public static final String secondaryValue = new String(Base64.decode(XorStringDecoder._se_v1("").intern(), Base64.DEFAULT));
}
