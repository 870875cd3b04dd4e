/*
 * Holds one app's row for the background-power screens: name, package, power figures, flags and
 * icon. It is filled through setters by AbeUtils or from a MaliceAppVo, and read by
 * BgManageAdapter when binding a row and when passing a copy to the description screen. It is
 * Serializable so a copy can travel in an Intent extra, and Cloneable so that copy can be made.
 */
package com.cymerio.powersaving.abe;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable, Cloneable {
    private String appName;//app名称
    private String appNamePinyin;
    private String packageName;//app 包名
    private String versionName; //版本名
    private int versionCode;
    private List<Bitmap> iconList;
    /**
     * Drawable is not Serializable, so this must be null on any instance that is serialized;
     * BgManageAdapter clears it on a clone first.
     */
    private Drawable appIcon;
    /**
     * Separate from the int userKill below; the boolean overload of setUserKill writes this one
     * and isUserKill reads it, and BgManageAdapter uses it to choose the summary.
     */
    private boolean isUserKill; //用户是否选择限制后台
    private int id;
    private int uid;
    private int level; // 等级
    private int appType;//app类型
    private boolean isChange;
    private double power;//耗电量
    private String powerValue;//耗电量展示值
    private int isHighPower;//是否有高耗电
    /**
     * Written by setUserKill(int) and read by getUserKill; nothing in this class keeps it in step
     * with the boolean isUserKill.
     */
    private int userKill;//系统对该app限制后台行为
    private boolean isNew;
    private int highPowerConut;
    /**
     * AbeUtils treats 1 as the user having chosen, which, combined with the temporary kill value,
     * decides the boolean user-kill flag.
     */
    private int isUserChoice;
    private double maxPower;
    private int buttonStatus;
    private static final String TAG = "AppInfo";

    /**
     * Object.clone makes a shallow copy: the copy shares appIcon, iconList and the strings, so
     * replacing a field on the copy leaves the original alone, but changing a shared object
     * affects both.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public AppInfo() {
        super();
    }



    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppNamePinyin() {
        return appNamePinyin;
    }

    public int getAppType() {
        return appType;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public int getHighPowerConut() {
        return highPowerConut;
    }


    public List<Bitmap> getIconList() {
        return iconList;
    }

    public int getId() {
        return id;
    }

    public int getIsHighPower() {
        return isHighPower;
    }

    public int getIsUserChoice() {
        return isUserChoice;
    }

    public int getLevel() {
        return level;
    }

    public double getMaxPower() {
        return maxPower;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getPower() {
        return power;
    }

    public String getPowerValue() {
        return powerValue;
    }


    public int getUid() {
        return uid;
    }

    public int getUserKill() {
        return userKill;
    }


    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isChange() {
        return isChange;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUserKill() {
        return isUserKill;
    }










    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public void setAppNamePinyin(String appNamePinyin) {
        this.appNamePinyin = appNamePinyin;
    }


    public void setAppType(int appType) {
        this.appType = appType;
    }


    public void setButtonStatus(int buttonStatus) {
        // Logs the int userKill alongside the status, not the boolean isUserKill.
        PowerSavingLog.debug(TAG, "setButtonStatus buttonStatus " + buttonStatus + " userKill " + userKill);
        this.buttonStatus = buttonStatus;
    }


    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }


    public void setHighPowerConut(int highPowerConut) {
        this.highPowerConut = highPowerConut;
    }


    public void setIconList(List<Bitmap> iconList) {
        this.iconList = iconList;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setIsHighPower(int isHighPower) {
        this.isHighPower = isHighPower;
    }


    public void setIsUserChoice(int isUserChoice) {
        this.isUserChoice = isUserChoice;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setMaxPower(double maxPower) {
        this.maxPower = maxPower;
    }


    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setPower(double power) {
        this.power = power;
    }


    public void setPowerValue(String powerValue) {
        this.powerValue = powerValue;
    }




    public void setUid(int uid) {
        this.uid = uid;
    }


    /**
     * The overloads choose the field by argument type: a boolean goes to isUserKill, an int to
     * userKill.
     */
    public void setUserKill(boolean isUserKill) {
        this.isUserKill = isUserKill;
    }


    public void setUserKill(int userKill) {
        this.userKill = userKill;
    }



    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public String toString() {
        return "AppInfo [id=" + id + ", uid=" + uid + ", appName=" + appName + ", appNamePinyin=" + appNamePinyin +
                ", packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode +
                ", appIcon=" + appIcon + ", iconList=" + iconList + ", isUserKill=" + isUserKill + ", appType=" +
                appType + ", isChange=" + isChange +  ", power=" + power + ", powerValue=" + powerValue + ", isHighPower=" + isHighPower +
                ", userKill=" + userKill + ", isNew=" + isNew + ", highPowerConut=" + highPowerConut + ", isUserChoice=" +
                isUserChoice + "]";
    }



    public AppInfo(MaliceAppVo vo) {
        // Which setUserKill overload runs at the end depends on the return type of vo.getUserKill.
        // An isNew of 1 maps to true and any other value to false; icon, level and buttonStatus
        // keep their defaults.
        super();
        setAppName(vo.getName());
        setAppType(vo.getExceptionType());
        setId(vo.getId());
        setIsUserChoice(vo.getIsUserChoice());
        if (vo.getIsNew() == 1) {
            setNew(true);
        } else {
            setNew(false);
        }
        setPackageName(vo.getPackageName());
        setPower(vo.getPower());
        setUid(vo.getUid());
        setUserKill(vo.getUserKill());
    }
}
