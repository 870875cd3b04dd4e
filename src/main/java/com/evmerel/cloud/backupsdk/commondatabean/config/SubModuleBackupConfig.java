/*
 * Describes one backup module, filled field by field through Builder and serialised by toJsonObj
 * under keys equal to the field names. checkValid tests the three fields that must be present.
 * toJsonObj does not call checkValid and writes whatever has been set, valid or not.
 */
package com.evmerel.cloud.backupsdk.commondatabean.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module that the app offers for backup.
 */
public class SubModuleBackupConfig {

    /**
     * Defaults to 0, which checkValid rejects, so an id has to be set.
     */
    private int mModuleId;
    private String mBizTag;
    private String mModuleName;
    private int mSupportCode;
    private String mPkgName;

    private static final String MODULE_ID = "mModuleId";
    private static final String BIZ_TAG = "mBizTag";
    private static final String MODULE_NAME = "mModuleName";
    private static final String SUPPORT_CODE = "mSupportCode";
    private static final String PKG_NAME = "mPkgName";

    /**
     * Needs a module id above zero, a biz tag and a package name.
     */
    public boolean checkValid() {
        // Example: id 3 and a biz tag with an empty package name fails. Module name and support
        // code are not checked.
        return mModuleId > 0 && !TextUtils.isEmpty(mBizTag) && !TextUtils.isEmpty(mPkgName);
    }

    public JSONObject toJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(MODULE_ID, mModuleId);
        json.put(BIZ_TAG, mBizTag);
        json.put(MODULE_NAME, mModuleName);
        // Unset ints are written as 0; a null string passed to JSONObject.put removes its key, so
        // unset strings are left out.
        json.put(SUPPORT_CODE, mSupportCode);
        json.put(PKG_NAME, mPkgName);
        return json;
    }

    public static class Builder {

        /**
         * build returns this same instance, so setters called after build still change the
         * returned config.
         */
        private final SubModuleBackupConfig mConfig = new SubModuleBackupConfig();

        public SubModuleBackupConfig build() {
            return mConfig;
        }

        public Builder setModuleId(int moduleId) {
            mConfig.mModuleId = moduleId;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            mConfig.mBizTag = bizTag;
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

        public Builder setPkgName(String pkgName) {
            mConfig.mPkgName = pkgName;
            return this;
        }
    }
}
