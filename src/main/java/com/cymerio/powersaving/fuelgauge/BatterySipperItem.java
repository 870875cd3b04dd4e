/*
 * Holds one row of the battery-usage ranking: per-component power figures, time counters, a
 * display title and icon, and a set of extra package names for rows that merge several apps. A row
 * is filled either by the detailed constructor or by update/setFrom from a PowerSipper. accumulate
 * then folds other rows into it, copy makes a shallow duplicate, and comparePower orders rows by
 * total power from highest to lowest.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import app.batterystats.ListItem;

import com.cymerio.powersaving.model.v2.PowerSipper;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 电池消耗项
 */
public class BatterySipperItem extends ListItem implements Comparable {

    public Drawable icon;//图标

    public int iconId;//图标id

    public double totalPower;//总计功耗

    public double mainPower;

    public long usageTimeMs;//使用时间

    final Context context;

    public int foregroundTime;

    public int foregroundCount;

    public int cpuTime;

    public int wakeTime;

    public double percent;

    public double consumedPower;

    public PowerUsageDetail.DrainType drainType;

    public String packageName;//存储包名

    /**
     * Created on first use by addPackage or addPackages, so it stays null until a package is
     * added; getPackages treats null as empty.
     */
    public Set iconPackages;

    /**
     * Copies field by field, so icon and iconPackages end up as the same object references in both
     * items; a null input gives null.
     */
    public static BatterySipperItem copy(BatterySipperItem item) {
        if (item == null) {
            return null;
        }
        BatterySipperItem r = new BatterySipperItem(item.context);
        r.icon = item.icon;
        r.uid = item.uid;
        r.cpuPower = item.cpuPower;
        r.screenPower = item.screenPower;
        r.gpuPower = item.gpuPower;
        r.mobilePower = item.mobilePower;
        r.wifiPower = item.wifiPower;
        r.cameraPower = item.cameraPower;
        r.bluePower = item.bluePower;
        r.sensorPower = item.sensorPower;
        r.frontTime = item.frontTime;
        r.frontPower = item.frontPower;
        r.usageTime = item.usageTime;
        r.backgroundPower = item.backgroundPower;
        r.sensorPowerTotal = item.sensorPowerTotal;
        r.title = item.title;
        r.iconId = item.iconId;
        r.totalPower = item.totalPower;
        r.mainPower = item.mainPower;
        r.usageTimeMs = item.usageTimeMs;
        r.foregroundTime = item.foregroundTime;
        r.foregroundCount = item.foregroundCount;
        r.cpuTime = item.cpuTime;
        r.wakeTime = item.wakeTime;
        r.percent = item.percent;
        r.consumedPower = item.consumedPower;
        r.drainType = item.drainType;
        r.packageName = item.packageName;
        r.iconPackages = item.iconPackages;
        return r;
    }

    /**
     * Creates the set even when pkgName is null, and skips null names; a duplicate name leaves the
     * set unchanged.
     */
    public void addPackage(String pkgName) {
        if (iconPackages == null) {
            iconPackages = new HashSet<>();
        }
        if (pkgName != null) {
            iconPackages.add(pkgName);
        }
    }

    public void addPackages(List pkgName) {
        if (iconPackages == null) {
            iconPackages = new HashSet<>();
        }
        if (pkgName != null) {
            iconPackages.addAll(pkgName);
        }
    }

    /**
     * Adds every counter of item into this item and returns this, so calls can be chained; a null
     * item changes nothing.
     */
    public BatterySipperItem accumulate(BatterySipperItem item) {
        if (item == null) {
            return this;
        }
        this.cpuPower += item.cpuPower;
        this.screenPower += item.screenPower;
        this.gpuPower += item.gpuPower;
        this.mobilePower += item.mobilePower;
        this.wifiPower += item.wifiPower;
        this.cameraPower += item.cameraPower;
        this.bluePower += item.bluePower;
        this.sensorPower += item.sensorPower;
        this.frontTime += item.frontTime;
        this.frontPower += item.frontPower;
        this.usageTime += item.usageTime;
        this.backgroundPower += item.backgroundPower;
        this.backgroundTime += item.backgroundTime;
        this.sensorPowerTotal += item.sensorPowerTotal;
        // Adds to totalPower first and then copies the new total into mainPower, so mainPower
        // always ends equal to totalPower: 2.0 plus 1.5 gives 3.5 for both, whatever mainPower
        // held before.
        this.mainPower = this.totalPower += item.totalPower;
        this.usageTimeMs += item.usageTimeMs;
        this.foregroundTime += item.foregroundTime;
        this.foregroundCount += item.foregroundCount;
        this.cpuTime += item.cpuTime;
        this.wakeTime += item.wakeTime;
        this.percent += item.percent;
        this.consumedPower += item.consumedPower;
        // The other item's package is recorded only when it differs from this item's own
        // packageName. This item's own name is never put into the set here.
        if (item.packageName != null && !item.packageName.equals(this.packageName)) {
            this.addPackage(item.packageName);
        }
        // Merges the other item's set, which may already hold names from earlier merges.
        this.addPackages(item.getPackages());
        return this;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not a BatterySipperItem.
        return comparePower((BatterySipperItem) o);
    }

