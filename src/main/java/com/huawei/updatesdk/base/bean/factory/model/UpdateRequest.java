/*
 * Base request whose URL path is one fixed string for every subclass that does not override it.
 * The server address is read from UpdateConfig on every call, so a change there applies to the
 * next request.
 */
package com.huawei.updatesdk.base.bean.factory.model;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.framework.request.callback.BaseRequest;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

/** A request to the store server: its method (which also names the bean of its answer), server and body. */
public abstract class UpdateRequest implements BaseRequest {
    public String getUrl() {
        return XorStringDecoder._se_v1("").intern();
    }

    public String getServerAddress() {
        return UpdateConfig.getInstance().getServerUrl();
    }

    public abstract String getPayload();
}
