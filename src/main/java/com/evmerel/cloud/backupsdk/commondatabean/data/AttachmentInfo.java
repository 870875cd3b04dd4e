/*
 * Describes one file attached to a module backup and converts it to and from a flat JSON object.
 * The fields are its name, original path, download path, size and MD5. toJsonObj writes each field
 * under one of the key constants, and toData reads the same constants back into this instance.
 * Those constants are therefore the contract between saved JSON and the class: changing one stops
 * earlier JSON from being read back. checkValid is the check a caller can make before relying on
 * the values.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块备份相关文件信息
 */
public class AttachmentInfo implements IJson<AttachmentInfo> {

    /**
     * 相关文件名，包括文件后缀名。如1.png,dictionary.db
     */
    private String mAttachmentName;

    /**
     * 模块备份相关文件的绝对路径，备份时原始文件的存放路径
     */
    private String mAttachmentAbsPath;

    /**
     * 下载相关文件的保存绝对路径
     */
    private String mDownloadAttachmentAbsPath;

    /**
     * 文件大小
     */
    private long mAttachmentSize;

    /**
     * 相关文件MD5值
     */
    private String mAttachmentMd5;

    private static final String ATTACHMENT_NAME = "mAttachmentName";
    private static final String ATTACHMENT_ABS_PATH = "mAttachmentAbsPath";
    private static final String DOWNLOAD_ATTACHMENT_ABS_PATH = "mDownloadAttachmentAbsPath";
    private static final String ATTACHMENT_SIZE = "mAttachmentSize";
    /**
     * The MD5 key is "mMD5", unlike the other keys, which match their field names; both toJsonObj
     * and toData use this constant, so a round trip still agrees.
     */
    private static final String ATTACHMENT_MD5 = "mMD5";

    /**
     * Valid only when the name and original path are non-empty and the size is strictly positive,
     * so a zero-byte file fails. The download path and MD5 are not checked.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(mAttachmentName) && !TextUtils.isEmpty(mAttachmentAbsPath) && mAttachmentSize > 0;
    }

    public String getAttachmentAbsPath() {
        return mAttachmentAbsPath;
    }

    public String getAttachmentMd5() {
        return mAttachmentMd5;
    }

    public String getAttachmentName() {
        return mAttachmentName;
    }

    public long getAttachmentSize() {
        return mAttachmentSize;
    }

    public String getDownloadAttachmentAbsPath() {
        return mDownloadAttachmentAbsPath;
    }

    public void setAttachmentAbsPath(String attachmentAbsPath) {
        this.mAttachmentAbsPath = attachmentAbsPath;
    }

    public void setAttachmentMd5(String attachmentMd5) {
        this.mAttachmentMd5 = attachmentMd5;
    }

    public void setAttachmentName(String attachmentName) {
        this.mAttachmentName = attachmentName;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.mAttachmentSize = attachmentSize;
    }

    public void setDownloadAttachmentAbsPath(String downloadAttachmentAbsPath) {
        this.mDownloadAttachmentAbsPath = downloadAttachmentAbsPath;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        // A null string field is left out of the object, because org.json's put with a null value
        // removes the key; toData then reads that key back as null.
        JSONObject json = new JSONObject();
        json.put(ATTACHMENT_NAME, mAttachmentName);
        json.put(ATTACHMENT_ABS_PATH, mAttachmentAbsPath);
        json.put(DOWNLOAD_ATTACHMENT_ABS_PATH, mDownloadAttachmentAbsPath);
        json.put(ATTACHMENT_SIZE, mAttachmentSize);
        json.put(ATTACHMENT_MD5, mAttachmentMd5);
        return json;
    }

    @Override
    public String toString() {
        return "AttachmentInfo{" +
                "mAttachmentName='" + mAttachmentName + '\'' +
                ", mAttachmentAbsPath='" + mAttachmentAbsPath + '\'' +
                ", mDownloadAttachmentAbsPath='" + mDownloadAttachmentAbsPath + '\'' +
                ", mAttachmentSize=" + mAttachmentSize +
                ", mAttachmentMd5='" + mAttachmentMd5 + '\'' +
                '}';
    }

    @Override
    public AttachmentInfo toData(JSONObject json) throws JSONException {
        // A null object leaves every field unchanged and still returns this, so the call can be
        // chained without a null check.
        if (json == null) {
            return this;
        }
        // Every field is overwritten. A missing or JSON-null key gives a null string, and a
        // missing or non-numeric size becomes 0, which then fails checkValid.
        mAttachmentName = JsonParserUtil.getString(ATTACHMENT_NAME, json);
        mAttachmentAbsPath = JsonParserUtil.getString(ATTACHMENT_ABS_PATH, json);
        mDownloadAttachmentAbsPath = JsonParserUtil.getString(DOWNLOAD_ATTACHMENT_ABS_PATH, json);
        mAttachmentSize = JsonParserUtil.getLong(ATTACHMENT_SIZE, json, 0);
        mAttachmentMd5 = JsonParserUtil.getString(ATTACHMENT_MD5, json);
        return this;
    }
}
