/*
 * Parcelable value holding a width, a height, a long duration and a mode, sent across process
 * boundaries through Parcel.
 */
package com.vivo.intentionplus.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentionInfo implements Parcelable {
    /**
     * The constructor is package-private, so code in other packages gets instances only through
     * this creator.
     */
    public static final Parcelable.Creator<IntentionInfo> CREATOR = new Parcelable.Creator<IntentionInfo>() {

        @Override // android.os.Parcelable.Creator
        public IntentionInfo createFromParcel(Parcel source) {
            return new IntentionInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public IntentionInfo[] newArray(int size) {
            // Clamping means a negative size, such as -1, yields an empty array instead of a
            // NegativeArraySizeException.
            return new IntentionInfo[Math.max(size, 0)];
        }
    };
    private long duration;
    private int height;
    private int mode;
    private int width;

    /**
     * Fields are read as int, int, long, int, exactly the order writeToParcel writes them;
     * changing one side alone misaligns every later read.
     */
    IntentionInfo(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.duration = parcel.readLong();
        this.mode = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeInt(this.mode);
    }
}
