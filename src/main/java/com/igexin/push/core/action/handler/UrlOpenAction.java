/*
 * Parses a push action into an ActionUrl and opens its URL with an activity intent. Before
 * launching, executeAction removes one query parameter, named by a decoded key, from the URL and
 * keeps its value as the package the intent is pinned to. parseAction requires the URL, action and
 * do-action keys, and it sets two boolean options when their keys hold the decoded enabling value.
 * prepareExecuteAction always reports success. executeAction ignores launch errors and then
 * dispatches the do-action id when it is non-empty.
 */
package com.igexin.push.core.action.handler;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.action.ActionUrl;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlOpenAction implements PushMessageInterface {
    private static final String LOG_TAG = ConfigConstants.TAG;

    // Removes the parameter named by key from the url and keeps its value as the target package.
    private static void stripQueryParam(ActionUrl actionUrl, String key) {
        String url = actionUrl.url;
        if (url != null) {
            // The key is found by a plain substring search, so its first occurrence anywhere in
            // the URL is used.
            int keyIndex = url.indexOf(key);
            if (keyIndex != -1) {
                String packageName = null;
                String paramEnd = XorStringDecoder._se_v1("").intern();
                // The terminator is searched from the start of the whole URL, not from keyIndex.
                int paramEndIndex = url.indexOf(paramEnd);
                String strippedUrl = "";
                String valueSeparator = XorStringDecoder._se_v1("").intern();
                String param;
                // With no terminator anywhere, the parameter is treated as the last one.
                // Everything from the character before the key onward is dropped, and the value is
                // the text after the separator.
                if (paramEndIndex == -1) {
                    strippedUrl = url.substring(0, keyIndex - 1);
                    param = url.substring(keyIndex);
                    if (param.contains(valueSeparator)) {
                        packageName = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else {
                    int prefixEnd = keyIndex - 1;
                    // The character before the key decides the case. After '?', the parameter and
                    // its terminator are cut out and the '?' stays. After '&', the '&' and the
                    // parameter are removed and the rest is rejoined.
                    if (url.charAt(prefixEnd) != '?') {
                        if (url.charAt(prefixEnd) == '&') {
                            String head = url.substring(0, prefixEnd);
                            String tail = url.substring(keyIndex);
                            // The terminator is searched again inside the tail, and the remainder
                            // starts at that terminator, so the terminator becomes the joining
                            // character after head.
                            int tailEndIndex = tail.indexOf(paramEnd);
                            if (tailEndIndex != -1) {
                                strippedUrl = tail.substring(tailEndIndex);
                                tail = tail.substring(0, tailEndIndex);
                            }
                            // If the tail has no separator, indexOf returns -1, so substring(0)
                            // makes the whole tail the value.
                            packageName = tail.substring(tail.indexOf(valueSeparator) + 1);
                            strippedUrl = head + strippedUrl;
                        }
                    } else {
                        strippedUrl = url.substring(0, keyIndex) + url.substring(paramEndIndex + 1);
                        param = url.substring(keyIndex, paramEndIndex);
                        if (param.contains(valueSeparator)) {
                            packageName = param.substring(param.indexOf(valueSeparator) + 1);
                        }
                    }
                }
                // Both fields are overwritten together only when the key was found; otherwise url
                // and packageName keep their earlier values.
                actionUrl.url = strippedUrl;
                actionUrl.packageName = packageName;
            }
        }
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String keyExtraOption = XorStringDecoder._se_v1("").intern();
        String keyOption = XorStringDecoder._se_v1("").intern();
        String keyActionId = XorStringDecoder._se_v1("").intern();
        String keyDoActionId = XorStringDecoder._se_v1("").intern();
        String keyUrl = XorStringDecoder._se_v1("").intern();
        try {
            if (!jsonObject.has(keyUrl) || !jsonObject.has(keyDoActionId) || !jsonObject.has(keyActionId)) {
                return null;
            }
            String string = jsonObject.getString(keyUrl);
            // getString accepts an empty value, so an empty URL has to be checked here.
            if (string.equals("")) {
                return null;
            }
            ActionUrl actionUrl = new ActionUrl();
            actionUrl.setType(XorStringDecoder._se_v1("").intern());
            actionUrl.setActionId(jsonObject.getString(keyActionId));
            actionUrl.setDoActionId(jsonObject.getString(keyDoActionId));
            actionUrl.url = string;
            boolean hasOption = jsonObject.has(keyOption);
            String enabledValue = XorStringDecoder._se_v1("").intern();
            // An option is enabled only when its value exactly equals the decoded enabling string;
            // a missing key or any other value leaves the flag unchanged.
            if (hasOption && enabledValue.equals(jsonObject.getString(keyOption))) {
                actionUrl.optionEnabled = true;
            }
            if (jsonObject.has(keyExtraOption) && enabledValue.equals(jsonObject.getString(keyExtraOption))) {
                actionUrl.extraOptionEnabled = true;
            }
            return actionUrl;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        ActionUrl actionUrl = (ActionUrl) baseActionBean;
        String url = actionUrl.url;
        if (url != null) {
            stripQueryParam(actionUrl, XorStringDecoder._se_v1("").intern());
        }
        Intent intent = new Intent();
        intent.setAction(XorStringDecoder._se_v1("").intern());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // packageName stays null unless the removed parameter carried a value, and
        // setPackage(null) leaves the intent unrestricted.
        intent.setPackage(actionUrl.packageName);
        // The intent's data comes from buildUrl rather than from the url field directly.
        intent.setData(Uri.parse(actionUrl.buildUrl()));
        try {
            // A failed start, such as no activity handling the data, is swallowed so the follow-up
            // dispatch below still runs.
            PushConfig.context.startActivity(intent);
        } catch (Exception e) {
        }
        actionUrl.buildUrl();
        // An empty do-action id means there is no follow-up to dispatch.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushCommandDispatcher.getInstance();
            PushCommandDispatcher.dispatch(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // No pre-check is done here; launch problems are absorbed inside executeAction.
        return ActionPrepareState.success;
    }
}
