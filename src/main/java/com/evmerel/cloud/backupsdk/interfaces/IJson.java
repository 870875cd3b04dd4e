package com.evmerel.cloud.backupsdk.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bean that is written to and read from the JSON exchanged with the cloud app.
 */
public interface IJson<T> {

    JSONObject toJsonObj() throws JSONException;

    /**
     * Implementations may fill and return the receiver, as DataCompatInfo does.
     */
    T toData(JSONObject json) throws JSONException;
}
