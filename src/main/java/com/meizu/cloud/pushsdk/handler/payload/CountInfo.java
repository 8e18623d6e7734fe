/*
 * Holds three integer counts taken from a JSON object and carried between Android components as a
 * Parcelable. fromJson builds an instance from an optional JSON object. The Parcel constructor and
 * writeToParcel move the three ints in one fixed order, and CREATOR rebuilds instances from a
 * Parcel. Each count starts at 0 and stays 0 unless fromJson or a setter changes it.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CountInfo implements Parcelable {

    public CountInfo() {
    }

    private int first;
    private int second;
    private int third;

    /**
     * Reads first, second and third in the same order writeToParcel writes them. Changing one
     * order without the other would swap the counts.
     */
    public CountInfo(Parcel in) {
        first = in.readInt();
        second = in.readInt();
        third = in.readInt();
    }

    public static final Creator<CountInfo> CREATOR = new Creator<CountInfo>() {
        @Override
        public CountInfo createFromParcel(Parcel in) {
            return new CountInfo(in);
        }

        @Override
        public CountInfo[] newArray(int size) {
            return new CountInfo[size];
        }
    };

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    /** The cancel handler reads the first count as its type. */
    public int getDeviceId() {
        // Returns the same first field as getFirst, since there is no separate field behind this
        // getter.
        return first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    /**
     * Always returns a CountInfo. A null object is only logged, and a key that is absent or JSON
     * null leaves its count at 0. A non-integer value makes getInt throw, which is logged, and the
     * counts set before it are kept. For example, a valid first value 3 followed by a bad second
     * value gives first 3, second 0, third 0.
     */
    public static CountInfo fromJson(JSONObject jsonObject) {
        // The three key names and the log tag come from H0340455e._se_v1 at run time and are
        // interned.
        final String third = H0340455e._se_v1("").intern();
        final String second = H0340455e._se_v1("").intern();
        final String first = H0340455e._se_v1("").intern();
        CountInfo countInfo = new CountInfo();
        final String tag = H0340455e._se_v1("").intern();
        try {
            if(jsonObject != null) {
                if(!jsonObject.isNull(first)) {
                    countInfo.setFirst(jsonObject.getInt(first));
                }
                if(!jsonObject.isNull(second)) {
                    countInfo.setSecond(jsonObject.getInt(second));
                }
                if(!jsonObject.isNull(third)) {
                    countInfo.setThird(jsonObject.getInt(third));
                }
            } else {
                DebugLogger.e(tag, H0340455e._se_v1("").intern());
            }
        } catch (JSONException e) {
            final String json = H0340455e._se_v1("").intern();
            DebugLogger.e(tag,json + e.getMessage());
        }
        return countInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final String first = H0340455e._se_v1("").intern();
        final String second = H0340455e._se_v1("").intern();
        final String third = H0340455e._se_v1("").intern();
        return first + this.first + second + this.second + third + this.third + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(third);
    }
}
