/*
 * Decides whether a push message passes a filter rule written as JSON, and pulls a nested string
 * parameter out of a message's notification JSON. extractParam does the lookup, first in a nested
 * object and then at the top level. matches turns a rule string into a FilterRule through parse,
 * then tests it against the message's expiry, title, content, task id and open-type target in that
 * order. Extra separately reads three strings from its own JSON text. Fields keep the constructor
 * defaults until parse overwrites the ones whose keys are present.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule  {

    /**
     * Expiry in epoch seconds, compared with the clock divided by 1000; with no expiry key it
     * stays 0, so matches treats the rule as already expired.
     */
    private int expireTime;
    private String taskId;
    private String title;
    private String content;
    /**
     * Chooses which message field must contain target: 1 the activity, 2 the web URL, 3 the
     * self-defined content. -1 means unset and makes matches return false, and any other value
     * passes without a target check.
     */
    private int openType;
    private String target;


    /**
     * Defaults mark fields as unset: the task id "-1" makes matches skip the task-id comparison,
     * and openType -1 makes it fail at the open-type step.
     */
    public FilterRule(){
        taskId = String.valueOf(-1);
        title = "";
        content = "";
        openType = -1;
        target = "";
    }


    /**
     * Returns the string under subKey inside the key object of a nested object of the notification
     * JSON. Returns null when the notification text is empty or neither lookup finds a value.
     */
    public static String extractParam(MessageV3 messageV3){
        String key=XorStringDecoder.decodeString("").intern();
        String subKey=XorStringDecoder.decodeString("").intern();

        String msgContent = messageV3.getNotificationMessage();
        String subContent =null;
        if(!TextUtils.isEmpty(msgContent)){
            try {
                // getJSONObject throws when the nested object is missing or not an object, which
                // sends control to the catch and then to the top-level fallback.
                JSONObject jsonObject = new JSONObject(msgContent).getJSONObject(
                        XorStringDecoder.decodeString("")
                                .intern());
                // Absent or JSON-null keys leave subContent null, so the finally block below runs
                // its fallback.
                if(!jsonObject.isNull(key)){
                    JSONObject securityFilterJsonObject = jsonObject.getJSONObject(key);
                    if(!securityFilterJsonObject.isNull(subKey)){
                        subContent = securityFilterJsonObject.getString(subKey);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(XorStringDecoder.decodeString("")
                                      .intern(), XorStringDecoder.decodeString("")
                                      .intern() + e.getMessage());
           }finally {
                // fall back to the value at the top level of the message
                if(TextUtils.isEmpty(subContent)){
                    // The finally block also runs after a successful lookup, but acts only when
                    // nothing was found. Any failure here, such as a missing key or text that is
                    // not JSON, is swallowed and leaves subContent null.
                    try {
                        JSONObject customInfo = new JSONObject(msgContent);
                        subContent = customInfo.getString(subKey);
                    }catch (Exception e){

                    }
                }
            }
        }

        // Logs the outcome, including a null result.
        DebugLogger.i(XorStringDecoder.decodeString("")
                              .intern(), XorStringDecoder.decodeString("").intern() + subContent);
        return subContent;
    }

    /**
     * Checks run in a fixed order, and the first failing check logs and ends in false; true comes
     * only from the open-type step. Example: with openType 2 and target "pay", a message whose web
     * URL contains "pay" matches once expiry, title, content and task id all pass.
     */
    public static boolean matches(String rule, MessageV3 messageV3){
        // parse always returns an object, so the getters below can be called even when the rule
        // text is invalid.
        FilterRule filterRule = parse(rule);
        DebugLogger.e(XorStringDecoder.decodeString("")
                              .intern(), XorStringDecoder.decodeString("").intern() + filterRule);
        // Integer division turns milliseconds into seconds. At 5,000,900 ms the left side is 5000,
        // so an expireTime of 4999 rejects the rule, while 5000 still passes because the test is
        // strictly greater.
        if(System.currentTimeMillis()/1000> filterRule.getExpireTime()){
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("").intern());
        }
        else if(!messageV3.getTitle().contains(filterRule.getTitle())){
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("").intern());
        }
        else if(!messageV3.getContent().contains(filterRule.getContent())){
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("").intern());
        }
        else if(!String.valueOf(-1).equals(filterRule.getTaskId()) && (!filterRule.getTaskId().equals(messageV3.getTaskId()))){
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("").intern());
        }
        // the target has to appear in the part of the message that belongs to the open type
        else if(filterRule.getOpenType()!=-1){
            // Cases 1 to 3 return true when the target is found; otherwise they log and break to
            // the final false.
            switch (filterRule.getOpenType()){
                case 1:
                    if(messageV3.getActivity().contains(filterRule.getTarget())){
                        return true;
                    }
                    else{
                        DebugLogger.e(XorStringDecoder.decodeString("")
                                              .intern(),
                                XorStringDecoder.decodeString("").intern());
                    }
                    break;
                case 2:
                    if(messageV3.getWebUrl().contains(filterRule.getTarget())){
                        return true;
                    }
                    else{
                        DebugLogger.e(XorStringDecoder.decodeString("")
                                              .intern(),
                                XorStringDecoder.decodeString("").intern());
                    }
                    break;
                case 3:
                    // Type 3 searches the self-defined content string of the MzPushMessage built
                    // from this message.
                    if(MzPushMessage.
                            fromMessageV3(messageV3).getSelfDefineContentString().contains(filterRule.getTarget())){
                        return true;
                    }
                    else{
                        DebugLogger.e(XorStringDecoder.decodeString("")
                                              .intern(),
                                XorStringDecoder.decodeString("").intern());
                    }
                    break;
                // An open type other than -1, 1, 2 or 3 accepts the message without looking at
                // target.
                default:
                    return true;
            }
        }
        else{
            // A rule with no open type rejects the message here, even though every earlier check
            // passed.
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("").intern());
        }
        return false;
    }

    /**
     * Builds a rule from JSON, copying only keys that are present and non-null. Fields are read in
     * the order expiry, task id, title, content, open type, target. An exception part way, such as
     * a non-numeric expiry, keeps the values already read, leaves the rest at their defaults and
     * still returns the rule.
     */
    private static FilterRule parse(String rule){
        String targetkey=XorStringDecoder.decodeString("").intern();
        String typekey=XorStringDecoder.decodeString("").intern();
        String contenkey=XorStringDecoder.decodeString("").intern();
        String titlekey=XorStringDecoder.decodeString("").intern();
        String taskkey=XorStringDecoder.decodeString("").intern();
        String expirekey=XorStringDecoder.decodeString("").intern();


        FilterRule filterRule = new FilterRule();
        try {
            JSONObject jsonObject = new JSONObject(rule);
            if(!jsonObject.isNull(expirekey)){
                filterRule.setExpireTime(jsonObject.getInt(expirekey));
            }
            if(!jsonObject.isNull(taskkey)){
                filterRule.setTaskId(jsonObject.getString(taskkey));
            }
            if(!jsonObject.isNull(titlekey)){
                filterRule.setTitle(jsonObject.getString(titlekey));
            }
            if(!jsonObject.isNull(contenkey)){
                filterRule.setContent(jsonObject.getString(contenkey));
            }
            if(!jsonObject.isNull(typekey)){
                filterRule.setOpenType(jsonObject.getInt(typekey));
            }
            if(!jsonObject.isNull(targetkey)){
                filterRule.setTarget(jsonObject.getString(targetkey));
            }
        }
        catch (Exception e){
            DebugLogger.e(XorStringDecoder.decodeString("")
                                  .intern(),
                    XorStringDecoder.decodeString("")
                            .intern() + e.getMessage());
        }
        return filterRule;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getOpenType() {
        return openType;
    }

    public String getTarget() {
        return target;
    }


    @Override
    public String toString() {
        // Puts a label before each field value; matches logs the parsed rule through this.
        return XorStringDecoder.decodeString("")
                       .intern() + expireTime
               + XorStringDecoder.decodeString("")

                       .intern() + taskId + "" + XorStringDecoder.decodeString("")

                       .intern() + title + "" + XorStringDecoder.decodeString("")

                       .intern() + content
               + "" + XorStringDecoder.decodeString("")

                       .intern() + openType + XorStringDecoder.decodeString("")

                       .intern() + target + "";
    }


    /**
     * Holds three strings read from a separate JSON text. Fields the text lacks stay null, and all
     * three stay null when the text is null or empty.
     */
    public static class Extra {
        public String type;
        public String label;
        public String data;

        public Extra(String extra) {
            String datakey=XorStringDecoder.decodeString("").intern();
            String lablekey=XorStringDecoder.decodeString("").intern();
            String typekey=XorStringDecoder.decodeString("").intern();


            if (!TextUtils.isEmpty(extra)) {
                try {
                    // A parse or type error is logged, and any fields set before it are kept.
                    JSONObject jsonObject = new JSONObject(extra);
                    if (!jsonObject.isNull(typekey)) {
                        this.setType(jsonObject.getString(typekey));
                    }
                    if (!jsonObject.isNull(lablekey)) {
                        this.setLabel(jsonObject.getString(lablekey));
                    }
                    if (!jsonObject.isNull(datakey)) {
                        this.setData(jsonObject.getString(datakey));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(XorStringDecoder.decodeString("")
                                          .intern(),
                            XorStringDecoder.decodeString("")
                                    .intern() + e.getMessage());
                }
            }
        }

        public String getData() {
            return data;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            // Label-joined dump of the three fields; null fields appear as "null".
            return XorStringDecoder.decodeString("")
                           .intern() + type + ""
                   + XorStringDecoder.decodeString("")

                           .intern() + label + "" + XorStringDecoder.decodeString("")

                           .intern() + data + "";
        }
    }
}
