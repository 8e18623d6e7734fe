/*
 * Turns outgoing Frame objects into byte packets and reads incoming packets from a PacketReader
 * back into Frames, as an Encoder. Every packet starts with an 8-byte prefix: a 4-byte magic
 * number, then one byte each for header length, mode, flags and has-body. encode always writes
 * mode 7, while decode accepts mode 7 and mode 1. In mode 7 the body may be compressed and
 * encrypted with a key derived from the packet's timestamp, and it is signed over the message,
 * sequence and time; decode recomputes the signature and drops the frame on mismatch. Replay
 * checking keeps shared static state in lastSequence, and keyInfo carries mode-1 key bytes from
 * one packet to later ones.
 */
package com.igexin.push.c.a;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.kernel.net.Encoder;
import com.igexin.logging.DebugLog;
import com.igexin.push.codec.MessageConverter;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.protocol.packet.FrameHeader;
import com.igexin.socket.connection.PacketReader;

import java.io.IOException;
import java.util.Arrays;

public class WireCodec extends Encoder
{
  public static final String TAG = "";
  /**
   * Highest sequence accepted by mode-7 decoding, shared by every instance. The initial -1 lets
   * any non-negative first sequence through, and a rejection resets it to -1, so the packet after
   * a rejected one starts a fresh run.
   */
  public static int lastSequence = -1;
  // bytes read ahead of a type-1 body; turned into the key for that body
  private byte[] keyInfo;

  /**
   * Private, so instances come only from create(); the zero byte is passed straight to Encoder.
   */
  private WireCodec(String name) {
    super(name, (byte) 0);
  }

  /**
   * Reads one unsigned byte and narrows it, so wire values 128..255 come back negative.
   */
  private static byte readByte(PacketReader reader) throws IOException {
    return (byte)readNumber(reader, 1);
  }

  /**
   * The MessageConverter is built with the new codec and not stored here, so whatever it does with
   * the codec happens inside its own constructor.
   */
  public static Encoder create()
  {
    WireCodec codec = new WireCodec(XorStringDecoder.decodeString("").intern());
    new MessageConverter(XorStringDecoder.decodeString("").intern(), codec);

    return codec;
  }

  /**
   * Builds the same mode-7 header that encode builds inline. The base length 11 counts magic (4),
   * then header length, mode, flags, has-body, session-info length, extra flags and signature
   * length (1 each). For example, 4 session-info bytes and a 16-byte signature give 11 + 4 + 16 =
   * 31.
   */
  private static FrameHeader newHeader(Frame message)
  {
    FrameHeader header = new FrameHeader();
    // packet magic
    header.magic = 1944742139;
    header.setFlags(message.extra);
    // message.type is a signed byte, so only types 1..127 mark a body; 0 and types stored as
    // 128..255 (negative) give a header-only packet.
    header.hasBody = message.type > 0 ? 1 : 0;
    header.mode = 7;
    header.headerLength = 11;
    header.extraFlags = message.flags;

    // The session-info bytes sit inside the header, after its length byte, so their length extends
    // the header.
    header.headerLength += com.igexin.push.f.FrameCrypto.sessionInfo().length;
    // Only frames with a positive body length draw a new sequence number, a timestamp in whole
    // seconds and a signature, so the sequence counter advances only for those frames.
    if (message.length > 0) {
      header.sequence = com.igexin.push.f.FrameCrypto.nextSequence();
      header.time = ((int)(System.currentTimeMillis() / 1000L));
      header.signature = com.igexin.push.f.FrameCrypto.sign(message, header.sequence, header.time);

      header.signatureLength = header.signature.length;
      header.headerLength += header.signatureLength;
    } else if (header.encryption == 0) {
      header.signatureLength = 0;
      header.headerLength += header.signatureLength;
    }
    com.igexin.b.a.b.TaskRunner.wakeUp();
    return header;
  }

