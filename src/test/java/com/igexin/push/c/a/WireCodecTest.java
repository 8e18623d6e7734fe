package com.igexin.push.c.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.base.kernel.net.Encoder;
import com.igexin.push.codec.MessageConverter;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.NotifyPacket;
import com.igexin.push.protocol.packet.AckPacket;
import com.igexin.push.protocol.packet.InitPacket;
import com.igexin.push.protocol.packet.MessagePacket;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.push.protocol.packet.SessionPacket;
import com.igexin.push.protocol.packet.StatusPacket;
import com.igexin.socket.connection.PacketReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WireCodecTest {
    private final Encoder codec = WireCodec.create();

    private Object roundTrip(Packet packet) throws IOException {
        return decode((byte[]) codec.encode(null, packet));
    }

    private Object decode(byte[] bytes) throws IOException {
        return codec.decode(null, new PacketReader(new ByteArrayInputStream(bytes)));
    }

    /**
     * Each packet type goes through the codec chain (packet, frame, signed mode-7 bytes) and back as its own type
     * with its fields; a compressed body comes back as it was. Session strings are read with a hidden charset name
     * (""), so only the session's timestamp comes back.
     */
    @Test
    public void wireCodecEncodesAndDecodesEachPacketType() throws Exception {
        WireCodec.lastSequence = -1;
        StatusPacket status = new StatusPacket();
        status.status = 0;
        assertEquals(0, ((StatusPacket) roundTrip(status)).status);
        InitPacket init = new InitPacket();
        init.result = 1;
        assertEquals(1, ((InitPacket) roundTrip(init)).result);
        SessionPacket session = new SessionPacket();
        session.timestamp = 99L;
        session.clientId = "cid";
        assertEquals(99L, ((SessionPacket) roundTrip(session)).timestamp);
        AckPacket ack = new AckPacket();
        ack.id = 12345L;
        assertEquals(12345L, ((AckPacket) roundTrip(ack)).id);
        assertTrue(roundTrip(new ConnectPacket()) instanceof ConnectPacket);
        NotifyPacket notice = new NotifyPacket();
        notice.data = new byte[]{1};
        assertTrue(roundTrip(notice) instanceof NotifyPacket);

        MessagePacket message = new MessagePacket();
        message.type = 128;
        message.seqId = 7;
        message.tag = "tag";
        message.body = "{\"a\":\"" + "x".repeat(300) + "\"}";
        message.extra = 0x80;
        message.rawBytes = new byte[]{1, 2};
        byte[] compressed = (byte[]) codec.encode(null, message);
        assertTrue(compressed.length < 300);
        com.igexin.push.handler.packet.MessagePacket read =
                (com.igexin.push.handler.packet.MessagePacket) decode(compressed);
        assertEquals(128, read.type);
        assertEquals(7, read.seqId);
        assertEquals(message.body, read.extraData);
        assertArrayEquals(message.rawBytes, read.rawBytes);
    }

    /** A message sent with encryption mode 32 goes out sealed with the session key and reads back as it was. */
    @Test
    public void wireCodecEncryptsMode32Bodies() throws Exception {
        WireCodec.lastSequence = -1;
        MessagePacket message = new MessagePacket();
        message.body = "{\"\":\"\"}";
        message.extra = 0x20;
        com.igexin.push.handler.packet.MessagePacket read =
                (com.igexin.push.handler.packet.MessagePacket) decode((byte[]) codec.encode(null, message));
        assertEquals(message.body, read.extraData);
    }

    /** Packets converted together keep the flags and extra bits each asks for, as one converted alone does. */
    @Test
    public void messageConverterKeepsFlagsOfEachPacketInAnArray() {
        MessagePacket message = new MessagePacket();
        message.body = "{}";
        message.flags = 0x10;
        message.extra = 0x80;
        Frame frame = ((Frame[]) new MessageConverter("", WireCodec.create()).encode(new Packet[]{message}))[0];
        assertEquals(0x10, frame.flags);
        assertEquals(0x80, frame.extra);
    }

    /** A frame whose body does not match its signature is dropped; one sent again (its sequence not above the
     *  last taken) stops the read. */
    @Test
    public void wireCodecRejectsTamperedAndReplayedFrames() throws Exception {
        WireCodec.lastSequence = -1;
        AckPacket ack = new AckPacket();
        ack.id = 1L;
        byte[] bytes = (byte[]) codec.encode(null, ack);
        decode(bytes);
        try {
            decode(bytes);
            fail("a replayed frame was taken");
        } catch (Exception expected) {
        }
        byte[] tampered = (byte[]) codec.encode(null, ack);
        tampered[tampered.length - 1] ^= 1;
        assertNull(decode(tampered));
    }
}
