/*
 * Shared engine for block codecs: subclasses implement the streaming encode and decode over pos,
 * modulus and bitWorkArea, and this class owns the growable output buffer and the one-shot byte[]
 * entry points. encode(byte[]) and decode(byte[]) reset all state and feed the whole input. They
 * then call again with length -1 to flush the last partial block, and copy the results out with
 * readResults. An instance keeps state between calls, so one instance must not run two conversions
 * at once.
 */
package com.heytap.mcssdk.a;

import apkmanager.stringen.v1.XorStringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseNCodec implements BinaryDecoder, BinaryEncoder {
   private static final int DEFAULT_BUFFER_SIZE = 8192;
   private static final int DEFAULT_BUFFER_RESIZE_FACTOR = 2;
   public static final int MIME_CHUNK_SIZE = 76;
   public static final int PEM_CHUNK_SIZE = 64;
   public static final byte PAD_DEFAULT = 61;
   public static final int MASK_8BITS = 255;
   // Pad byte
   public final byte pad;
   // Output buffer
   public byte[] buffer;
   // Write position in the buffer
   public int pos;
   // Set once the end of input has been reached
   public boolean eof;
   /**
    * Number of input units (bytes when encoding, characters when decoding) taken into the current
    * block, modulo the block size.
    */
   public int modulus;
   /**
    * Bits of the current block being collected; the subclass shifts new units in and reads them
    * out with shifts and masks.
    */
   public int bitWorkArea;
   // Chunk size
   public final int lineLength;
   // Encoded block size
   private final int encodedBlockSize;
   // Line separator length
   private final int lineSeparatorLength;
   // Unencoded block size
   private final int unencodedBlockSize;
   // Read position in the buffer
   private int readPos;

   public BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
      this.pad = PAD_DEFAULT;
      this.unencodedBlockSize = unencodedBlockSize;
      this.encodedBlockSize = encodedBlockSize;
      // Rounded down to a whole number of encoded blocks, e.g. 75 with blocks of 4 becomes 72; it
      // is 0 when either argument is not positive.
      this.lineLength = lineLength > 0 && lineSeparatorLength > 0 ? lineLength / encodedBlockSize * encodedBlockSize : 0;
      this.lineSeparatorLength = lineSeparatorLength;
   }

   private void resizeBuffer() {
      byte[] buffer = this.buffer;
      if (buffer == null) {
         this.buffer = new byte[this.getDefaultBufferSize()];
         this.pos = 0;
         this.readPos = 0;
      } else {
         // Doubles the array and keeps its contents. The shown callers ask for at most 4 bytes and
         // the buffer holds at least 8192, so one doubling always covers the request.
         byte[] grown = new byte[buffer.length * DEFAULT_BUFFER_RESIZE_FACTOR];
         System.arraycopy(buffer, 0, grown, 0, buffer.length);
         this.buffer = grown;
      }

   }

   private void reset() {
      this.buffer = null;
      this.pos = 0;
      this.readPos = 0;
      this.modulus = 0;
      this.bitWorkArea = 0;
      this.eof = false;
   }

   public void ensureBufferSize(int size) {
      byte[] buffer = this.buffer;
      if (buffer == null || buffer.length < this.pos + size) {
         this.resizeBuffer();
      }

   }

   public abstract void encode(byte[] input, int offset, int length);

   public abstract void decode(byte[] input, int offset, int length);

   public boolean hasData() {
      return this.buffer != null;
   }

   public abstract boolean isInAlphabet(byte value);

   public boolean isInAlphabet(byte[] input, boolean allowWhiteSpaceAndPad) {
      for(int index = 0; index < input.length; ++index) {
         // With allowWhiteSpaceAndPad, '=' and tab, line feed, carriage return and space are
         // accepted too; an empty array gives true.
         if (!this.isInAlphabet(input[index]) && (!allowWhiteSpaceAndPad || input[index] != PAD_DEFAULT && !isWhiteSpace(input[index]))) {
            return false;
         }
      }

      return true;
   }

   public static boolean isWhiteSpace(byte value) {
      return value == 9 || value == 10 || value == 13 || value == 32;
   }

   public int available() {
      return this.buffer != null ? this.pos - this.readPos : 0;
   }

   public int readResults(byte[] output, int offset, int length) {
      if (this.buffer != null) {
         int count = Math.min(this.available(), length);
         System.arraycopy(this.buffer, this.readPos, output, offset, count);
         this.readPos += count;
         // Once everything written has been read, the buffer is dropped, so hasData turns false
         // and the next ensureBufferSize starts a fresh one.
         if (this.readPos >= this.pos) {
            this.buffer = null;
         }

         return count;
      } else {
         // -1 signals that the stream has ended with nothing left; 0 means there is no output yet.
         return this.eof ? -1 : 0;
      }
   }

   public byte[] decode(String input) {
      return this.decode(StringUtils.getBytesUtf8(input));
   }

   public int getDefaultBufferSize() {
      return DEFAULT_BUFFER_SIZE;
   }

   public boolean isInAlphabet(String input) {
      return this.isInAlphabet(StringUtils.getBytesUtf8(input), true);
   }

   public Object decode(Object input) throws DecoderException {
      if (input instanceof byte[]) {
         return this.decode((byte[])input);
      } else if (!(input instanceof String)) {
         // Only byte[] and String inputs are accepted.
         throw new DecoderException(XorStringDecoder.decodeString("").intern());
      } else {
         return this.decode((String)input);
      }
   }

   public byte[] decode(byte[] input) {
      this.reset();
      if (input != null && input.length != 0) {
         this.decode(input, 0, input.length);
         this.decode(input, 0, -1);
         // After reset, readPos is 0, so pos is the full decoded length.
         int size = this.pos;
         byte[] result = new byte[size];
         this.readResults(result, 0, size);
         return result;
      }
      // Null or empty input is returned as is, without decoding.
      return input;
   }

   public Object encode(Object input) throws EncoderException {
      if (!(input instanceof byte[])) {
         throw new EncoderException(XorStringDecoder.decodeString("").intern());
      }
      return this.encode((byte[])input);
   }

   public byte[] encode(byte[] input) {
      this.reset();
      if (input != null && input.length != 0) {
         this.encode(input, 0, input.length);
         this.encode(input, 0, -1);
         int size = this.pos - this.readPos;
         byte[] result = new byte[size];
         this.readResults(result, 0, size);
         return result;
      }
      // Same null and empty rule as decode.
      return input;
   }

   public String encodeToString(byte[] input) {
      return StringUtils.newStringUtf8(this.encode(input));
   }

   public String encodeAsString(byte[] input) {
      // Same result as encodeToString.
      return StringUtils.newStringUtf8(this.encode(input));
   }

   public boolean containsAlphabetOrPad(byte[] input) {
      // True on the first pad or alphabet byte; null or empty input gives false.
      if (input == null) {
         return false;
      }
      for (byte value : input) {
         if (PAD_DEFAULT == value || this.isInAlphabet(value)) {
            return true;
         }
      }
      return false;
   }

   public long getEncodedLength(byte[] input) {
      int length = input.length;
      int blockSize = this.unencodedBlockSize;
      // Rounds up to whole blocks: 10 bytes in blocks of 3 is 4 blocks, or 16 characters. With a
      // chunk size, one separator length is added per started line.
      long encodedLength = (long)((length + blockSize - 1) / blockSize) * this.encodedBlockSize;
      int chunkSize = this.lineLength;
      return chunkSize > 0 ? encodedLength + (chunkSize + encodedLength - 1L) / chunkSize * this.lineSeparatorLength : encodedLength;
   }
}
