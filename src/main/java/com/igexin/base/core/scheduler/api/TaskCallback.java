/*
 * Empty subinterface of the task TaskCallback in the scheduler package; it adds no members.
 */
package com.igexin.base.core.scheduler.api;

public interface TaskCallback extends com.igexin.base.core.task.api.TaskCallback {
}
