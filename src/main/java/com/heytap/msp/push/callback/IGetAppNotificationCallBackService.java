/*
 * Stored through PushService.setPushGetAppNotificationCallBack; it receives a response code and
 * the app's switch value.
 */
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
