/*
 * Builds 16-character random strings by drawing characters from a decoded character table, and
 * computes a random delay counted in whole minutes.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H0340455e;

import java.util.Random;

public final class RandomStrings {

    private static final char[] alphabet = H0340455e._se_v1("").intern().toCharArray();

    public static String randomAlphabetString(){
        final StringBuilder tmpBuilder = new StringBuilder(16);
        // Seeding with the clock means two calls made in the same millisecond return the same
        // string.
        final Random random = new Random(System.currentTimeMillis());

        for (int i = 0; i < 16; i++) {
            tmpBuilder.append(alphabet[random.nextInt(alphabet.length)]);
        }
        return tmpBuilder.toString();
    }

    public static String randomAlphanumeric() {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 16; i++) {
            int width = rnd.nextInt(62);
            // The table is decoded again for each character, and indexes run from 0 to 61, so it
            // must hold at least 62 characters.
            sb.append(H0340455e._se_v1("").intern().charAt(width));
        }
        return sb.toString();
    }

    // Two to seven minutes, in milliseconds.
    private static long randomIntervalMillis(){
        // nextInt(6) yields 0 to 5, so the result runs from 120000 to 420000 ms in steps of 60000.
        return 60000L * (2 + new Random().nextInt(6));
    }
}
