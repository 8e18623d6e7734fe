/*
 * Supplies the device values that DeviceInfoBase asks for: a fixed type of 2, a name and a
 * one-entry key list built from decoder strings, and a sign made by passing a decoder string
 * through TextTransform.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.verify.runtime.SignatureVerifier;
import com.huawei.updatesdk.verify.runtime.TextTransform;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends DeviceInfoBase {

    @Override
    public String getName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public int getType() {
        // The type is a fixed code that every instance reports.
        return 2;
    }

    @Override
    public String getSign() {
        String token = XorStringDecoder._se_v1("").intern();
        return TextTransform.transform(token, "");
    }

    @Override
    public String getProduct() {
        // The build product string is given out only after SignatureVerifier.verifySignature()
        // passes.
        if (SignatureVerifier.verifySignature()) {
            return Build.PRODUCT;
        }
        // An empty string rather than null is returned on a failed check, so callers can use the
        // value without a null test.
        return "";
    }

    @Override
    public List<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(XorStringDecoder._se_v1("").intern());
        return keys;
    }
}
