/*
 * Lists two decode formats and fixes the first, ARGB_8888, as the default.
 */
package com.bumptech.glide.load;

/** The pixel formats an image may be decoded to. */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
