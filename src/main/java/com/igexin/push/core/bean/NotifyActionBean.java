/*
 * Plain data holder; setting cancelAll widens the action from the tagged message to all messages.
 */
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that stops the task of the tagged message and clears its notification, or all of them. */
public final class NotifyActionBean extends BaseActionBean {
    public String tag;
    public boolean cancelAll;
}
