package com.igexin.push.handler;

/** The wait before the next connect, as a reconnect state. */
public interface IntervalStrategy extends ConnectState {
}
