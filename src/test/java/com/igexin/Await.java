/*
 * Helpers that block a test thread until work done on other threads can be seen. until polls a
 * condition every 10 ms for at most 5 seconds. idle pushes a marker task through a Handler twice,
 * so a test can assert on what the handler's tasks have done.
 */
package com.igexin;

import java.util.function.BooleanSupplier;

/** Waits for what the SDK's threads do. */
public final class Await {
    private Await() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Absolute deadline, 5000 ms from the first call, checked after each failed poll.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Returns false instead of throwing, so the caller's assertTrue reports the timeout.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Waits until the handler has handled what was sent to it so far, and again after the closing tasks have had
     * time to send what they send last.
     */
    public static boolean idle(android.os.Handler handler) throws InterruptedException {
        // Two rounds, so that tasks posted while the first round ran are also waited for.
        for (int round = 0; round < 2; round++) {
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            // The marker runs only after the messages already queued ahead of it on this handler.
            handler.post(done::countDown);
            if (!done.await(5, java.util.concurrent.TimeUnit.SECONDS)) {
                return false;
            }
            // Pause after each marker, giving the last tasks time to post what they send.
            Thread.sleep(200);
        }
        return true;
    }
}
