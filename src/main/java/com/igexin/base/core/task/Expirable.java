/*
 * Empty marker interface that declares no methods.
 */
package com.igexin.base.core.task;

public interface Expirable {
}