    public BatterySipperItem(Context context) {
        this.context = context;
    }

    /**
     * Init sipper's uid,pkgName and drawable ,before calls updateIcon.
     *
     * @param name         item's label
     * @param drainType    item's type
     * @param appId        icon id
     * @param uid          uid
     * @param valueArray   value[0] is the total power
     * @param defaultIcon  icon
     */
    public BatterySipperItem(Context context, String name, PowerUsageDetail.DrainType drainType, int appId, int uid, double[] valueArray, Drawable defaultIcon) {
        this.context = context;
        this.icon = defaultIcon;
        this.title = name;
        this.drainType = drainType;
        if (valueArray != null) {
            totalPower = valueArray[0];
            mainPower = totalPower;
        }
        if (appId != 0) {
            this.iconId = appId;
        }
        if ((name == null || appId == 0) && uid != 0) {
            this.uid = uid;
            this.packageName = name;
        }
    }

    /**
     * @param item
     * @return 修改后的BatterySipper
     */
    public BatterySipperItem setFrom(PowerSipper item) {
        return update(item, false);
    }

    /**
     * When type is false, the item is also labelled with the sipper's name and marked as APP; when
     * true, the title, packageName and drainType are kept.
     */
    public BatterySipperItem update(PowerSipper item, boolean type) {

        this.uid = item.uid;
        this.cpuPower = item.cpuPower;
        this.screenPower = item.screenPower;
        this.gpuPower = item.gpuPower;
        this.mobilePower = item.mobilePower;
        this.wifiPower = item.wifiPower;
        this.cameraPower = item.cameraPower;
        this.bluePower = item.bluePower;
        this.sensorPower = item.sensorPower;
        this.frontTime = item.frontTime;
        this.frontPower = item.frontPower;
        // Stores the non-foreground part of usage: a usage of 600 with a front time of 200 gives
        // 400. usageTimeMs below keeps the full 600.
        this.usageTime = item.usageTime - item.frontTime;
        // Background power is derived the same way, as total power minus foreground power.
        this.backgroundPower = item.power - item.frontPower;
        this.sensorPowerTotal = item.sensorPower;
        this.totalPower = item.power;
        this.mainPower = item.power;
        this.usageTimeMs = item.usageTime;
        if (!type) { // set name and mark as APP item
            this.packageName = item.name;
            this.drainType = PowerUsageDetail.DrainType.APP;
            this.title = item.name;
        }
        return this;
    }

    /**
     * Arguments are reversed to sort in descending order. With this at 2.0 and o at 5.0,
     * Double.compare(5.0, 2.0) is positive, so this sorts after o.
     */
    public int comparePower(BatterySipperItem o) {
        // 降序排列
        return Double.compare(o.getPower(), getPower());
    }

    /**
     * Returns a new list each time, so callers can change it without touching iconPackages.
     */
    public ArrayList getPackages() {
        if (iconPackages == null) {
            return new ArrayList(0);
        }
        return new ArrayList(iconPackages);
    }

    public double getUsageTime() {
        return (double) usageTimeMs;
    }

    public double getPower() {
        return totalPower;
    }

    /**
     * On any exception the error is logged and the existing icon is kept.
     */
    public void updateIcon(Context context, ColorFilter filter) {
        try {
            this.icon = CommonUtils.createIconBitmapWithBorder(context, icon, packageName, filter);
        } catch (Exception e) {
            PowerSavingLog.error("BatterySipper", "updateSipperDrawable failed " + e.getMessage());
        }
    }
}
