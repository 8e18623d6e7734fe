/*
 * Passes the result and error straight to the core Callback constructor and adds nothing of its
 * own.
 */
package com.meizu.cloud.pushsdk.network.response;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;

/** {@link com.meizu.cloud.pushsdk.network.core.Callback} under the name the API calls use. */
public class Callback<T> extends com.meizu.cloud.pushsdk.network.core.Callback<T> {
    public Callback(T result, ErrorInfo error) {
        super(result, error);
    }
}
