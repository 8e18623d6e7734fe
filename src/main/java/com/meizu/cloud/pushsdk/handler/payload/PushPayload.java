/*
 * Turns a JSON payload string into a CountInfo and a PushSwitch and carries them, with the raw
 * string, as a Parcelable. The three-argument constructor keeps the raw JSON and stamps the tag
 * and key onto the PushSwitch. parse keeps neither the raw string nor a tag or key. On both paths
 * a parse failure puts new empty objects in place of the two parts instead of leaving them null,
 * and only the no-argument constructor leaves everything null.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPayload implements Parcelable {

    public PushPayload() {
    }

    /**
     * A null or empty json skips parsing and gives empty parts. getJSONObject throws JSONException
     * when a key is missing or is not an object, so a missing second object also throws away
     * counts already parsed from the first.
     */
    public PushPayload(String json,String tag,String key) {
        this.json = json;
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                counts = CountInfo.fromJson(jsonObject.getJSONObject(H0340455e._se_v1("").intern()));
                details = PushSwitch.fromJson(jsonObject.getJSONObject(H0340455e._se_v1("").intern()));
                details.setTag(tag);
                details.setKey(key);
            } catch (JSONException e) {
                counts = new CountInfo();
                details = new PushSwitch();
                final String message = H0340455e._se_v1("").intern();
                final String data = H0340455e._se_v1("").intern();
                DebugLogger.e(data,message + e.getMessage());
            }
        } else {
            counts = new CountInfo();
            details = new PushSwitch();
        }
    }

    /**
     * Reads json, counts and details in the order writeToParcel writes them, and the two must
     * change together.
     */
    public PushPayload(Parcel in) {
        json = in.readString();
        counts = in.readParcelable(CountInfo.class.getClassLoader());
        details = in.readParcelable(PushSwitch.class.getClassLoader());
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    private CountInfo counts;
    private PushSwitch details;
    private String json;

    /**
     * Catches every Exception, not only JSONException. On any failure it resets both parts even if
     * counts was already set, and json stays null because parse never stores extra.
     */
    public static PushPayload parse(String extra){
        PushPayload payload = new PushPayload();
        try {
            JSONObject jsonObject = new JSONObject(extra);
            payload.setCounts(CountInfo.fromJson(jsonObject.getJSONObject(H0340455e._se_v1("").intern())));
            payload.setDetails(PushSwitch.fromJson(jsonObject.getJSONObject(H0340455e._se_v1("").intern())));
        } catch (Exception e) {
            final String json = H0340455e._se_v1("").intern();
            final String tag = H0340455e._se_v1("").intern();
            DebugLogger.e(tag, json + e.getMessage());
            //防止空指针
            payload.setDetails(new PushSwitch());
            payload.setCounts(new CountInfo());
        }
        return payload;
    }

    public CountInfo getCounts() {
        return counts;
    }

    public void setCounts(CountInfo counts) {
        this.counts = counts;
    }

    public void setDetails(PushSwitch details) {
        this.details = details;
    }

    public PushSwitch getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final String json = H0340455e._se_v1("").intern();
        final String counts = H0340455e._se_v1("").intern();
        final String details = H0340455e._se_v1("").intern();
        return json + this.json + "" + counts + this.counts + details + this.details + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeParcelable(counts, flags);
        dest.writeParcelable(details, flags);
    }
}
