/*
 * Parcelable carrying a name, a timestamp and a map of extras; writeToParcel writes them in the
 * same order the private constructor reads them, and only CREATOR can build one.
 */
package com.vivo.intentionplus.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class IntentionParams implements Parcelable {
    public static final Parcelable.Creator<IntentionParams> CREATOR = new Parcelable.Creator<IntentionParams>() {

        @Override // android.os.Parcelable.Creator
        public IntentionParams createFromParcel(Parcel source) {
            return new IntentionParams(source);
        }

        @Override // android.os.Parcelable.Creator
        public IntentionParams[] newArray(int size) {
            return new IntentionParams[Math.max(size, 0)];
        }
    };
    private String name;
    private HashMap extras;
    private long timestamp;

    private IntentionParams(Parcel parcel) {
        this.name = parcel.readString();
        this.timestamp = parcel.readLong();
        // Map entries are resolved with this class's loader, so any Parcelable or custom values in
        // extras must be loadable by it.
        this.extras = parcel.readHashMap(IntentionParams.class.getClassLoader());
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.timestamp);
        // Writes name, then timestamp, then the map, matching the read order; a null extras map is
        // written by writeMap and read back as null.
        dest.writeMap(this.extras);
    }
}
