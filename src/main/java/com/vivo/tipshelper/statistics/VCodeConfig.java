/*
 * Serializable holder that pairs a VCodeIdentifier given at construction with a support flag. The
 * flag starts true and this class has no setter for it, so isVCodeSupport returns true here.
 */
package com.vivo.tipshelper.statistics;

import java.io.Serializable;

import tips.statistics.VCodeIdentifier;

public class VCodeConfig implements Serializable {

    /**
     * vcode统计参数是否支持
     */
    private boolean vCodeSupport = true;

    private VCodeIdentifier vCodeIdentifier;

    public VCodeConfig(VCodeIdentifier vCodeIdentifier) {
        this.vCodeIdentifier = vCodeIdentifier;
    }

    public VCodeIdentifier getVCodeIdentifier() {
        return vCodeIdentifier;
    }

    public boolean isVCodeSupport() {
        return vCodeSupport;
    }
}
