package com.vivo.tipshelper.data.bean;

/**
 * A tips page as the server describes it; its links are relative to the answer's base url until
 * the parser joins them.
 */
public class WebDetail extends BaseBody {
    /**
     * These links are relative to getBaseUrl() until the parser joins them. Reading them before
     * that gives paths, not full URLs.
     */
    private String shareLink;
    private String shareIconUri;
    private String videoUri;
    private String jumpH5Url;
    private String richTextUrl;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareIconUri() {
        return shareIconUri;
    }

    public void setShareIconUri(String shareIconUri) {
        this.shareIconUri = shareIconUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getJumpH5Url() {
        return jumpH5Url;
    }

    public void setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
    }

    public String getRichTextUrl() {
        return richTextUrl;
    }

    public void setRichTextUrl(String richTextUrl) {
        this.richTextUrl = richTextUrl;
    }
}
