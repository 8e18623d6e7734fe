/*
 * Built through its Builder; the manager reads the key and the stale-fallback flag from the
 * package-private fields.
 */
package com.getui.gtc.dim;

/** Asks for one device value by its DIM key. */
public final class DimRequest {

    final String key;
    final boolean useExpiredCacheForReserve;

    /**
     * Nothing is checked here: a null key reaches the manager's cache lookup unchanged.
     */
    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
    }

    public static class Builder {
        private String key;
        /**
         * Off by default, so a request whose value cannot be collected now gets null.
         */
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /** Answer the kept value, however old, when the value cannot be collected now. */
        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
