/*
 * Holds one consumer's battery use: power per component, total power, usage time, foreground time
 * and foreground power, tagged with drain type, uid and name. Sippers are combined with add or
 * mergeSippers and rescaled with scale. normalize divides every power field by SECONDS_PER_HOUR
 * and both times by MILLIS_PER_SECOND; it is not idempotent, so a second call divides again.
 * readFromParcel must receive the same version as writeToParcel, because fields are read purely by
 * position and the front fields exist only from version 2.
 */
package com.cymerio.powersaving.model.v2;

import android.os.Parcel;

import com.vivo.vpower.BatterySipper;

public class PowerSipper {

    private static final Long MILLIS_PER_SECOND = 0x3e8L;

    private static final Double SECONDS_PER_HOUR = 3600.0D;

    public double bluePower;
    public double cameraPower;
    public double cpuPower;
    public double gpuPower;
    public double mobilePower;
    public String name;
    public double power;
    public double screenPower;
    public double sensorPower;

    // 前台使用情况
    public long frontTime; // 前台使用时间 ms
    public double frontPower; // 前台耗电量

    /**
     * Value kept when no uid has been read or set.
     */
    public int uid = -1000;
    // 表示功耗类型
    public BatterySipper.DrainType drainType;
    public double wifiPower;
    public long usageTime;

    {
        // Every new sipper starts as APP until readFromParcel overwrites it.
        drainType = BatterySipper.DrainType.APP;
    }

    /**
     * Folds sipper into targetSipper for the window start..end: components and total power are
     * summed, and times are clamped to the window length, with frontPower then recomputed from the
     * clamped split.
     */
    public static void mergeSippers(PowerSipper sipper, PowerSipper targetSipper, long start, long end) {
        if (sipper == null || targetSipper == null) {
            return;
        }

        long duration = end - start;

        targetSipper.cpuPower += sipper.cpuPower;
        targetSipper.screenPower += sipper.screenPower;
        targetSipper.gpuPower += sipper.gpuPower;
        targetSipper.mobilePower += sipper.mobilePower;
        targetSipper.wifiPower += sipper.wifiPower;
        targetSipper.cameraPower += sipper.cameraPower;
        targetSipper.bluePower += sipper.bluePower;
        targetSipper.sensorPower += sipper.sensorPower;
        targetSipper.power += sipper.power; // 返回之前应该除以3600


        targetSipper.frontPower += sipper.frontPower;

        // 需要计算背景耗电情况
        long backgroundTime = Math.max(targetSipper.usageTime - targetSipper.frontTime, 0) + Math.max(sipper.usageTime - sipper.frontTime, 0);
        long totalFrontTime = targetSipper.frontTime + sipper.frontTime;
        targetSipper.frontTime = Math.min(totalFrontTime, duration);
        // Background is limited to what the unclamped total foreground leaves of the window.
        // Example: duration 1000, target usage 600/front 400, sipper usage 500/front 300 gives
        // background 400, totalFrontTime 700, frontTime 700, kept background min(400, 300) = 300,
        // usageTime 1000.
        targetSipper.usageTime = Math.max(Math.min(backgroundTime, duration - totalFrontTime), 0) + targetSipper.frontTime;
        // Continuing the example, 300 ms of background gives 300 * 300 / 1000 = 90.
        double maxBackgroundPower = (targetSipper.usageTime - targetSipper.frontTime) * 300.0 / 1e3;
        // Whatever power is not foreground counts as background, clamped to 0..maxBackgroundPower.
        // With power 200 and frontPower 50, 150 is capped to 90.
        double backgroundPower = Math.max(Math.min(targetSipper.power - targetSipper.frontPower, maxBackgroundPower), 0);
        // The remainder is reassigned to the foreground (200 - 90 = 110), overwriting the sum made
        // above.
        targetSipper.frontPower = targetSipper.power - backgroundPower;
    }

    /**
     * Plain sum of all power and time fields with no clamping; drainType, uid and name stay as
     * they were, and this is returned for chaining.
     */
    public PowerSipper add(PowerSipper sipper) {
        if (sipper == null) {
            return this;
        } else {
            this.cpuPower += sipper.cpuPower;
            this.screenPower += sipper.screenPower;
            this.gpuPower += sipper.gpuPower;
            this.mobilePower += sipper.mobilePower;
            this.wifiPower += sipper.wifiPower;
            this.cameraPower += sipper.cameraPower;
            this.bluePower += sipper.bluePower;
            this.sensorPower += sipper.sensorPower;
            this.usageTime += sipper.usageTime;
            this.power += sipper.power;

            this.frontTime += sipper.frontTime;
            this.frontPower += sipper.frontPower;
            return this;
        }
    }

