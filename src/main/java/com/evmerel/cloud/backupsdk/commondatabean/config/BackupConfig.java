/*
 * Serialises the modules' backup configs as one JSON object whose only key, mSubModuleInfoList,
 * holds an array of each module's toJsonObj output in list order.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every module the app offers for backup, sent to the cloud app as one JSON object.
 */
public class BackupConfig {

    private List<SubModuleBackupConfig> mSubModuleInfoList;

    private static final String SUB_MODULE_INFO_LIST = "mSubModuleInfoList";

    public void setSubModuleInfoList(List<SubModuleBackupConfig> subModuleInfoList) {
        mSubModuleInfoList = subModuleInfoList;
    }

    public JSONObject toJsonObj() throws JSONException {
        JSONArray array = new JSONArray();
        // A null list still writes the key, with an empty array.
        if (mSubModuleInfoList != null) {
            for (SubModuleBackupConfig config : mSubModuleInfoList) {
                array.put(config.toJsonObj());
            }
        }
        JSONObject json = new JSONObject();
        json.put(SUB_MODULE_INFO_LIST, array);
        return json;
    }
}