  /**
   * Reads a mode-7 packet after its 8-byte prefix: a block skipped by its one-byte length, the
   * extra-flags byte, the signature, then an 11-byte block holding sequence (4), timestamp (4),
   * body length (2) and type (1). Unacceptable packets give null; only a replayed sequence throws.
   */
  private static Object decodeMode7(PacketReader reader, FrameHeader header)
    throws Exception
  {
    if (header.encryption == 48) {
      return null;
    }
    // Because of the cast, a length byte of 128 or more becomes negative, and then nothing is
    // skipped.
    byte skipLength = (byte)readNumber(reader, 1);
    if (skipLength > 0)
      readBytes(reader, skipLength);
    header.extraFlags = ((byte)readNumber(reader, 1));
    byte signatureLength = (byte)readNumber(reader, 1);
    header.signatureLength = signatureLength;
    if (signatureLength > 0)
      header.signature = readBytes(reader, signatureLength);
    if (header.hasBody == 0) {
      Frame message = new Frame();
      message.mode = header.mode;
      message.type = 0;
      return message;
    }
    byte[] info = readBytes(reader, 11);
    int sequence = com.igexin.b.a.b.WireByteUtil.readInt(info, 0);
    // a sequence not above the last accepted one is rejected
    if (sequence <= lastSequence) {
      // Reset before throwing. For example, with lastSequence 10 an incoming 10 throws, and a
      // following 5 is then accepted.
      lastSequence = -1;
      throw new Exception(XorStringDecoder.decodeString("").intern());
    }
    lastSequence = sequence;
    int timestamp = com.igexin.b.a.b.WireByteUtil.readInt(info, 4);
    // Read as a signed short, so a length of 32768 or more turns negative and ends in the null
    // return for negative lengths.
    short length = com.igexin.b.a.b.WireByteUtil.readShort(info, 8);
    int type = info[10] & 0xFF;
    Frame message = new Frame();
    message.length = length;
    message.type = ((byte)type);
    message.mode = header.mode;
    message.attribute = header.encryption;
    byte[] body;
    if (length > 0) {
      body = readBytes(reader, length);
      // Encryption 16 decrypts with a key derived from the timestamp bytes, 32 is accepted only
      // for type 26 and uses the session key, and 0 leaves the body plain. Any other value yields
      // null.
      if (header.encryption == 16)
      {
        body = com.igexin.push.f.FrameCrypto.decrypt(body, com.igexin.push.f.FrameCrypto.bodyKey(com.igexin.b.a.b.WireByteUtil.intToBytes(timestamp)));
      } else if (header.encryption == 32) {
        if (type != 26)
        {
          return null;
        }
        body = com.igexin.push.f.FrameCrypto.decryptWithSessionKey(body, com.igexin.b.a.b.WireByteUtil.intToBytes(timestamp));
      }
      else if (header.encryption != 0)
      {
        return null;
      }
      // Compression equal to Byte.MIN_VALUE (-128) means the body is decompressed; 0 means plain;
      // anything else yields null.
      if (header.compression == Byte.MIN_VALUE)
        body = com.igexin.b.a.b.WireByteUtil.decompress(body);
      else if (header.compression != 0) {
        return null;
      }
      // The body is set before the signature check because the signature is computed over the
      // decrypted, decompressed body, the same form that encode signs.
      message.setBody(body);
      if (!Arrays.equals(header.signature, com.igexin.push.f.FrameCrypto.sign(message, sequence, timestamp)))
      {
        DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

        return null;
      }
    } else if (length < 0) {
      DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

      return null;
    }
    return message;
  }

  private static byte[] readBytes(PacketReader reader, int length)
    throws IOException
  {
    // A negative length throws NegativeArraySizeException here.
    byte[] buffer = new byte[length];
    reader.readBytes(buffer);
    return buffer;
  }

  /**
   * Length 1 gives an unsigned 0..255, while lengths 2 and 4 are decoded by WireByteUtil. Any
   * other length still consumes its bytes but returns 0.
   */
  private static int readNumber(PacketReader reader, int length) throws IOException {
    byte[] buffer = readBytes(reader, length);
    switch (length) {
    case 1:
      return buffer[0] & 0xFF;
    case 2:
      return com.igexin.b.a.b.WireByteUtil.readShort(buffer, 0);
    case 4:
      return com.igexin.b.a.b.WireByteUtil.readInt(buffer, 0);
    }
    return 0;
  }

