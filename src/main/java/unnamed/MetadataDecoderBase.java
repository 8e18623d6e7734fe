/*
 * Subclasses turn one sample's ByteBuffer, together with its MetadataInput, into ExoPlayer
 * Metadata.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

/** Decodes the metadata of one sample from its bytes. */
public abstract class MetadataDecoderBase {
    public abstract Metadata decode(MetadataInput input, ByteBuffer buffer);
}
