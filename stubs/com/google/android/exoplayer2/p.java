package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format as a DRM session is asked for it (obfuscated name); a type only. */
public class p {
}
