package com.heytap.mcssdk.a;

import apkmanager.stringen.v1.XorStringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseNCodec implements BinaryDecoder, BinaryEncoder {
   private static final int m = 8192;
   private static final int a = 2;
   public static final int b_3 = 76;
   public static final int c = 64;
   public static final byte e = 61;
   public static final int d = 255;
   // Pad byte
   public final byte f;
   // Output buffer
   public byte[] h;
   // Write position in the buffer
   public int i;
   // Set once the end of input has been reached
   public boolean j;
   public int k;
   public int l;
   // Chunk size
   public final int g;
   // Encoded block size
   private final int o;
   // Line separator length
   private final int p;
   // Unencoded block size
   private final int n;
   // Read position in the buffer
   private int q;

   public BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
      this.f = (byte)61;
      this.n = unencodedBlockSize;
      this.o = encodedBlockSize;
      this.g = lineLength > 0 && lineSeparatorLength > 0 ? lineLength / encodedBlockSize * encodedBlockSize : 0;
      this.p = lineSeparatorLength;
   }

   private void a() {
      byte[] buffer = this.h;
      if (buffer == null) {
         this.h = new byte[this.d()];
         this.i = 0;
         this.q = 0;
      } else {
         byte[] grown = new byte[buffer.length * 2];
         System.arraycopy(buffer, 0, grown, 0, buffer.length);
         this.h = grown;
      }

   }

   private void e() {
      this.h = null;
      this.i = 0;
      this.q = 0;
      this.k = 0;
      this.l = 0;
      this.j = false;
   }

   public void a(int size) {
      byte[] buffer = this.h;
      if (buffer == null || buffer.length < this.i + size) {
         this.a();
      }

   }

   public abstract void a(byte[] input, int offset, int length);

   public abstract void b(byte[] input, int offset, int length);

   public boolean b() {
      return this.h != null;
   }

   public abstract boolean b(byte value);

   public boolean b(byte[] input, boolean allowWhiteSpaceAndPad) {
      for(int index = 0; index < input.length; ++index) {
         if (!this.b(input[index]) && (!allowWhiteSpaceAndPad || input[index] != 61 && !c(input[index]))) {
            return false;
         }
      }

      return true;
   }

   public static boolean c(byte value) {
      return value == 9 || value == 10 || value == 13 || value == 32;
   }

   public int c() {
      return this.h != null ? this.i - this.q : 0;
   }

   public int c(byte[] output, int offset, int length) {
      if (this.h != null) {
         int count = Math.min(this.c(), length);
         System.arraycopy(this.h, this.q, output, offset, count);
         this.q += count;
         if (this.q >= this.i) {
            this.h = null;
         }

         return count;
      } else {
         return this.j ? -1 : 0;
      }
   }

   public byte[] c(String input) {
      return this.decode(StringUtils.getBytesUtf8(input));
   }

   public int d() {
      return 8192;
   }

   public boolean d(String input) {
      return this.b(StringUtils.getBytesUtf8(input), true);
   }

   public Object decode(Object input) throws DecoderException {
      if (input instanceof byte[]) {
         return this.decode((byte[])input);
      } else if (!(input instanceof String)) {
         throw new DecoderException(XorStringDecoder.decodeString("").intern());
      } else {
         return this.c((String)input);
      }
   }

   public byte[] decode(byte[] input) {
      this.e();
      if (input != null && input.length != 0) {
         this.b(input, 0, input.length);
         this.b(input, 0, -1);
         int size = this.i;
         byte[] result = new byte[size];
         this.c(result, 0, size);
         return result;
      }
      return input;
   }

   public Object encode(Object input) throws EncoderException {
      if (!(input instanceof byte[])) {
         throw new EncoderException(XorStringDecoder.decodeString("").intern());
      }
      return this.encode((byte[])input);
   }

   public byte[] encode(byte[] input) {
      this.e();
      if (input != null && input.length != 0) {
         this.a(input, 0, input.length);
         this.a(input, 0, -1);
         int size = this.i - this.q;
         byte[] result = new byte[size];
         this.c(result, 0, size);
         return result;
      }
      return input;
   }

   public String j(byte[] input) {
      return StringUtils.newStringUtf8(this.encode(input));
   }

   public String k(byte[] input) {
      return StringUtils.newStringUtf8(this.encode(input));
   }

   public boolean l(byte[] input) {
      if (input == null) {
         return false;
      }
      for (byte value : input) {
         if (61 == value || this.b(value)) {
            return true;
         }
      }
      return false;
   }

   public long m(byte[] input) {
      int length = input.length;
      int blockSize = this.n;
      long encodedLength = (long)((length + blockSize - 1) / blockSize) * this.o;
      int chunkSize = this.g;
      return chunkSize > 0 ? encodedLength + (chunkSize + encodedLength - 1L) / chunkSize * this.p : encodedLength;
   }
}
