/*
 * Routes command results from the push service to the app's registered callbacks. dispatch accepts
 * only a mode of type 4105, logs it, and queues dispatchResult on TaskExecutor. dispatchResult
 * switches on the command code and calls the matching callback method with the result code. For
 * some commands it also passes a value carried in the event ID.
 */
package com.heytap.mcssdk.event;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class PushCallbackDispatcher
  implements MessageDispatcher
{
  private void dispatchResult(CommandMode paramCommandMode, PushService paramPushService)
  {
    String str;
    // Each missing piece is logged and ends the dispatch. The main push callback must be set even
    // for commands 12316 to 12318, which report to separate app-notification callbacks.
    if (paramCommandMode == null)
    {
      str = XorStringDecoder.decodeString("").intern();
      Logger.e(str);
      return;
    }
    if (paramPushService == null)
    {
      str = XorStringDecoder.decodeString("").intern();
      Logger.e(str);
      return;
    }
    if (paramPushService.getPushCallback() == null)
    {
      str = XorStringDecoder.decodeString("").intern();
      Logger.e(str);
      return;
    }
    // The codes grouped with default, and any code not listed, return without calling anything.
    switch (paramCommandMode.getCommand())
    {
    case 12291: 
    case 12292: 
    case 12293: 
    case 12294: 
    case 12295: 
    case 12296: 
    case 12297: 
    case 12299: 
    case 12300: 
    case 12301: 
    case 12302: 
    case 12303: 
    case 12304: 
    case 12305: 
    case 12307: 
    case 12308: 
    case 12310: 
    case 12311: 
    case 12312: 
    case 12313: 
    case 12314: 
    case 12315: 
    case 12319: 
    default: 
      return;
    case 12287: 
      ICallBackResultService localCallBackResultService = paramPushService.getPushCallback();
      if (localCallBackResultService != null) {
        localCallBackResultService.onError(paramCommandMode.getResultCode(), paramCommandMode.getEventId());
      }
      return;
    case 12298: 
      paramPushService.getPushCallback().onSetPushTime(paramCommandMode.getResultCode(), paramCommandMode.getEventId());
      return;
    case 12306: 
      // For status queries the event ID carries the status as text, and Utils.parseInt turns it
      // into an int before it reaches the callback.
      paramPushService.getPushCallback().onGetPushStatus(paramCommandMode.getResultCode(), Utils.parseInt(paramCommandMode.getEventId()));
      return;
    case 12309: 
      paramPushService.getPushCallback().onGetNotificationStatus(paramCommandMode.getResultCode(), Utils.parseInt(paramCommandMode.getEventId()));
      return;
    case 12290: 
      paramPushService.getPushCallback().onUnRegister(paramCommandMode.getResultCode());
      return;
    case 12289: 
      // The register ID is stored only on result code 0. It is stored before onRegister runs, so
      // the callback can already read it from PushService; on any other code this method leaves
      // the stored ID alone.
      if (paramCommandMode.getResultCode() == 0) {
        paramPushService.setRegisterID(paramCommandMode.getEventId());
      }
      paramPushService.getPushCallback().onRegister(paramCommandMode.getResultCode(), paramCommandMode.getEventId());
      return;
    case 12318: 
      // A null event ID also makes parseInt throw, so it too reaches the callback as 0.
      int appSwitch = 0;
      try
      {
        appSwitch = Integer.parseInt(paramCommandMode.getEventId());
      }
      catch (Exception localException)
      {
        // a value that is not a number is reported as 0
      }
      IGetAppNotificationCallBackService localGetCallBack = paramPushService.getPushGetAppNotificationCallBack();
      if (localGetCallBack != null) {
        localGetCallBack.onGetAppNotificationSwitch(paramCommandMode.getResultCode(), appSwitch);
      }
      return;
    case 12317: 
    // Both codes share the set-app-notification callback, which receives only the result code.
    case 12316: 
      ISetAppNotificationCallBackService localSetCallBack = paramPushService.getPushSetAppNotificationCallBack();
      if (localSetCallBack != null) {
        localSetCallBack.onSetAppNotificationSwitch(paramCommandMode.getResultCode());
      }
      return;
    }
  }
  
  @Override
  public void dispatch(Context paramContext, BaseMode paramBaseMode, IDataMessageCallBackService paramIDataMessageCallBackService)
  {
    if (paramBaseMode == null) {
      return;
    }
    if (paramBaseMode.getType() == 4105)
    {
      final CommandMode localCommandMode = (CommandMode)paramBaseMode;
      String str = XorStringDecoder.decodeString("").intern();
      Logger.debug(str + localCommandMode.toString());
      TaskExecutor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          // The singleton is fetched inside the task, so the callbacks used are the ones
          // registered when the task runs, not when it was queued.
          dispatchResult(localCommandMode, PushService.getInstance());
        }
      });
    }
  }
}
