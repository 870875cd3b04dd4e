/*
 * Plain holder with one int for each of seventeen transferable power-saving settings, each with
 * one getter and one setter. Nothing here reads or writes system state; callers fill the object
 * and read it back. There is no equals, hashCode or toString, so two instances compare by
 * identity. @Keep keeps the class through code shrinking.
 */
package com.cymerio.powersaving.transfer;

import androidx.annotation.Keep;

@Keep
public class TransferBeans {

    /**
     * Every field starts at -1. A getter returning -1 therefore means either that its setter was
     * never called or that -1 was stored, and the class cannot tell these apart.
     */
    private int autoEnterNightMode = -1;
    private int autoOpenSps = -1;
    /**
     * No field is final, and only the implicit no-argument constructor exists, so an instance
     * starts fully at -1 and is filled one field at a time.
     */
    private int autoOpenSpsAuth = -1;
    private int autoOpenSpsCloseNet = -1;
    private int autoOpenSpsLevel = -1;
    private int autoSaveExit = -1;
    private int autoSaveOpen = -1;
    private int autoSaveStashLevel = -1;
    private int autoSaveValue = -1;
    private int changeScreenRate = -1;
    private int changeScreenTime = -1;
    private int chargeLimitValue = -1;
    private int highTempStopCharge = -1;
    private int lastServiceOpen = -1;
    private int sleepModeEnable = -1;
    private int ralsaNoEnabled = -1;
    private int supportNightpearl = -1;

    /**
     * Each getter returns its field directly, with no conversion or default substitution.
     */
    public int getAutoEnterNightMode() {
        return autoEnterNightMode;
    }

    public int getAutoOpenSps() {
        return autoOpenSps;
    }

    public int getAutoOpenSpsAuth() {
        return autoOpenSpsAuth;
    }

    public int getAutoOpenSpsCloseNet() {
        return autoOpenSpsCloseNet;
    }

    public int getAutoOpenSpsLevel() {
        return autoOpenSpsLevel;
    }

    public int getAutoSaveExit() {
        return autoSaveExit;
    }

    public int getAutoSaveOpen() {
        return autoSaveOpen;
    }

    public int getAutoSaveStashLevel() {
        return autoSaveStashLevel;
    }

    public int getAutoSaveValue() {
        return autoSaveValue;
    }

    public int getChangeScreenRate() {
        return changeScreenRate;
    }

    public int getChangeScreenTime() {
        return changeScreenTime;
    }

    public int getChargeLimitValue() {
        return chargeLimitValue;
    }

    public int getHighTempStopCharge() {
        return highTempStopCharge;
    }

    public int getLastServiceOpen() {
        return lastServiceOpen;
    }

    public int getSleepModeEnable() {
        return sleepModeEnable;
    }

    public int getRalsaNoEnabled() {
        return ralsaNoEnabled;
    }

    public int getSupportNightpearl() {
        return supportNightpearl;
    }

    /**
     * Setters accept any int, including negatives and values outside any expected range, and
     * overwrite the earlier value without checks. Calling one twice keeps only the second value.
     */
    public void setAutoEnterNightMode(int autoEnterNightMode) {
        this.autoEnterNightMode = autoEnterNightMode;
    }

    public void setAutoOpenSps(int autoOpenSps) {
        this.autoOpenSps = autoOpenSps;
    }

    public void setAutoOpenSpsAuth(int autoOpenSpsAuth) {
        this.autoOpenSpsAuth = autoOpenSpsAuth;
    }

    public void setAutoOpenSpsCloseNet(int autoOpenSpsCloseNet) {
        this.autoOpenSpsCloseNet = autoOpenSpsCloseNet;
    }

    public void setAutoOpenSpsLevel(int autoOpenSpsLevel) {
        this.autoOpenSpsLevel = autoOpenSpsLevel;
    }

    public void setAutoSaveExit(int autoSaveExit) {
        this.autoSaveExit = autoSaveExit;
    }

    public void setAutoSaveOpen(int autoSaveOpen) {
        this.autoSaveOpen = autoSaveOpen;
    }

    public void setAutoSaveStashLevel(int autoSaveStashLevel) {
        this.autoSaveStashLevel = autoSaveStashLevel;
    }

    public void setAutoSaveValue(int autoSaveValue) {
        this.autoSaveValue = autoSaveValue;
    }

    public void setChangeScreenRate(int changeScreenRate) {
        this.changeScreenRate = changeScreenRate;
    }

    public void setChangeScreenTime(int changeScreenTime) {
        this.changeScreenTime = changeScreenTime;
    }

    public void setChargeLimitValue(int chargeLimitValue) {
        this.chargeLimitValue = chargeLimitValue;
    }

    public void setHighTempStopCharge(int highTempStopCharge) {
        this.highTempStopCharge = highTempStopCharge;
    }

    public void setLastServiceOpen(int lastServiceOpen) {
        this.lastServiceOpen = lastServiceOpen;
    }

    public void setSleepModeEnable(int sleepModeEnable) {
        this.sleepModeEnable = sleepModeEnable;
    }

    public void setRalsaNoEnabled(int ralsaNoEnabled) {
        this.ralsaNoEnabled = ralsaNoEnabled;
    }

    public void setSupportNightpearl(int supportNightpearl) {
        this.supportNightpearl = supportNightpearl;
    }
}
