/*
 * Gives one named entry point per status kind; each runs that kind's JSON constructor, so
 * malformed JSON yields a status with null code and message instead of an exception.
 */
package com.meizu.cloud.pushsdk.platform.message;

/** Reads each kind of status from the JSON a push intent carries. */
public class StatusParser {

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static SubAliasStatus parseSubAlias(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus parseSubTags(String json) {
        return new SubTagsStatus(json);
    }

    public static PushSwitchStatus parseSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }

    public static UnRegisterStatus parseUnRegister(String json) {
        return new UnRegisterStatus(json);
    }
}
