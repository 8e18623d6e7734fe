/*
 * Wraps one ParcelFileDescriptor so that several readers can share it; each rewindAndGet seeks the
 * descriptor back to offset 0 before handing it out.
 */
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/** Hands out a file descriptor again and again, each time set back to the file's start. */
public final class ParcelFileDescriptorRewinder {
    private final ParcelFileDescriptor parcelFileDescriptor;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public ParcelFileDescriptor rewindAndGet() throws IOException {
        // The seek goes through a throwaway FileInputStream's channel. Channels over the same
        // descriptor share its file offset, so this moves the offset that later readers see. The
        // stream is left open, since closing it would close the descriptor.
        new FileInputStream(parcelFileDescriptor.getFileDescriptor()).getChannel().position(0);
        return parcelFileDescriptor;
    }
}