  /**
   * An instance method because it stores keyInfo. Once key info has been read, it stays in force
   * for this instance's later packets that carry none.
   */
  private Object decodeMode1(PacketReader reader, FrameHeader header) throws IOException
  {
    if (header.encryption == 48) {
      byte keyInfoLength = (byte)readNumber(reader, 1);
      if (keyInfoLength > 0) {
        this.keyInfo = readBytes(reader, keyInfoLength);
      }
    }
    if (header.hasBody == 0) {
      Frame message = new Frame();
      message.mode = header.mode;
      message.type = 0;
      return message;
    }
    // Mode-1 packets carry only length (2) and type (1): no sequence, timestamp or signature.
    byte[] info = readBytes(reader, 3);
    short length = com.igexin.b.a.b.WireByteUtil.readShort(info, 0);
    int type = info[2] & 0xFF;
    Frame message = new Frame();
    message.length = length;
    message.type = ((byte)type);
    message.mode = header.mode;
    // The type is checked before the body is read, so a rejected packet's body bytes are left in
    // the reader.
    if (type != 26) {
      return null;
    }
    if (length > 0) {
      byte[] body = readBytes(reader, length);
      if (header.encryption == 48)
      {
        // Uses the MD5 of the stored key info when there is any, otherwise TaskRunner's session
        // key.
        byte[] key = this.keyInfo == null ? com.igexin.b.a.b.TaskRunner.getInstance().sessionKey : com.igexin.b.b.Md5Util.md5(this.keyInfo);

        body = com.igexin.b.a.a.StoreCipher.crypt(body, key);
      }

      if (header.compression == Byte.MIN_VALUE)
        body = com.igexin.b.a.b.WireByteUtil.decompress(body);
      else if (header.compression != 0) {
        return null;
      }
      message.setBody(body);
    }
    return message;
  }

  private static short readShort(PacketReader reader) throws IOException {
    return (short)readNumber(reader, 2);
  }

  private static int readInt(PacketReader reader) throws IOException {
    return readNumber(reader, 4);
  }

