/*
 * Builds the app-facing view of a MessageV3 by copying its title and content and turning its
 * params map into a JSON string. toString joins the three values with newlines.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/** What the app is given of a push message: its title, content and the sender's own key/values (as JSON). */
public class MzPushMessage {
    private String title;
    private String content;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.title = messageV3.getTitle();
        message.content = messageV3.getContent();
        // Without params the string stays null, so toString prints "title\ncontent\nnull".
        if (messageV3.getParamsMap() != null) {
            message.selfDefineContentString = new JSONObject(messageV3.getParamsMap()).toString();
        }
        return message;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return title + '\n' + content + '\n' + selfDefineContentString;
    }
}
