/*
 * Carries a backup's version data both ways: Builder sets it before a backup and toJsonObj writes
 * it, while toData fills the same object from JSON received on restore. toData returns this, so
 * the call can be chained. Keys equal the field names, and toData passes 0 as the default for each
 * int it reads.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version data of a backup: the version that wrote it, the lowest version that may restore it and
 * the app's version code.
 */
public class DataCompatInfo implements IJson<DataCompatInfo> {

    private int mResolveVersion;
    private int mMinRsvVerWhenRestore;
    private int mAppVerCode;

    private static final String RESOLVE_VERSION = "mResolveVersion";
    private static final String MIN_RSV_VER_WHEN_RESTORE = "mMinRsvVerWhenRestore";
    private static final String APP_VER_CODE = "mAppVerCode";

    public int getResolveVersion() {
        return mResolveVersion;
    }

    public int getMinRsvVerWhenRestore() {
        return mMinRsvVerWhenRestore;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RESOLVE_VERSION, mResolveVersion);
        json.put(MIN_RSV_VER_WHEN_RESTORE, mMinRsvVerWhenRestore);
        json.put(APP_VER_CODE, mAppVerCode);
        return json;
    }

    @Override
    public DataCompatInfo toData(JSONObject json) {
        // A null object leaves every field unchanged and still returns this.
        if (json == null) {
            return this;
        }
        // Each field is assigned here, so values set earlier through Builder do not survive a
        // toData call.
        mResolveVersion = JsonParserUtil.getInt(RESOLVE_VERSION, json, 0);
        mMinRsvVerWhenRestore = JsonParserUtil.getInt(MIN_RSV_VER_WHEN_RESTORE, json, 0);
        mAppVerCode = JsonParserUtil.getInt(APP_VER_CODE, json, 0);
        return this;
    }

    public static class Builder {

        /**
         * build returns this same object, so setter calls after build still change it.
         */
        private final DataCompatInfo mDataCompatInfo = new DataCompatInfo();

        public DataCompatInfo build() {
            return mDataCompatInfo;
        }

        public Builder setResolveVersion(int resolveVersion) {
            mDataCompatInfo.mResolveVersion = resolveVersion;
            return this;
        }

        public Builder setMinRsvVerWhenRestore(int minRsvVerWhenRestore) {
            mDataCompatInfo.mMinRsvVerWhenRestore = minRsvVerWhenRestore;
            return this;
        }

        public Builder setAppVerCode(int appVerCode) {
            mDataCompatInfo.mAppVerCode = appVerCode;
            return this;
        }
    }
}
