/*
 * Handles pushed data messages. dispatch accepts only a mode of type 4103 and hands the work to
 * TaskExecutor. A message whose command is COMMAND_NOTIFY cancels its notification by notify ID
 * and is reported to StatisticUtils. Any other command is passed to the caller's
 * IDataMessageCallBackService.
 */
package com.heytap.mcssdk.event;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageDispatcher
  implements MessageDispatcher
{
  private static final int COMMAND_NOTIFY = 1;
  
  private void cancelNotification(Context paramContext, DataMessage paramDataMessage)
  {
    // Without a context there is no NotificationManager to reach, so the message is only logged
    // and no statistic is sent.
    if (paramContext == null)
    {
      Logger.debug(XorStringDecoder.decodeString("").intern());
      return;
    }
    Logger.debug(XorStringDecoder.decodeString("").intern() + paramDataMessage.getStatisticsExtra() + XorStringDecoder.decodeString("").intern() + paramDataMessage.getNotifyID() + XorStringDecoder.decodeString("").intern() + paramDataMessage.getTaskID());
    ((NotificationManager)paramContext.getSystemService(XorStringDecoder.decodeString("").intern())).cancel(paramDataMessage.getNotifyID());
    // Reporting comes after the cancel call, so the statistic follows the cancel request.
    reportStatistics(paramContext, paramDataMessage);
  }
  
  private void reportStatistics(Context paramContext, DataMessage paramDataMessage)
  {
    // StatisticUtils takes a map from event ID to messages; here the map holds one entry, the
    // message's event ID mapped to a one-item list.
    Map<String, List<DataMessage>> localHashMap = new HashMap<>();
    List<DataMessage> localArrayList = new ArrayList<>();
    localArrayList.add(paramDataMessage);
    localHashMap.put(paramDataMessage.getEventId(), localArrayList);
    StatisticUtils.statisticEvent(paramContext, localHashMap);
  }
  
  @Override
  public void dispatch(final Context paramContext, BaseMode paramBaseMode, final IDataMessageCallBackService paramIDataMessageCallBackService)
  {
    if (paramBaseMode == null) {
      return;
    }
    if (paramBaseMode.getType() == 4103)
    {
      final DataMessage localDataMessage = (DataMessage)paramBaseMode;
      // A null callback drops the message, including one whose command would only cancel a
      // notification.
      if (paramIDataMessageCallBackService == null) {
        return;
      }
      TaskExecutor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          if (localDataMessage.getMsgCommand() == COMMAND_NOTIFY) {
            cancelNotification(paramContext, localDataMessage);
          } else {
            paramIDataMessageCallBackService.processMessage(paramContext, localDataMessage);
          }
        }
      });
    }
  }
}
