/*
 * Wraps a destination or formatter in an anonymous class that forwards each call unchanged and
 * swallows any Throwable, errors included.
 */
package com.getui.gtc.base.log.adapter;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/** Wraps a log formatter or destination so that its failure never reaches the code that logs. */
public class FormatterAdapter {

    /**
     * A null destination is not checked here; the wrapper's call then throws NullPointerException
     * inside its try, which is swallowed, so nothing is logged.
     */
    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String message) {
                // Catching Throwable also drops Error subclasses, and a message whose write fails
                // leaves no trace.
                try {
                    destination.log(priority, tag, message);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String message, Throwable tr) {
                try {
                    formatter.log(priority, tag, message, tr);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
