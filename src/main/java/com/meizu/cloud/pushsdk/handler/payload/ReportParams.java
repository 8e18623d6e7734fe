/*
 * Collects four report identifiers through a chained Builder and serializes them with ParamMap.
 * Each setter returns the same Builder, and build passes it to the constructor. The constructor
 * turns each null or empty value into an empty string, so a built instance never holds null.
 * toJson puts the four values under keys produced by H0340455e._se_v1 and returns the map's string
 * form.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushsdk.common.params.ParamMap;

public class ReportParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    private  String appId;
    private  String regId;
    private  String pushId;
    //包名
    private  String packageName;

    /**
     * Leaves all four fields null, unlike the Builder path, so toJson then hands nulls to
     * ParamMap.
     */
    public ReportParams() {}

    public ReportParams(Builder builder) {
        // For example, a Builder with only setAppId("12") gives appId "12" and an empty string for
        // regId, pushId and packageName.
        this.appId = TextUtils.isEmpty(Builder.getAppId(builder)) ? "" : Builder.getAppId(builder);
        this.regId = TextUtils.isEmpty(Builder.getRegId(builder)) ? "" : Builder.getRegId(builder);
        this.pushId = TextUtils.isEmpty(Builder.getPushId(builder)) ? "" : Builder.getPushId(builder);
        this.packageName = TextUtils.isEmpty(Builder.getPackageName(builder)) ? "" : Builder.getPackageName(builder);
    }

    /**
     * Builds a new ParamMap on each call, so repeated calls reflect the current field values.
     */
    public String toJson(){
        ParamMap params = new ParamMap();
        String appId = H0340455e._se_v1("").intern();
        params.put(appId,this.appId);
        String regId = H0340455e._se_v1("").intern();
        params.put(regId,this.regId);
        String pushId = H0340455e._se_v1("").intern();
        params.put(pushId,this.pushId);
        String packageName = H0340455e._se_v1("").intern();
        params.put(packageName,this.packageName);
        return params.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getRegId() {
        return regId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder {
        private String appId;
        private String regId;
        private String pushId;
        private String packageName;

        public Builder() {}

        public static String getAppId(Builder builder){
            return builder.appId;
        }

        public static String getRegId(Builder builder){
            return builder.regId;
        }

        public static String getPushId(Builder builder){
            return builder.pushId;
        }

        public static String getPackageName(Builder builder){
            return builder.packageName;
        }

        public  Builder setAppId(String appId){
            this.appId = appId;
            return this;
        }

        public Builder setRegId(String regId) {
            this.regId = regId;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Each call makes a new ReportParams from the builder's current values, so one Builder can
         * be changed and built again without altering earlier results.
         */
        public ReportParams build() {
            return new ReportParams(this);
        }
    }
}
