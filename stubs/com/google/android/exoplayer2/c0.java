package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's media source type (obfuscated name); a type only. */
public class c0 {
}
