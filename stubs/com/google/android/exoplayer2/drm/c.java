package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer's DRM session (obfuscated name); a type only. */
public class c {
}
