package com.otaliastudios.transcoder.engine;

/** Stand-in for the transcoder's track types. */
public enum TrackType {
    VIDEO,
    AUDIO
}
