/*
 * Plain data holder with no logic; whatever runs the action reads both fields.
 */
package com.igexin.push.core.action;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that starts an intent given as a URI; the failed action runs when nothing can take it. */
public final class IntentUriBean extends BaseActionBean {
    public String intentUri;
    public String failedActionId;
}
