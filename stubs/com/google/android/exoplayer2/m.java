package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format (obfuscated name): a track's id, sample MIME type, channels, rate, language. */
public final class m {
    public final String id;
    public final String l;
    public final int y;
    public final int z;
    public final String language;

    private m(b builder) {
        id = builder.id;
        l = builder.sampleMimeType;
        y = builder.channelCount;
        z = builder.sampleRate;
        language = builder.language;
    }

    /** The builder of a Format. */
    public static final class b {
        private String id;
        private String sampleMimeType;
        private int channelCount = -1;
        private int sampleRate = -1;
        private String language;

        public b U(String id) {
            this.id = id;
            return this;
        }

        public b g0(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public b J(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public b h0(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public b X(String language) {
            this.language = language;
            return this;
        }

        public m G() {
            return new m(this);
        }
    }
}
