package com.cymerio.powersaving.search;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What a settings-search hit carries besides its title: the intent to open, the class each key
 * leads to, the intent for each key and each key's value (a visibility or a seek value). It
 * travels to the search host as parcel bytes (ResultPayloadUtils).
 */
public class ResultPayload implements Parcelable {
    public final Intent intent;
    public final Map classNames;
    public final Map intents;
    public final Map values;

    public ResultPayload(Intent intent, Map classNames, Map intents, Map values) {
        this.intent = intent;
        this.classNames = classNames;
        this.intents = intents;
        this.values = values;
    }

    private ResultPayload(Parcel in) {
        // Fields are read in the order writeToParcel writes them: intent and then the three maps.
        // Both orders must change together.
        intent = in.readParcelable(Intent.class.getClassLoader(), Intent.class);
        // readHashMap gives HashMaps whatever Map type was written. Keys and values are resolved
        // with this class's loader.
        classNames = in.readHashMap(ResultPayload.class.getClassLoader());
        intents = in.readHashMap(ResultPayload.class.getClassLoader());
        values = in.readHashMap(ResultPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags pass through to the intent's own write.
        dest.writeParcelable(intent, flags);
        dest.writeMap(classNames);
        dest.writeMap(intents);
        dest.writeMap(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultPayload> CREATOR = new Creator<ResultPayload>() {
        @Override
        public ResultPayload createFromParcel(Parcel in) {
            return new ResultPayload(in);
        }

        @Override
        public ResultPayload[] newArray(int size) {
            return new ResultPayload[size];
        }
    };
}
