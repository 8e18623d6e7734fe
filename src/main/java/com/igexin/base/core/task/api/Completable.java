/*
 * Empty marker interface that declares no methods.
 */
package com.igexin.base.core.task.api;

public interface Completable {
}
