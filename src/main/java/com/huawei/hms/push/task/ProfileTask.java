/*
 * Completes a profile request from the push client. Error code zero finishes the task with a null
 * result, and any other code fails it with an ApiException. After either outcome the call's exit
 * is reported. The task declares API level 2 and a minimum APK version of 50004300.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskCompleter;

public class ProfileTask extends BaseVoidTask {

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }

    public ProfileTask(String uri, String category, String profileId) {
        super(uri, category, profileId);
    }

    @Override
    public void doExecute(PushClient client, ResponseErrorCode errorCode, String responseString, TaskCompleter<Void> completer) {
        String subTag = H0340455e._se_v1("").intern();
        if (errorCode.getErrorCode() == 0) {
            HMSLog.i(subTag, H0340455e._se_v1("").intern());
            completer.setResult(null);
        } else {
            HMSLog.e(subTag, H0340455e._se_v1("").intern() + errorCode.getErrorCode());
            // Codes that ErrorEnum recognises use their predefined exception. A code that maps to
            // ERROR_UNKNOWN is wrapped with its raw code and reason so that neither is lost.
            ErrorEnum errorEnum = ErrorEnum.fromCode(errorCode.getErrorCode());
            if (errorEnum != ErrorEnum.ERROR_UNKNOWN) {
                completer.setException(errorEnum.toApiException());
            } else {
                completer.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            }
        }
        // This runs on both the success and the failure path, after the completer has been set.
        PushBiUtil.reportExit(client.getContext(), getUri(), errorCode);
    }
}