  /**
   * Input that is not a Frame gives null. The header is built as in newHeader, the body is then
   * compressed and encrypted, and the packet is laid out field by field.
   */
  @Override
  public final Object encode(Object object)
  {
    byte[] packet = null;
    if ((object instanceof Frame)) {
      Frame message = (Frame)object;
      FrameHeader header = new FrameHeader();
      header.magic = 1944742139;
      header.setFlags(message.extra);
      header.hasBody = message.type > 0 ? 1 : 0;
      header.mode = 7;
      header.headerLength = 11;
      header.extraFlags = message.flags;

      header.headerLength += com.igexin.push.f.FrameCrypto.sessionInfo().length;
      if (message.length > 0) {
        header.sequence = com.igexin.push.f.FrameCrypto.nextSequence();
        header.time = ((int)(System.currentTimeMillis() / 1000L));
        // The signature is taken over the plain body, before compression and encryption below,
        // which matches decode verifying after it decrypts and decompresses.
        header.signature = com.igexin.push.f.FrameCrypto.sign(message, header.sequence, header.time);

        header.signatureLength = header.signature.length;
        header.headerLength += header.signatureLength;
      } else if (header.encryption == 0) {
        header.signatureLength = 0;
        header.headerLength += header.signatureLength;
      }
      com.igexin.b.a.b.TaskRunner.wakeUp();
      if ((message.type > 0) && (message.length > 0)) {
        // Compression bits 0xC0 equal to 0x80 select compression, done before encryption so decode
        // can undo the two in reverse order.
        if ((header.compression & 0xC0) == 128)
          message.setBody(com.igexin.b.a.b.WireByteUtil.compress(message.body));
        if ((header.encryption & 0x30) == 16) {
          byte[] key = com.igexin.push.f.FrameCrypto.bodyKey(com.igexin.b.a.b.WireByteUtil.intToBytes(header.time));
          // With extra-flags bit 0x10 set, a type-16 body is sent unencrypted.
          if ((header.extraFlags & 0x10) != 16) {
            message.setBody(com.igexin.push.f.FrameCrypto.encrypt(message.body, key));
          }
        }
        else if ((header.encryption & 0x30) != 0) {
          // Encryption 48 is accepted only on decode; encoding a body with it logs and returns
          // null.
          if ((header.encryption & 0x30) == 48) {
            DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

            return null;
          }
          if ((header.encryption & 0x30) != 32) {
            DebugLog.log(TAG + XorStringDecoder.decodeString("").intern() + (header.encryption & 0x30) + XorStringDecoder.decodeString("").intern());

            return null;
          }
          message.setBody(com.igexin.push.util.CryptoHelper.encryptWithSecondaryKey(com.igexin.push.f.FrameCrypto.bodyKey(com.igexin.b.a.b.WireByteUtil.intToBytes(header.time)), message.body));
          DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());
        }
      }

      // Size is the header length plus, for typed frames, the 11-byte info block and the body. For
      // example, header 31 and body 100 give 31 + 11 + 100 = 142.
      packet = new byte[header.headerLength + (message.type > 0 ? message.length + 11 : 0)];
      com.igexin.b.a.b.WireByteUtil.writeInt(1944742139, packet, 0);
      packet[4] = (byte)header.headerLength;
      packet[5] = (byte)header.mode;
      // The packed flags are also stored back into header.flags.
      packet[6] = (byte)(header.flags = header.flags | header.compression | header.encryption | header.otherFlags);
      packet[7] = (byte)header.hasBody;
      byte[] sessionInfo = com.igexin.push.f.FrameCrypto.sessionInfo();
      packet[8] = (byte)sessionInfo.length;
      // offset becomes 9 plus the value copy returns, and the writes below use it as the next free
      // index.
      int offset = com.igexin.b.a.b.WireByteUtil.copy(sessionInfo, 0, packet, 9, sessionInfo.length) + 9;
      packet[offset] = (byte)(header.extraFlags = header.extraFlags | header.k | header.l | header.m | header.n);
      offset++;
      // The signature-length byte is always written, 0 when there is no body, because decode
      // always reads it.
      if (message.length > 0) {
        packet[offset] = (byte)header.signatureLength;
        offset++;
        offset += com.igexin.b.a.b.WireByteUtil.copy(header.signature, 0, packet, offset, header.signatureLength);
      } else {
        packet[offset] = 0;
        offset++;
      }
      if (message.type > 0) {
        // Written in the order decodeMode7 reads them: sequence at 0, time at 4, length at 8, type
        // at 10 of the info block.
        offset += com.igexin.b.a.b.WireByteUtil.writeInt(header.sequence, packet, offset);
        offset += com.igexin.b.a.b.WireByteUtil.writeInt(header.time, packet, offset);
        offset += com.igexin.b.a.b.WireByteUtil.writeShort(message.length, packet, offset);
        packet[offset] = (byte)message.type;
        offset++;

        if (message.length > 0)
          com.igexin.b.a.b.WireByteUtil.copy(message.body, 0, packet, offset, message.length);
      }
    }
    return packet;
  }

  /**
   * A wrong magic number gives null after only the 8-byte prefix is consumed. Any throwable,
   * including the checked Exception thrown on a replayed sequence, leaves unchanged through
   * sneakyThrow, although only IOException is declared.
   */
  @Override
  public final Object decode(Object object) throws IOException
  {
    try {
      PacketReader reader = null;
      if ((object instanceof PacketReader)) {
        reader = (PacketReader)object;
      }
      if (reader == null) {
        DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

        return null;
      }
      byte[] prefix = readBytes(reader, 8);
      if (com.igexin.b.a.b.WireByteUtil.readInt(prefix, 0) != 1944742139)
        return null;
      FrameHeader header = new FrameHeader();
      header.headerLength = (prefix[4] & 0xFF);
      header.mode = (prefix[5] & 0xFF);
      // The encryption and compression fields used below come from this flags byte through
      // setFlags.
      header.setFlags(prefix[6]);
      header.hasBody = (prefix[7] & 0xFF);

      if (header.mode == 7) {
        // In mode 7, encryption 48 returns null right after the prefix, leaving the rest of the
        // packet unread.
        if (header.encryption == 48) {
          return null;
        }
        byte skipLength = (byte)readNumber(reader, 1);
        if (skipLength > 0)
          readBytes(reader, skipLength);
        header.extraFlags = ((byte)readNumber(reader, 1));
        byte signatureLength = (byte)readNumber(reader, 1);
        header.signatureLength = signatureLength;
        if (signatureLength > 0)
          header.signature = readBytes(reader, signatureLength);
        if (header.hasBody == 0) {
          Frame emptyMessage = new Frame();
          emptyMessage.mode = header.mode;
          emptyMessage.type = 0;
          return emptyMessage;
        }
        byte[] info = readBytes(reader, 11);
        int sequence = com.igexin.b.a.b.WireByteUtil.readInt(info, 0);
        // Same replay rule and reset as in decodeMode7.
        if (sequence <= lastSequence) {
          lastSequence = -1;
          throw new Exception(XorStringDecoder.decodeString("").intern());
        }
        lastSequence = sequence;
        int timestamp = com.igexin.b.a.b.WireByteUtil.readInt(info, 4);
        short length = com.igexin.b.a.b.WireByteUtil.readShort(info, 8);
        int type = info[10] & 0xFF;
        Frame message = new Frame();
        message.length = length;
        message.type = ((byte)type);
        message.mode = header.mode;
        message.attribute = header.encryption;
        byte[] body;
        if (length > 0) {
          body = readBytes(reader, length);
          if (header.encryption == 16)
          {
            body = com.igexin.push.f.FrameCrypto.decrypt(body, com.igexin.push.f.FrameCrypto.bodyKey(com.igexin.b.a.b.WireByteUtil.intToBytes(timestamp)));
          } else if (header.encryption == 32) {
            if (type != 26)
            {
              return null;
            }
            body = com.igexin.push.f.FrameCrypto.decryptWithSessionKey(body, com.igexin.b.a.b.WireByteUtil.intToBytes(timestamp));
          }
          else if (header.encryption != 0)
          {
            return null;
          }
          if (header.compression == Byte.MIN_VALUE)
            body = com.igexin.b.a.b.WireByteUtil.decompress(body);
          else if (header.compression != 0) {
            return null;
          }
          message.setBody(body);
          if (!Arrays.equals(header.signature, com.igexin.push.f.FrameCrypto.sign(message, sequence, timestamp)))
          {
            DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

            return null;
          }
        } else if (length < 0) {
          DebugLog.log(TAG + XorStringDecoder.decodeString("").intern());

          return null;
        }
        return message;
      }
      if (header.mode == 1) {
        if (header.encryption == 48) {
          // Key info read here is kept in this.keyInfo for later mode-1 packets.
          byte keyInfoLength = (byte)readNumber(reader, 1);
          if (keyInfoLength > 0) {
            this.keyInfo = readBytes(reader, keyInfoLength);
          }
        }
        if (header.hasBody == 0) {
          Frame emptyMessage = new Frame();
          emptyMessage.mode = header.mode;
          emptyMessage.type = 0;
          return emptyMessage;
        }
        byte[] info = readBytes(reader, 3);
        short length = com.igexin.b.a.b.WireByteUtil.readShort(info, 0);
        int type = info[2] & 0xFF;
        Frame message = new Frame();
        message.length = length;
        message.type = ((byte)type);
        message.mode = header.mode;
        if (type != 26) {
          return null;
        }
        if (length > 0) {
          byte[] body = readBytes(reader, length);
          if (header.encryption == 48)
          {
            byte[] key = this.keyInfo == null ? com.igexin.b.a.b.TaskRunner.getInstance().sessionKey : com.igexin.b.b.Md5Util.md5(this.keyInfo);

            body = com.igexin.b.a.a.StoreCipher.crypt(body, key);
          }

          if (header.compression == Byte.MIN_VALUE)
            body = com.igexin.b.a.b.WireByteUtil.decompress(body);
          else if (header.compression != 0) {
            return null;
          }
          message.setBody(body);
        }
        return message;
      }
      // Any mode other than 7 or 1 is logged and yields null.
      DebugLog.log(TAG + XorStringDecoder.decodeString("").intern() + header.mode + XorStringDecoder.decodeString("").intern());

      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // rethrows any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the original throwable is thrown as it is, without
    // wrapping; the RuntimeException return type only lets callers write "throw".
    throw (T) thrown;
  }
}
