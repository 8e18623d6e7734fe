package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's Metadata: the entries decoded from a metadata sample. */
public final class Metadata {
    public final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    /** One decoded piece of metadata. */
    public interface Entry {
    }
}
