package kotlin.coroutines.intrinsics;

import unnamed.Resumable;

/**
 * Stand-in for a part of Kotlin's coroutine intrinsics, shadowing kotlin-stdlib's, where the class is not public;
 * the tree hands it its own continuation type. No interceptor is installed, so a continuation is its own
 * intercepted form.
 */
public class IntrinsicsKt__IntrinsicsJvmKt {
    public static <T> Resumable<T> intercepted(Resumable<T> continuation) {
        return continuation;
    }
}
