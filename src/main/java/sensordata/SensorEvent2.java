/*
 * Carries one attitude reading in mutable fields. The constructor fills the three angles, the
 * quaternion and the time. The three deltas are set only through their setters.
 */
package sensordata;

/**
 * One attitude reading: roll, pitch and yaw in degrees with their change since the previous reading, the rotation quaternion and the time.
 */
public class SensorEvent2 {
    private float roll;
    private float pitch;
    private float yaw;
    /**
     * The constructor and setQuaternion store the caller's array itself, not a copy, so later
     * writes to that array show up here.
     */
    private float[] quaternion;
    private long timestamp;
    /**
     * The three deltas stay 0f until their setters are called, because the constructor does not
     * take them.
     */
    private float deltaRoll;
    private float deltaPitch;
    private float deltaYaw;

    public SensorEvent2(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setQuaternion(float[] quaternion) {
        this.quaternion = quaternion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeltaRoll(float deltaRoll) {
        this.deltaRoll = deltaRoll;
    }

    public void setDeltaPitch(float deltaPitch) {
        this.deltaPitch = deltaPitch;
    }

    public void setDeltaYaw(float deltaYaw) {
        this.deltaYaw = deltaYaw;
    }
}
