/*
 * Wraps a list of Parcelable items so it can be written as a single Parcelable. writeToParcel
 * stores the first item's class name and then the typed list. The Parcel constructor reads the
 * name back, takes the Creator from a static field of that class named by a decoded string, and
 * reads the list with it. DeviceUtils wraps such lists in serialize and unwraps them in
 * deserialize.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    private String className;

    public List<android.os.Parcelable> items;

    /**
     * className comes only from the first item, so every item is later read with that class's
     * Creator. An empty or null list makes this lookup throw; the error is logged and className
     * stays null.
     */
    public ParcelableList(List<android.os.Parcelable> items) {
        try {
            this.items = items;
            className = items.get(0).getClass().getName();
        } catch (Throwable ignore) {
            DimLogger.logWarning(ignore);
        }
    }

    /**
     * Reads in the same order writeToParcel wrote. A failure such as an unknown class name is
     * logged rather than thrown, leaving items empty or partly filled, or null if reading the name
     * itself fails.
     */
    public ParcelableList(Parcel in) {
        try {
            className = in.readString();
            items = new ArrayList<>();
            if (className == null) {
                // an empty list was written without an item class: only its size follows
                in.readTypedList(items, null);
                return;
            }
            Field creatorField = Class.forName(className).getDeclaredField(XorStringDecoder.decodeString("").intern());
            creatorField.setAccessible(true);
            Parcelable.Creator creator = (Parcelable.Creator) creatorField.get(null);
            in.readTypedList(items, creator);
        } catch (Throwable ignore) {
            DimLogger.logWarning(ignore);
        }
    }

    public static final Parcelable.Creator<ParcelableList> CREATOR = new Parcelable.Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel in) {
            return new ParcelableList(in);
        }

        @Override
        public ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeTypedList(items);
    }

}
