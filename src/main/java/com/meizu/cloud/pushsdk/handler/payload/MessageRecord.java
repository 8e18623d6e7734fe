/*
 * Pairs a MessageV3 with a label, a status and a count so the whole record can travel in a Parcel.
 * Built from a message, it leaves label null and status and count at 0 until the setters fill
 * them. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable{

    public MessageRecord(Parcel in) {
        // MessageV3's class loader is passed so the nested Parcelable can be resolved. The read
        // order message, label, status, count mirrors writeToParcel.
        message = in.readParcelable(MessageV3.class.getClassLoader());
        label = in.readString();
        status = in.readInt();
        count = in.readInt();
    }

    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    public MessageV3 getMessage() {
        return message;
    }

    private MessageV3 message;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    private String label;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H0340455e._se_v1("").intern() + message
                + H0340455e._se_v1("").intern() + label + "" + H0340455e._se_v1("").intern() + status + "" + H0340455e._se_v1("").intern() + count + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on so the nested message is written with the same flags as this
        // record.
        dest.writeParcelable(message,flags);
        dest.writeString(label);
        dest.writeInt(status);
        dest.writeInt(count);
    }
}
