/*
 * Lets the push activity identify a shown task by its boxed id.
 */
package com.igexin.push.core.activity;

/** A task that the push activity shows, by its id. */
public interface PushTask {
    Long getId();
}
