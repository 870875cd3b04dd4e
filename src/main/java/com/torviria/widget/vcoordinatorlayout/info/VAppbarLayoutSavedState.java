/*
 * Holds an app bar's expansion, scroll, lift and first-visible-child state across a save and
 * restore cycle. It writes these fields to a Parcel after the superclass state and reads them back
 * through CREATOR. The reading constructor must consume fields in exactly the order writeToParcel
 * writes them, so adding or moving a field means changing both methods the same way.
 */
package com.torviria.widget.vcoordinatorlayout.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class VAppbarLayoutSavedState extends AbsSavedState {

    public boolean expanded;
    public int scrollRange;
    public float offsetFraction;
    public boolean lifted;
    /**
     * Keeps false when the state is built from a superstate rather than a Parcel; the other fields
     * start at Java defaults.
     */
    public boolean liftOnScroll = false;
    public boolean fullyScrolled;
    public int firstVisibleChildIndex;
    public float firstVisibleChildPercentageShown;
    public boolean firstVisibleChildAtMinimumHeight;
    public boolean keepStateExpandedCollapsed;

    public VAppbarLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Booleans travel as single bytes, 1 for true and 0 for false.
        expanded = source.readByte() != 0;
        scrollRange = source.readInt();
        offsetFraction = source.readFloat();
        lifted = source.readByte() != 0;
        // Tested against 1 rather than non-zero; since writeToParcel writes only 0 or 1, the
        // result is the same.
        liftOnScroll = source.readByte() == 1;
        fullyScrolled = source.readByte() != 0;
        firstVisibleChildIndex = source.readInt();
        firstVisibleChildPercentageShown = source.readFloat();
        firstVisibleChildAtMinimumHeight = source.readByte() != 0;
        keepStateExpandedCollapsed = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeInt(scrollRange);
        dest.writeFloat(offsetFraction);
        dest.writeByte((byte) (lifted ? 1 : 0));
        dest.writeByte((byte) (liftOnScroll ? 1 : 0));
        dest.writeByte((byte) (fullyScrolled ? 1 : 0));
        dest.writeInt(firstVisibleChildIndex);
        dest.writeFloat(firstVisibleChildPercentageShown);
        dest.writeByte((byte) (firstVisibleChildAtMinimumHeight ? 1 : 0));
        dest.writeByte((byte) (keepStateExpandedCollapsed ? 1 : 0));
    }

    /**
     * Starts with every field at its default; the fields are to be set before writeToParcel runs.
     */
    public VAppbarLayoutSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * A ClassLoaderCreator, so the superclass state can be read with a supplied loader; the plain
     * overload passes null.
     */
    public static final Parcelable.Creator<VAppbarLayoutSavedState> CREATOR =
            new ClassLoaderCreator<VAppbarLayoutSavedState>() {
                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new VAppbarLayoutSavedState(source, loader);
                }

                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source) {
                    return new VAppbarLayoutSavedState(source, null);
                }

                @Override
                public VAppbarLayoutSavedState[] newArray(int size) {
                    return new VAppbarLayoutSavedState[size];
                }
    };
}
