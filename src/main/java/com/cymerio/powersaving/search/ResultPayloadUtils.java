/*
 * Converts a ResultPayload to and from a byte array through an Android Parcel, so it can travel as
 * raw bytes and be rebuilt with a Creator.
 */
package com.cymerio.powersaving.search;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultPayloadUtils {
    private static final String TAG = "PayloadUtil";

    public static byte[] marshall(ResultPayload payload) {
        if (payload == null) {
            return null;
        }

        final Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0 /* flags */);
        byte[] payloadBytes = parcel.marshall();
        // Recycling after marshall is fine because the bytes are already returned in their own
        // array, and the parcel goes back to the pool.
        parcel.recycle();
        return payloadBytes;
    }

    public static <T> T unmarshall(byte[] payloadBytes, Parcelable.Creator<T> creator) {
        final Parcel parcel = unmarshall(payloadBytes);
        final T payload = creator.createFromParcel(parcel);
        parcel.recycle();
        return payload;
    }

    private static Parcel unmarshall(byte[] payloadBytes) {
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(payloadBytes, 0 /* start */, payloadBytes.length);
        // Rewinds to the start, because unmarshall leaves the position at the end and
        // createFromParcel reads from the current position.
        parcel.setDataPosition(0);
        return parcel;
    }
}
