/*
 * Delegates to SignUtils.getSign, so a token signs data with the same rule used for API
 * parameters.
 */
package com.meizu.cloud.pushsdk.util;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.platform.SignUtils;

import java.util.Collections;

/** Signs data with a token, the way the API's parameters are signed with the app's secret. */
public class SignatureUtils {

    public static String sign(String token, String data) {
        // A one-entry immutable map under a constant key holds the data, and the token takes the
        // secret's argument position.
        return SignUtils.getSign(Collections.singletonMap(XorStringDecoder._se_v1("").intern(), data), token);
    }
}
