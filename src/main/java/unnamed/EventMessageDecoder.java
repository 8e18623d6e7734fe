/*
 * Turns an emsg metadata buffer into an ExoPlayer Metadata holding a single EventMessage. decode
 * wraps the buffer's backing array, up to its limit, in a DataReader. decodeEventMessage then
 * reads the fields in a fixed order: two null-terminated strings, then two unsigned ints, and
 * finally every remaining byte as the payload.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 用于解码事件消息的解码器。
 */

public final class EventMessageDecoder extends MetadataDecoderBase {

    @Override
    public Metadata decode(MetadataInput inputBuffer, ByteBuffer buffer) {
        //获取缓冲区中的字节数组
        byte[] data = buffer.array();
        //获取缓冲区中的数据长度
        int size = buffer.limit();
        DataReader emsgData = new DataReader(data, size);
        EventMessage eventMessage = decodeEventMessage(emsgData);

        return new Metadata(eventMessage);
    }

    // Internal methods
    public EventMessage decodeEventMessage(DataReader emsgData) {
        String schemeIdUri = MediaChecks.checkStringNotNull(emsgData.readNullTerminatedString());
        String value = MediaChecks.checkStringNotNull(emsgData.readNullTerminatedString());
        // Each read advances the reader's position, so these reads must stay in this order to line
        // up with the byte layout.
        long durationMs = emsgData.readUnsignedInt();
        long id = emsgData.readUnsignedInt();
        // Copies from the current position to the limit, so the payload is whatever follows the
        // second int; it is an empty array when nothing is left.
        byte[] messageData = Arrays.copyOfRange(emsgData.getData(),emsgData.getPosition(),emsgData.limit());

        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
