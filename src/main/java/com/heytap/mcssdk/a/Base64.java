package com.heytap.mcssdk.a;

/** Base64 (standard alphabet, padded, no line breaks) on the codec base {@link BaseNCodec}. */
public final class Base64 extends BaseNCodec {
    private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    private static final int[] DECODE = new int[128];

    static {
        java.util.Arrays.fill(DECODE, -1);
        for (int index = 0; index < ENCODE.length; index++) {
            DECODE[ENCODE[index]] = index;
        }
    }

    public Base64() {
        super(3, 4, 0, 0);
    }

    @Override
    public void a(byte[] input, int offset, int length) {
        if (this.j) {
            return;
        }
        if (length < 0) {
            this.j = true;
            if (this.k == 0) {
                return;
            }
            a(4);
            if (this.k == 1) {
                this.h[this.i++] = ENCODE[(this.l >> 2) & 63];
                this.h[this.i++] = ENCODE[(this.l << 4) & 63];
                this.h[this.i++] = this.f;
            } else {
                this.h[this.i++] = ENCODE[(this.l >> 10) & 63];
                this.h[this.i++] = ENCODE[(this.l >> 4) & 63];
                this.h[this.i++] = ENCODE[(this.l << 2) & 63];
            }
            this.h[this.i++] = this.f;
            return;
        }
        for (int n = 0; n < length; n++) {
            a(4);
            this.k = (this.k + 1) % 3;
            this.l = (this.l << 8) + (input[offset++] & 255);
            if (this.k == 0) {
                this.h[this.i++] = ENCODE[(this.l >> 18) & 63];
                this.h[this.i++] = ENCODE[(this.l >> 12) & 63];
                this.h[this.i++] = ENCODE[(this.l >> 6) & 63];
                this.h[this.i++] = ENCODE[this.l & 63];
            }
        }
    }

    @Override
    public void b(byte[] input, int offset, int length) {
        if (this.j) {
            return;
        }
        if (length < 0) {
            this.j = true;
        }
        for (int n = 0; n < length; n++) {
            a(3);
            byte value = input[offset++];
            if (value == this.f) {
                this.j = true;
                break;
            }
            if (b(value)) {
                this.k = (this.k + 1) % 4;
                this.l = (this.l << 6) + DECODE[value];
                if (this.k == 0) {
                    this.h[this.i++] = (byte) (this.l >> 16);
                    this.h[this.i++] = (byte) (this.l >> 8);
                    this.h[this.i++] = (byte) this.l;
                }
            }
        }
        if (this.j && this.k > 1) {
            a(3);
            if (this.k == 2) {
                this.h[this.i++] = (byte) (this.l >> 4);
            } else {
                this.h[this.i++] = (byte) (this.l >> 10);
                this.h[this.i++] = (byte) (this.l >> 2);
            }
        }
    }

    @Override
    public boolean b(byte value) {
        return value >= 0 && DECODE[value] >= 0;
    }
}
