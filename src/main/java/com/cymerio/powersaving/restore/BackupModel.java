/*
 * A value holder for power and charging settings. Each field has a getter and setter with no
 * checks, so any value is stored exactly as given. The FUNC constants give three states for int
 * switches: open, closed and not supported.
 */
package com.cymerio.powersaving.restore;

public class BackupModel {
    /**
     * These fields start with fixed values that hold until a setter runs. Auth and the main switch
     * start off, network disabling and the last-power flag start on, and the power level and
     * support both start at 1.
     */
    private boolean openSpsAuth = false;
    private boolean openSpsDisableNet = true;
    private boolean openLastPower = true;
    private int openSpsPower = 1;
    private int mSpsSupport = 1;
    private boolean openSps = false;
    /**
     * The ints from here to monsterKey have no initialiser, so they start at 0, the same as an
     * explicitly stored 0.
     */
    private int nightMode;
    private int displayCharge;
    private int autoOpenCharge;
    private int autoExitCharge;
    private int ultrafastCharge;
    private int screenCharge;
    private int balanceCharge;
    private int optimizeCharge;
    private int screenTimeCharge;
    private int refreshCharge;
    private int sleepMode;
    private int monsterKey;
    /**
     * An explicit 0, which matches the int default.
     */
    private int healthPower = 0;
    /**
     * Free-form text that stays null until it is set.
     */
    private String extras;
    /**
     * These four start at FUNC_CLOSE, so an unset value reads as closed rather than as 0.
     */
    private int highTmpOpen = FUNC_CLOSE;
    private int chargeLimit = FUNC_CLOSE;
    private int ralsaNo = FUNC_CLOSE;
    private int sleepModePad = FUNC_CLOSE;
    /**
     * Open state for the int switches.
     */
    public static final int FUNC_OPEN = 1;
    /**
     * Closed state, and the starting value of the four fields above.
     */
    public static final int FUNC_CLOSE = -1;
    /**
     * A large value that differs from both 1 and -1, so "not supported" cannot be mistaken for
     * either switch state.
     */
    public static final int FUNC_NOT_SUPPORT = 4097;

    public int getSleepModePad() {
        return sleepModePad;
    }

    public void setSleepModePad(int sleepModePad) {
        this.sleepModePad = sleepModePad;
    }

    public int getRalsaNo() {
        return ralsaNo;
    }

    public void setRalsaNo(int ralsaNo) {
        this.ralsaNo = ralsaNo;
    }

    public int getChargeLimit() {
        return chargeLimit;
    }

    /**
     * Accepts any int. Nothing limits it to the FUNC constants.
     */
    public void setChargeLimit(int chargeLimit) {
        this.chargeLimit = chargeLimit;
    }

    public int getHighTmpOpen() {
        return highTmpOpen;
    }

    public void setHighTmpOpen(int highTmpOpen) {
        this.highTmpOpen = highTmpOpen;
    }

    public int getNightMode() {
        return nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public int getDisplayCharge() {
        return displayCharge;
    }

    public void setDisplayCharge(int displayCharge) {
        this.displayCharge = displayCharge;
    }

    public int getAutoOpenCharge() {
        return autoOpenCharge;
    }

    public void setAutoOpenCharge(int autoOpenCharge) {
        this.autoOpenCharge = autoOpenCharge;
    }

    public int getAutoExitCharge() {
        return autoExitCharge;
    }

    public void setAutoExitCharge(int autoExitCharge) {
        this.autoExitCharge = autoExitCharge;
    }

    public int getUltrafastCharge() {
        return ultrafastCharge;
    }

    public void setUltrafastCharge(int ultrafastCharge) {
        this.ultrafastCharge = ultrafastCharge;
    }

    public int getScreenCharge() {
        return screenCharge;
    }

    public void setScreenCharge(int screenCharge) {
        this.screenCharge = screenCharge;
    }

    public int getBalanceCharge() {
        return balanceCharge;
    }

    public void setBalanceCharge(int balanceCharge) {
        this.balanceCharge = balanceCharge;
    }

    public int getOptimizeCharge() {
        return optimizeCharge;
    }

    public void setOptimizeCharge(int optimizeCharge) {
        this.optimizeCharge = optimizeCharge;
    }

    public int getScreenTimeCharge() {
        return screenTimeCharge;
    }

    public void setScreenTimeCharge(int screenTimeCharge) {
        this.screenTimeCharge = screenTimeCharge;
    }

    public int getRefreshCharge() {
        return refreshCharge;
    }

    public void setRefreshCharge(int refreshCharge) {
        this.refreshCharge = refreshCharge;
    }

    /**
     * Reads the mSpsSupport field under a name without the m prefix.
     */
    public int getSpsSupport() {
        return mSpsSupport;
    }

    public void setSpsSupport(int mSpsSupport) {
        this.mSpsSupport = mSpsSupport;
    }

    public boolean isOpenSps() {
        return openSps;
    }

    public void setOpenSps(boolean openSps) {
        this.openSps = openSps;
    }

    public boolean isOpenSpsAuth() {
        return openSpsAuth;
    }

    public void setOpenSpsAuth(boolean openSpsAuth) {
        this.openSpsAuth = openSpsAuth;
    }

    public boolean isOpenSpsDisableNet() {
        return openSpsDisableNet;
    }

    public void setOpenSpsDisableNet(boolean openSpsDisableNet) {
        this.openSpsDisableNet = openSpsDisableNet;
    }

    public int getOpenSpsPower() {
        return openSpsPower;
    }

    public void setOpenSpsPower(int openSpsPower) {
        this.openSpsPower = openSpsPower;
    }

    public boolean isOpenLastPower() {
        return openLastPower;
    }

    public void setOpenLastPower(boolean openLastPower) {
        this.openLastPower = openLastPower;
    }

    public int getHealthPower() {
        return healthPower;
    }

    public void setHealthPower(int healthPower) {
        this.healthPower = healthPower;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void setMonsterKey(int monsterKey) {
        this.monsterKey = monsterKey;
    }

    public int getMonsterKey() {
        return monsterKey;
    }

    /**
     * Stored as given, with no parsing or length limit.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
