package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer's DrmSession; a type only. */
public class DrmSession {
}
