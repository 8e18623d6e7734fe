/*
 * Only five of ExoPlayer's Format fields are kept here, with builder setters for just those five.
 */
package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format: a track's id, sample MIME type, channels, rate, language. */
public final class Format {
    public final String id;
    public final String sampleMimeType;
    public final int channelCount;
    public final int sampleRate;
    public final String language;

    private Format(Builder builder) {
        id = builder.id;
        sampleMimeType = builder.sampleMimeType;
        channelCount = builder.channelCount;
        sampleRate = builder.sampleRate;
        // The language is stored as given, whereas ExoPlayer normalizes the language code here.
        language = builder.language;
    }

    /** The builder of a Format. */
    public static final class Builder {
        private String id;
        private String sampleMimeType;
        private int channelCount = -1;
        private int sampleRate = -1;
        private String language;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
