/*
 * Fetches encrypted server configuration and applies it together with a data-center host list. The
 * list lives in the static idcList, which each constructor call overwrites and onResponse later
 * reads. SettingStore's fail time is reset to zero once a response is applied and set to the
 * current time on any failure.
 */
package com.igexin.push.core.task;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.TaskExecutor;
import com.igexin.base.crypto.CryptoUtil;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SaveIdcHostsTask;
import com.igexin.push.config.SaveServerConfigTask;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.message.ServerConfigHandler;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.push.net.http.HttpTask;

import org.json.JSONArray;

/**
 * idc配置拉取任务
 */
public final class IdcConfigTask extends HttpTask {
    public static final String EMPTY_STRING = "";
    public static JSONArray idcList;
    private static void setIdcList(JSONArray idcList) {
        IdcConfigTask.idcList = idcList;
    }

    /**
     * The given list replaces the one shared by all instances, so the most recently constructed
     * task decides which hosts get saved.
     */
    public IdcConfigTask(String url, JSONArray idc) {
        super(url);
        idcList = idc;
    }

    @Override
    public int getTaskType() {
        return 0;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            if (response == null) {
                return;
            }
            // The body is Base64 text of an encrypted payload: decode first, then decrypt.
            byte[] result = CryptoUtil.decrypt(Base64.decode(response, Base64.DEFAULT));
            String config = new String(result);
            DebugLog.log(XorStringDecoder.decodeString("").intern() + config);

            // 处理返回配置
            TaskExecutor.getInstance().submit(new SaveServerConfigTask(ConfigManager.getInstance(), config), true, false);
            ConfigParser.parse(config, true);
            // 处理idc
            SettingStore.getInstance().setIdcFailTime(0);

            // A null idcList throws here and is recorded as a failure by the catch.
            TaskExecutor.getInstance().submit(new SaveIdcHostsTask(ConfigManager.getInstance(), idcList.toString()), true, false);
            SDKUrlConfig.setIdcConfigUrl(ServerConfigHandler.parseHostList(idcList));

        } catch (Exception e) {
            // 处理失败 记录时间戳
            SettingStore.getInstance().setIdcFailTime(System.currentTimeMillis());
            // The failure time is stored before the exception reaches the caller.
            throw e;
        }
    }

    @Override
    public void onError(Exception e) {
        SettingStore.getInstance().setIdcFailTime(System.currentTimeMillis());
        DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("").intern()).append(e.toString()).toString());
    }

}
