/*
 * Parcelable container that pairs a PushPayload with a task id and an integer code read from a
 * JSON string. The JSON constructor takes the code from its json argument and builds the payload
 * from payloadJson, tag and key. writeToParcel and the Parcel constructor must read and write in
 * the same order: payload, task id, code.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEnvelope implements Parcelable {

    private PushPayload info;
    /**
     * Stays 0 when the key is missing, holds JSON null, or the JSON cannot be parsed.
     */
    private int code;
    private String taskId;

    public PushEnvelope(String json, String taskId, String payloadJson, String tag,
                  String key) {
        this.taskId = taskId;
        // A parse failure is only logged. The task id is already set and the payload is still
        // built, so the object is always complete.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull(H0340455e._se_v1("").intern())) {
                // org.json's getInt accepts numbers and numeric strings. Any other value throws
                // JSONException, which is caught, and code keeps 0.
                this.code = jsonObject.getInt(H0340455e._se_v1("").intern());
            }
        } catch (JSONException e) {
            DebugLogger.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + e.getMessage());
        }
        this.info = new PushPayload(payloadJson, tag, key);
    }

    public PushPayload getInfo() {
        return this.info;
    }

    public int getCode() {
        return this.code;
    }

    public String getTaskId() {
        return this.taskId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        return H0340455e._se_v1("").intern() + this.info + H0340455e._se_v1("").intern() + this.taskId + H0340455e._se_v1("").intern() + this.code + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the order the Parcel constructor reads in.
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.taskId);
        dest.writeInt(this.code);
    }

    public PushEnvelope(Parcel in) {
        // The PushPayload class loader lets the nested parcelable be found when the parcel is
        // read.
        this.info = in.readParcelable(PushPayload.class.getClassLoader());
        this.taskId = in.readString();
        this.code = in.readInt();
    }

    /**
     * Raw Creator whose createFromParcel and newArray delegate to typed helpers that return
     * PushEnvelope objects.
     */
    public static final Creator<PushEnvelope> CREATOR = new Creator() {
        public PushEnvelope createEnvelope(Parcel source) {
            return new PushEnvelope(source);
        }

        public PushEnvelope[] createEnvelopeArray(int size) {
            return new PushEnvelope[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.createEnvelope(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createEnvelopeArray(size);
        }
    };
}
