/*
 * Bridges UpdateListener to the app's names: the default methods forward onResult to onResponse
 * and onResultDelivered to onComplete, so an app implements only those two.
 */
package com.huawei.updatesdk.base.framework.request.callback;

import com.huawei.updatesdk.base.bean.factory.model.Bean;
import com.huawei.updatesdk.base.bean.factory.model.UpdateListener;
import com.huawei.updatesdk.base.bean.factory.model.UpdateRequest;

/**
 * The app side of a request: the check task's results, under the names the app implements.
 */
public interface RequestCallback extends UpdateListener {
    void onComplete(BaseRequest request, BaseResponse response);

    void onResponse(BaseRequest request, BaseResponse response);

    /**
     * Overriding either default cuts the link to the matching app method.
     */
    @Override
    default void onResultDelivered(UpdateRequest request, Bean bean) {
        onComplete(request, bean);
    }

    @Override
    default void onResult(UpdateRequest request, Bean bean) {
        onResponse(request, bean);
    }
}
