/*
 * Builder fills the three fields, and toJsonObj writes them under keys equal to the field names.
 * Unlike the backup config, it has no validity check.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's answer to a restore offer: the module and whether it accepts the data (support code).
 */
public class SubModuleRestoreConfig {

    private int mModuleId;
    private String mModuleName;
    private int mSupportCode;

    private static final String MODULE_ID = "mModuleId";
    private static final String MODULE_NAME = "mModuleName";
    private static final String SUPPORT_CODE = "mSupportCode";

    public JSONObject toJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(MODULE_ID, mModuleId);
        // A null module name leaves the key out, because JSONObject.put with null removes it.
        json.put(MODULE_NAME, mModuleName);
        json.put(SUPPORT_CODE, mSupportCode);
        return json;
    }

    public static class Builder {

        /**
         * build hands back this one instance, so the builder and its result share state.
         */
        private final SubModuleRestoreConfig mConfig = new SubModuleRestoreConfig();

        public SubModuleRestoreConfig build() {
            return mConfig;
        }

        public Builder setModuleId(int moduleId) {
            mConfig.mModuleId = moduleId;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            mConfig.mModuleName = moduleName;
            return this;
        }

        public Builder setSupportCode(int supportCode) {
            mConfig.mSupportCode = supportCode;
            return this;
        }
    }
}
