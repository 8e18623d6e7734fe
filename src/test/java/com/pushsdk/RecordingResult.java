/*
 * Captures what a plugin answers on a method channel: success keeps the value, error keeps only
 * the code, and notImplemented sets a flag. Every one of them increments replies, so a test can
 * assert that exactly one answer was sent.
 */
package com.pushsdk;

import io.flutter.plugin.common.MethodChannel;

/** A method-call result as Dart would receive it: the value, or the error code, or that nothing implements it. */
public final class RecordingResult implements MethodChannel.Result {
    public Object value;
    public String errorCode;
    public boolean notImplemented;
    public int replies;

    @Override
    public void success(Object result) {
        value = result;
        replies++;
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        replies++;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        replies++;
    }
}
