/*
 * Summarizes one module's backup: module id, data size, record count, attachment flag and a nested
 * DataCompatInfo. toJsonObj and toData use the same key constants in both directions. The nested
 * compat info is written through its own toJsonObj and read through a fresh instance's toData.
 * Builder fills a single instance through the setters, and build returns that same object, so
 * setter calls on the builder after build still change it.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据汇总备份信息
 */
public class DataSummaryInfo implements IJson<DataSummaryInfo> {

    /**
     * 模块id
     */
    private int mModuleId;

    /**
     * 备份数据大小
     */
    private long mDataSize;

    /**
     * 数据条数
     */
    private int mDataCount;

    /**
     * 是否带有附件文件
     */
    private boolean mHasAttachment;

    /**
     * 数据兼容信息
     */
    private DataCompatInfo mDataCompatInfo;

    private static final String MODULE_ID = "mModuleId";
    private static final String DATA_SIZE = "mDataSize";
    private static final String DATA_COUNT = "mDataCount";
    private static final String HAS_ATTACHMENT = "mHasAttachment";
    private static final String DATA_COMPAT_INFO = "mDataCompatInfo";

    /**
     * Requires a positive module id and a compat info whose getResolveVersion is positive. Size,
     * count and the attachment flag are not checked.
     */
    public boolean checkValid(){
        return mModuleId > 0 && mDataCompatInfo != null && mDataCompatInfo.getResolveVersion() > 0;
    }

    public DataCompatInfo getDataCompatInfo() {
        return mDataCompatInfo;
    }

    public int getDataCount() {
        return mDataCount;
    }

    public long getDataSize() {
        return mDataSize;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public boolean isHasAttachment() {
        return mHasAttachment;
    }

    public void setDataCompatInfo(DataCompatInfo dataCompatInfo) {
        this.mDataCompatInfo = dataCompatInfo;
    }

    public void setDataCount(int dataCount) {
        this.mDataCount = dataCount;
    }

    public void setDataSize(long dataSize) {
        this.mDataSize = dataSize;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.mHasAttachment = hasAttachment;
    }

    public void setModuleId(int moduleId) {
        this.mModuleId = moduleId;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(MODULE_ID, mModuleId);
        json.put(DATA_SIZE, mDataSize);
        json.put(DATA_COUNT, mDataCount);
        json.put(HAS_ATTACHMENT, mHasAttachment);
        // Compat info is optional on output; when it is null the key is simply omitted.
        if (mDataCompatInfo != null){
            json.put(DATA_COMPAT_INFO,mDataCompatInfo.toJsonObj());
        }
        return json;
    }

    @Override
    public DataSummaryInfo toData(JSONObject json) throws JSONException {
        if (json == null) {
            return this;
        }
        // A missing or unparseable number defaults to 0, so a summary with no module id fails
        // checkValid.
        mModuleId = JsonParserUtil.getInt(MODULE_ID, json, 0);
        mDataSize = JsonParserUtil.getLong(DATA_SIZE, json, 0);
        mDataCount = JsonParserUtil.getInt(DATA_COUNT, json, 0);
        // False when the key is missing or JSON null, or when getBoolean cannot read the value as
        // a boolean.
        mHasAttachment = JsonParserUtil.getBoolean(HAS_ATTACHMENT, json);
        // A fresh DataCompatInfo is always built and given the nested object. When the key is
        // missing or not a JSON object it receives null instead, and what mDataCompatInfo then
        // holds depends on DataCompatInfo.toData.
        DataCompatInfo dataCompatInfo = new DataCompatInfo();
        mDataCompatInfo = dataCompatInfo.toData(JsonParserUtil.getObject(DATA_COMPAT_INFO, json));
        return this;
    }

    /**
     * SummaryInfo构造类
     */
    public static class Builder {

        /**
         * Created once in the constructor and returned by build without copying, so each Builder
         * yields exactly one shared object.
         */
        private final DataSummaryInfo mDataSummaryInfo;

        public Builder() {
            mDataSummaryInfo = new DataSummaryInfo();
        }

        public DataSummaryInfo build() {
            return mDataSummaryInfo;
        }

        public Builder setDataCompatInfo(DataCompatInfo dataCompat) {
            mDataSummaryInfo.setDataCompatInfo(dataCompat);
            return this;
        }

        public Builder setDataCount(int dataCount) {
            mDataSummaryInfo.setDataCount(dataCount);
            return this;
        }

        public Builder setDataSize(long dataSize) {
            mDataSummaryInfo.setDataSize(dataSize);
            return this;
        }

        public Builder setHasAttachment(boolean hasAttachment) {
            mDataSummaryInfo.setHasAttachment(hasAttachment);
            return this;
        }

        public Builder setModuleId(int moduleId) {
            mDataSummaryInfo.setModuleId(moduleId);
            return this;
        }
    }
}
