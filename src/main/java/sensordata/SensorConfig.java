package sensordata;

/**
 * Settings of the attitude sensor: sampling delay, sensor type, mode (1: report only past angle degrees of drift), angle, axis (1: ignore yaw) and frame rate.
 */
public class SensorConfig {
    /**
     * Delay, type and fps have setters only; mode, angle and axis can also be read back.
     */
    private int delay;
    private int type;
    private int mode;
    /**
     * Degrees of drift that mode 1 waits for before reporting.
     */
    private int angle;
    private int axis;
    private int fps;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAxis() {
        return axis;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
