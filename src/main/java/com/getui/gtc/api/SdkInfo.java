/*
 * Built only through Builder: build copies each builder field into the new SdkInfo. The builder
 * and every SdkInfo it builds share one stubs map, so stubs added after build also show up in
 * objects already built.
 */
package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** An SDK module that the core fetches config for, and the stub classes it brings (class name, whether a manifest service extends it). */
public final class SdkInfo {

    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    /**
     * Insertion-ordered map from stub class name to its service flag; it is the builder's own map,
     * not a copy.
     */
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    /** The module's config URL; empty for the core's config server. */
    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    /**
     * Each setter returns the builder for chaining; string fields that are never set stay null in
     * the built SdkInfo.
     */
    public static class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * Adding the same class name twice keeps its first place in the order but overwrites the
         * flag with the later value.
         */
        public Builder addStub(String className, boolean service) {
            stubs.put(className, service);
            return this;
        }

        /**
         * Reusing a builder after build changes the stubs of every SdkInfo it already built,
         * because they all share its map.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
