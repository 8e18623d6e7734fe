/*
 * Declares no methods; its nested Event class holds the NOTIFY event code, which is 1.
 */
package com.igexin.base.core.task.api;

/** Listener of a delayed task. */
public interface Dispatcher {
    final class Event {
        public static final int NOTIFY = 1;

        private Event() {
        }
    }
}
