/*
 * Carries a notification switch, made of a name, description, enabled flag, tag and key, between
 * JSON, Android Parcels and callers. fromJson fills the name, description and flag; tag and key
 * are set only through their setters or from a Parcel. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order and format, with the flag sent as one byte.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSwitch implements Parcelable {

    private String name;
    private String description;
    private boolean enabled;
    private String tag;
    private String key;

    /**
     * enabled starts false, and fromJson keeps that value when the switch key is absent.
     */
    public PushSwitch() {
        enabled = false;
    }
    public PushSwitch(Parcel in) {
        name = in.readString();
        description = in.readString();
        // Any nonzero byte reads as enabled; writeToParcel writes only 1 or 0.
        enabled = in.readByte() != 0;
        tag = in.readString();
        key = in.readString();
    }

    /**
     * Never returns null. For a null object it logs and returns the default model; on a JSON error
     * it logs and returns whatever fields were read before the error.
     */
    public static PushSwitch fromJson(JSONObject o) {
        String switchKey=XorStringDecoder.decodeString("")
                .intern();
        String descKey=XorStringDecoder.decodeString("")
                .intern();
        String nameKey=XorStringDecoder.decodeString("")
                .intern();
        PushSwitch model = new PushSwitch();
        String logTag=XorStringDecoder.decodeString("")
                .intern();
        String errorMsg;
        if (o != null) {
            try {
                if (!o.isNull(nameKey)) {
                    model.setName(o.getString(nameKey));
                }
                if (!o.isNull(descKey)) {
                    model.setDescription(o.getString(descKey));
                }
                if (!o.isNull(switchKey)) {
                    // The flag is true only when the stored integer is 0; 1 or any other number
                    // gives false. A non-numeric value throws and leaves the flag false.
                    model.setEnabled(o.getInt(switchKey) == 0);
                }
                return model;
            } catch (JSONException exception) {
                errorMsg=XorStringDecoder.decodeString("")
                        .intern()+exception.getMessage();

            }
        } else {
            errorMsg=XorStringDecoder.decodeString("")
                    .intern();

        }
        DebugLogger.e(logTag,errorMsg );
        return model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    // The cancel report reads the switch's fields, in order, as its ids.
    public String getDeviceId() {
        return name;
    }

    public String getTaskId() {
        return description;
    }

    public String getSeqId() {
        return tag;
    }

    public String getPushTimestamp() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public String getKey() {
        return key;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(tag);
        dest.writeString(key);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor, so that
     * constructor's read order must follow writeToParcel.
     */
    public static final Creator<PushSwitch> CREATOR = new Creator<PushSwitch>() {
        public PushSwitch createFromParcel(Parcel source) {
            return new PushSwitch(source);
        }

        public PushSwitch[] newArray(int size) {
            return new PushSwitch[size];
        }
    };

    @Override
    public String toString() {
        // Label-joined dump of all five fields for logging.
        return XorStringDecoder.decodeString("").intern()+name+"" +XorStringDecoder.decodeString("").intern()+description+"" +XorStringDecoder.decodeString("").intern() +enabled
                +XorStringDecoder.decodeString("").intern()  +tag
                + "" +XorStringDecoder.decodeString("").intern()+key
                +""
                ;
    }
}