    public void normalize() {
        this.cpuPower /= SECONDS_PER_HOUR;
        this.screenPower /= SECONDS_PER_HOUR;
        this.gpuPower /= SECONDS_PER_HOUR;
        this.mobilePower /= SECONDS_PER_HOUR;
        this.wifiPower /= SECONDS_PER_HOUR;
        this.cameraPower /= SECONDS_PER_HOUR;
        this.bluePower /= SECONDS_PER_HOUR;
        this.sensorPower /= SECONDS_PER_HOUR;
        this.power /= SECONDS_PER_HOUR;
        this.frontPower /= SECONDS_PER_HOUR;
        this.usageTime /= MILLIS_PER_SECOND;
        this.frontTime /= MILLIS_PER_SECOND;
    }

    public void readFromParcel(Parcel parcel, int version) {
        // The int is used as an index into the enum's values, so an out-of-range value throws;
        // reads must mirror writeToParcel's order.
        this.drainType = BatterySipper.DrainType.values()[parcel.readInt()];
        this.usageTime = parcel.readLong();
        this.uid = parcel.readInt();
        this.name = parcel.readString();
        this.cpuPower = parcel.readDouble();
        this.screenPower = parcel.readDouble();
        this.gpuPower = parcel.readDouble();
        this.mobilePower = parcel.readDouble();
        this.wifiPower = parcel.readDouble();
        this.cameraPower = parcel.readDouble();
        this.bluePower = parcel.readDouble();
        this.sensorPower = parcel.readDouble();
        this.power = parcel.readDouble();
        // Below version 2, frontTime and frontPower keep whatever values they already had.
        if (version >= 2) {
            this.frontTime = parcel.readLong();
            this.frontPower = parcel.readDouble();
        }
    }

    /**
     * Scales only the power fields; usageTime and frontTime are unchanged.
     */
    public void scale(double factor) {
        this.cpuPower *= factor;
        this.screenPower *= factor;
        this.gpuPower *= factor;
        this.mobilePower *= factor;
        this.wifiPower *= factor;
        this.cameraPower *= factor;
        this.bluePower *= factor;
        this.sensorPower *= factor;
        this.power *= factor;
        this.frontPower *= factor;
    }

    public void writeToParcel(Parcel parcel, int version) {
        // Only the ordinal is written, so drainType must be non-null here, unlike in toString.
        parcel.writeInt(this.drainType.ordinal());
        parcel.writeLong(this.usageTime);
        parcel.writeInt(this.uid);
        parcel.writeString(this.name);
        parcel.writeDouble(this.cpuPower);
        parcel.writeDouble(this.screenPower);
        parcel.writeDouble(this.gpuPower);
        parcel.writeDouble(this.mobilePower);
        parcel.writeDouble(this.wifiPower);
        parcel.writeDouble(this.cameraPower);
        parcel.writeDouble(this.bluePower);
        parcel.writeDouble(this.sensorPower);
        parcel.writeDouble(this.power);
        if (version >= 2) {
            parcel.writeLong(this.frontTime);
            parcel.writeDouble(this.frontPower);
        }
    }

    @Override
    public String toString() {
        // Prints the drain type as its ordinal, or "null" when unset.
        return "BatterySipper[" + "type=" + (drainType != null ? drainType.ordinal() : "null") +
                ",usageTime=" + usageTime +
                ",uid=" + uid +
                ",cpuPower=" + cpuPower +
                ",screenPower=" + screenPower +
                ",gpuPower=" + gpuPower +
                ",mobilePower=" + mobilePower +
                ",wifiPower=" + wifiPower +
                ",cameraPower=" + cameraPower +
                ",bluePower=" + bluePower +
                ",sensorPower=" + sensorPower +
                ",name=" + name +
                ",power=" + power +
                ",frontTime=" + frontTime +
                ",frontPower=" + frontPower + "]";
    }

    /**
     * The drainType field is declared as BatterySipper.DrainType, not this nested enum.
     */
    public enum DrainType {
        IDLE,
        CELL,
        PHONE,
        WIFI,
        BLUETOOTH,
        SCREEN,
        CPU,
        GPU,
        MOBILEDATA,
        SENSOR,
        APP,
        QUALITY,
        INTERPOLATION,
        ULTRA_HD,
        Dynamic_Compensation,
        VIDEO_FRAME_HARDWARE,
        ENHANCED_DISPLAY,
        HOTSPOT,
    }

}
