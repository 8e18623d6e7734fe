/*
 * Resolves a value, held in a static field that every instance shares and that getCountryCode
 * returns. parseUrls fills it once: it first asks ServiceVerifyKit for a verified package, using
 * optional sign hashes and the device signature keys. If that yields nothing, it sends a
 * check-update request to the server URL from a string resource and takes the value from the
 * response. onUrlSelected can also overwrite the value directly at any time.
 */
package com.huawei.updatesdk.resolver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.device.DeviceInfoBase;
import com.huawei.updatesdk.business.device.DeviceInfoProvider;
import com.huawei.updatesdk.util.FormatUtils;
import com.huawei.updatesdk.business.util.PackageUtils;
import com.huawei.updatesdk.util.ResourceUtils;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.bean.factory.CheckUpdateTask;
import com.huawei.updatesdk.base.bean.factory.model.Bean;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.info.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeResponse;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

import java.util.ArrayList;
import java.util.List;

public class ServiceResolver extends ServerUrlProvider {
    /**
     * Static, so a value set through any instance is visible to all of them; it stays null or
     * empty until one of the resolution paths succeeds.
     */
    private static String resolvedName;

    /**
     * Builds the ServiceVerifyKit query and returns the verified package, or null if any step
     * throws.
     */
    private String buildVerifyString(List<String> packageNames) {
        String tag = XorStringDecoder.decodeString("").intern();
        String hashVal = null;
        try {
            Context context = ContextHolder.getInstance().getContext();
            ServiceVerifyKit.Builder serviceVerifyKitBuilder = new ServiceVerifyKit.Builder();
            Intent serviceIntent = new Intent(XorStringDecoder.decodeString("").intern());
            serviceVerifyKitBuilder.setContext(context).setIntent(serviceIntent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Sign hashes are used only when exactly one package name is given. For example, a
            // list of two names skips this block, and no trusted list is set.
            if (!FormatUtils.isEmpty(packageNames) && packageNames.size() < 2) {
                List<String> signList = new ArrayList<>();
                for (String pn : packageNames) {
                    String signHashEncoding = PackageUtils.getSignHash(context, pn);
                    // Packages whose sign hash is empty are dropped; if none remain,
                    // setTrustedList is not called at all.
                    if (!TextUtils.isEmpty(signHashEncoding)) {
                        signList.add(signHashEncoding);
                    }
                }
                if (!FormatUtils.isEmpty(signList)) {
                    serviceVerifyKitBuilder.setTrustedList(signList);
                }
            }
            DeviceInfoBase deviceInfo = DeviceInfoProvider.getDeviceInfo();
            // Adds one signature per device-info key, each paired with the same device-info name.
            for (String pn2 : deviceInfo.getKeys()) {
                serviceVerifyKitBuilder.addSignature(deviceInfo.getName(), pn2);
            }
            hashVal = serviceVerifyKitBuilder.getVerifiedPackage();
            UpdateLogger.logInfo(tag, XorStringDecoder.decodeString("").intern() + hashVal);
        } catch (Throwable thr) {
            // Any Throwable is logged and swallowed, so hashVal stays null and parseUrls falls
            // back to the server request.
            UpdateLogger.logWarn(tag, XorStringDecoder.decodeString("").intern() + thr.toString());
        }
        return hashVal;
    }

    @Override
    public String getServiceName() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public String getLocalUrl(Context context) {
        return ResourceUtils.getStringResource(context, XorStringDecoder.decodeString("").intern());
    }

    @Override
    public void onUrlSelected(String serviceCountryCode) {
        UpdateLogger.logInfo(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + serviceCountryCode);
        resolvedName = serviceCountryCode;
    }

    @Override
    public void parseUrls(List<String> userDefinedSignHashList) {
        // Once a non-empty value exists, whether from an earlier call or from onUrlSelected, no
        // lookup runs again.
        if (!TextUtils.isEmpty(resolvedName)) {
            return;
        }
        resolvedName = buildVerifyString(userDefinedSignHashList);
        // Local verification gave nothing, so ask the server instead.
        if (TextUtils.isEmpty(resolvedName)) {
            refreshResolvedName();
        }
        UpdateLogger.logInfo(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + resolvedName);
    }

    @Override
    public String getCountryCode() {
        return resolvedName;
    }

    private void refreshResolvedName() {
        // Points the shared UpdateConfig at the URL from the local string resource before the
        // request is built.
        UpdateConfig.getInstance().setServerUrl(getLocalUrl(ContextHolder.getInstance().getContext()));
        AppInfo updateReqBean = new AppInfo(null);
        // If the response is not a success, resolvedName is left as it was, so the next parseUrls
        // call repeats the whole lookup.
        Bean bean = new CheckUpdateTask(updateReqBean, null).executeWithRetry();
        if (bean.isResponseSuccess()) {
            // The cast relies on a successful bean from CheckUpdateTask being an UpgradeResponse.
            UpgradeResponse res = (UpgradeResponse) bean;
            UpgradeInfo info = res.getUpgradeInfo();
            if (info != null) {
                resolvedName = info.getValue();
                UpdateLogger.logInfo(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + resolvedName);
            } else {
                // With no upgrade info, only the response is logged and resolvedName stays empty.
                UpdateLogger.logInfo(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + res.toString());
            }
        }
    }
}
