/*
 * One method: each call gives the wait before the next connect attempt.
 */
package com.igexin.push.handler;

/** The connection's reconnect state: the wait before the next connect. */
public interface ConnectState {
    long nextInterval();
}
