/*
 * Broadcasts update-flow events to registered listeners. One static Dispatcher, built in the
 * static initializer, holds a Listener list that is guarded by the list's own monitor. The
 * EventDispatcher singleton turns failure, update and cancel notifications into event types 0, 1
 * and 2 and passes them to that dispatcher. Listeners register through getDispatcher() and get
 * onEvent callbacks on whichever thread calls a notify method, in registration order.
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {
    private static Dispatcher dispatcher;
    private static EventDispatcher instance = new EventDispatcher();

    static {
        // The static field is assigned here, in the initializer, so getDispatcher() never returns
        // null once the class is loaded.
        dispatcher = new Dispatcher() {
            private final List<Listener> listeners = new ArrayList();

            @Override
            public void register(Listener listener) {
                synchronized (this.listeners) {
                    // A null listener is ignored, and contains() (which uses equals) keeps a
                    // listener from being added twice.
                    if (listener == null) {
                        return;
                    }
                    if (!this.listeners.contains(listener)) {
                        String tag;
                        String message;
                        try {
                            // A successful add returns at once, so the logging below runs only
                            // when add threw one of the caught exceptions; the failure is logged
                            // and not rethrown.
                            this.listeners.add(listener);
                            return;
                        } catch (UnsupportedOperationException e) {
                            tag = XorStringDecoder._se_v1("").intern();
                            message = XorStringDecoder._se_v1("").intern();
                        } catch (ClassCastException e2) {
                            tag = XorStringDecoder._se_v1("").intern();
                            message = XorStringDecoder._se_v1("").intern();
                        } catch (IllegalArgumentException e3) {
                            tag = XorStringDecoder._se_v1("").intern();
                            message = XorStringDecoder._se_v1("").intern();
                        }
                        ErrorLogger.error(tag, message);
                    }
                }
            }

            @Override
            public void unregister(Listener listener) {
                synchronized (this.listeners) {
                    try {
                        // Removing a listener that was never registered, or null, leaves the list
                        // unchanged.
                        this.listeners.remove(listener);
                    } catch (UnsupportedOperationException e) {
                        ErrorLogger.error(XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern());
                    }
                }
            }

            @Override
            public void dispatch(int type, SafeIntent intent) {
                // Callbacks run while the lock is held and the list is being iterated, so a
                // listener should not register or unregister from inside onEvent.
                synchronized (this.listeners) {
                    for (Listener listener : this.listeners) {
                        listener.onEvent(type, intent);
                    }
                }
            }
        };
    }

    private EventDispatcher() {
    }

    /**
     * Type 0 stands for failure; notifyUpdate sends 1 and notifyCancel sends 2, and listeners tell
     * events apart by these codes.
     */
    public void notifyFailed(SafeIntent intent) {
        dispatcher.dispatch(0, intent);
    }

    public void notifyUpdate(SafeIntent intent) {
        dispatcher.dispatch(1, intent);
    }

    public void notifyCancel(SafeIntent intent) {
        dispatcher.dispatch(2, intent);
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public static Dispatcher getDispatcher() {
        return dispatcher;
    }
}
