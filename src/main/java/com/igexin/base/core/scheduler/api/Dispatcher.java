/*
 * Empty subinterface of the task Dispatcher in the scheduler package; it adds no members.
 */
package com.igexin.base.core.scheduler.api;

public interface Dispatcher extends com.igexin.base.core.task.api.Dispatcher {
}
