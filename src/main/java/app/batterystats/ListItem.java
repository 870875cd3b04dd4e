package app.batterystats;

/**
 * Power and time counters of one battery consumer (an app or a hardware part), as the battery
 * statistics hand them out. Powers are in mAh, times in milliseconds.
 */
public class ListItem {
    public int uid;
    public String title;
    public String label;
    public int flags;

    /**
     * Every counter starts at 0, and title and label start at null, until filled in.
     */
    public double power;
    public double cpuPower;
    public double screenPower;
    public double gpuPower;
    public double mobilePower;
    public double wifiPower;
    public double gpsPower;
    public double cameraPower;
    public double bluePower;
    public double sensorPower;
    public double sensorPowerTotal;
    public double frontPower;
    public double backgroundPower;
    public double screenCpuPower;
    public double basePower;
    public double foregroundPower;
    public double wlanPower;

    public long frontTime;
    public long usageTime;
    public long backgroundTime;
    public long wlanTime;
    public long batteryTimestamp;
}
