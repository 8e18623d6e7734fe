/*
 * Random ints drawn from one Random shared by all callers.
 */
package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /** A random int from 0 (inclusive) to bound (exclusive). */
    public static int getRandomInt(int bound) {
        // bound must be positive, or IllegalArgumentException is thrown; a bound of 3 gives 0, 1
        // or 2.
        return RANDOM.nextInt(bound);
    }
}
