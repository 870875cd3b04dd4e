package com.vivo.tipshelper.data.bean;

/**
 * Envelope fields of a tips server answer, copied onto the parsed body.
 */
public class BaseBody {
    private String stat;
    private String msg;
    /**
     * The base that WebDetail's relative links are joined to.
     */
    private String baseUrl;

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
