package com.igexin.push.handler;

/** The wait before the next connect. */
public interface IntervalStrategy {
    long nextInterval();
}
