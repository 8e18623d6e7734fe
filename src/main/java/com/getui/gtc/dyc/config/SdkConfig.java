/*
 * Holds app credentials, region, API host, channel, auth key, a cache duration and a listener. A
 * config is built through the nested Builder or rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor must handle the same eight values in the same order. The listener is not
 * parcelled, so a copy sent through a Parcel has a null callback.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

public class SdkConfig implements Parcelable {

    public final static String CONFIG_NAME = "sdkconfig";

    private String appId;
    private String appKey;
    private String appSecret;
    private String region;
    private String apiHost;
    private String channel;
    private String authKey;
    /**
     * Never written to the Parcel, so it is lost when the config crosses a Parcel.
     */
    private SdkListener callback;
    private long cacheDuration;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * Copies every builder field; Builder has no channel, so a built config's channel stays null
     * until setChannel is called.
     */
    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.authKey = builder.authKey;
        this.apiHost = builder.apiHost;
        this.region = builder.region;
        this.cacheDuration = builder.cacheDuration;
        this.callback = builder.callback;
    }

    /**
     * Reads appId, appKey, appSecret, region, apiHost, channel, authKey, then cacheDuration,
     * matching writeToParcel; reordering one side without the other shifts every later field.
     */
    public SdkConfig(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        region = in.readString();
        apiHost = in.readString();
        channel = in.readString();
        authKey = in.readString();
        cacheDuration = in.readLong();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel in) {
            return new SdkConfig(in);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public SdkListener getCallback() {
        return callback;
    }

    public void setCallback(SdkListener callback) {
        this.callback = callback;
    }

    /**
     * Write order here is the read order the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(region);
        dest.writeString(apiHost);
        dest.writeString(channel);
        dest.writeString(authKey);
        dest.writeLong(this.cacheDuration);
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String apiHost;
        private String authKey;
        private String region;
        /**
         * Default is 1000 * 60 * 60 * 12 = 43,200,000, which is 12 hours if read as milliseconds;
         * it fits in int arithmetic because it is below 2^31.
         */
        private long cacheDuration = (1000 * 60 * 60 * 12);
        private SdkListener callback;

        public Builder() {
            // The auth key starts as a decoded default, and withAuthKey replaces it; passing null
            // clears it.
            this.authKey = XorStringDecoder.decodeString("").intern();
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withApiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public Builder withAuthKey(String authKey) {
            this.authKey = authKey;
            return this;
        }

        public Builder withRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder withCacheDuration(long cacheDuration) {
            this.cacheDuration = cacheDuration;
            return this;
        }

        public Builder withCallback(SdkListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Performs no validation, so empty credentials are caught only later, by
         * ConfigManager.getConfig.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }

}
