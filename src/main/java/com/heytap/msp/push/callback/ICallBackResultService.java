/*
 * Implemented by the app and stored in PushService through setPushCallback; each method gets a
 * response code for one kind of request, together with its result.
 */
package com.heytap.msp.push.callback;

/** The app's answers to its push requests. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message);
}
