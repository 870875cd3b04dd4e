/*
 * Receives each throttled output of AngleCalculator: pitch, roll and yaw in degrees, the
 * quaternion they came from, and its time in nanoseconds.
 */
package sensor.angle;

interface AttitudeListener {
    void onAttitude(float[] angles, float[] quaternion, long timestampNs);
}
