/*
 * Turns an incoming push intent into a routed message plus a feedback report. handleFeedback acts
 * only when the intent's app id extra equals this app's package name and its task extra equals
 * PushConfig.intentFilterValue. It then rewrites the task extra, hands the intent to
 * MessageRouter, and reports the action through FeedbackImpl with a PushTaskBean filled from the
 * same intent's extras.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.MessageRouter;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackHandler {

    private static final String EMPTY_STRING = "";

    private static FeedbackHandler instance;

    /**
     * Lazily creates the single shared instance, checking once outside and once inside the class
     * lock so concurrent first callers create only one object.
     */
    public static FeedbackHandler getInstance() {
        if (instance == null) {
            synchronized (FeedbackHandler.class) {
                if (instance == null) {
                    instance = new FeedbackHandler();
                }
            }
        }
        return instance;
    }

    public static void handleFeedback(Intent intent) {

        String appid = intent.getStringExtra(XorStringDecoder.decodeString("").intern());
        String taskID = XorStringDecoder.decodeString("").intern();
        String task = intent.getStringExtra(taskID);
        // A missing app id or task extra makes the whole call a no-op.
        if (appid != null && task != null) {
            if (appid.equals(PushConfig.appContext.getPackageName()) && task.equals(PushConfig.intentFilterValue)) {
                // The task extra is replaced before routing, so MessageRouter sees
                // PushConfig.intentReplaceValue rather than the filter value that let the intent
                // in.
                intent.putExtra(taskID, PushConfig.intentReplaceValue);
                MessageRouter.getInstance().handleIntent(intent);
                PushTaskBean taskBean = new PushTaskBean();
                taskBean.setAppid(intent.getStringExtra(XorStringDecoder.decodeString("").intern()));
                taskBean.setMessageId(intent.getStringExtra(XorStringDecoder.decodeString("").intern()));
                taskBean.setTaskId(intent.getStringExtra(XorStringDecoder.decodeString("").intern()));
                taskBean.setId(intent.getStringExtra(XorStringDecoder.decodeString("").intern()));
                String KEY_ACTIONID = XorStringDecoder.decodeString("").intern();
                String actionID = intent.getStringExtra(KEY_ACTIONID);
                String KEY_ACTION_TYPE = XorStringDecoder.decodeString("").intern();
                String actionType = intent.getStringExtra(KEY_ACTION_TYPE);
                try {
                    // The action id extra is offset into the feedback id range: an extra of "5"
                    // gives 30015. A missing or non-numeric extra throws here, and the catch drops
                    // the feedback after routing has already happened.
                    int i = Integer.parseInt(intent.getStringExtra(XorStringDecoder.decodeString("").intern())) + 30010;
                    taskBean.setCurrentActionid(i);

                    String extraData;
                    // The flag picks which extra follows the decoded prefix: the action id when
                    // set, otherwise the action type.
                    if (intent.getBooleanExtra(XorStringDecoder.decodeString("").intern(), false)) {
                        extraData = new StringBuilder(XorStringDecoder.decodeString("").intern()).append(intent.getStringExtra(KEY_ACTIONID)).toString();
                    } else {
                        extraData = new StringBuilder(XorStringDecoder.decodeString("").intern()).append(intent.getStringExtra(KEY_ACTION_TYPE)).toString();
                    }
                    FeedbackImpl.getInstance().feedbackMessageAction(taskBean, String.valueOf(i), extraData);
                } catch (Exception e) {
                }
            }
        }
    }
}
