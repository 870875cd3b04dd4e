/*
 * Turns rotation sensor events into Euler angles for one AttitudeListener. onSensorChanged routes
 * the rotation vector and type-66629 events to handlers that produce a quaternion and seed the
 * starting pose on the first event. dispatchQuaternion then either emits the quaternion directly
 * or uses AngleAnimator to animate from the current pose to the new one with SLERP, writing each
 * step into startQuat so the next animation starts where the last one got to. Every output passes
 * through processInterpolated, which drops outputs less than 15 ms apart, converts to pitch, roll
 * and yaw in degrees, and calls the listener.
 */
package sensor.angle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Arrays;

import util.Logger;
import sensordata.SensorConfig;

class AngleCalculator implements SensorEventListener {

    // 最近一次处理四元数的时间
    private long lastAngleTime;

    // 最近一次四元数的系统事件
    private long lastTimestamp;

    // 最近一次更新的四元素数据
    private final float[] rotationQuat = new float[4];
    // 渐变的四元素数据
    private final float[] startQuat = new float[4];

    /**
     * Scratch arrays reused to avoid allocations. tmpStartQuat and tmpEndQuat hold the ends of the
     * current animation and are overwritten by the next dispatch.
     */
    private final float[] tmpQuat = new float[4];
    private final float[] tmpStartQuat = new float[4];
    private final float[] tmpEndQuat = new float[4];
    /**
     * Handed to the listener and overwritten on the next output, so a listener that keeps the
     * values must copy them.
     */
    private final float[] angles = new float[3];
    private final float[] rotationMatrix = new float[9];

    /**
     * When null, every event is dispatched and yaw is reported.
     */
    private SensorConfig config;
    private final AngleAnimator animator = new AngleAnimator();
    private AttitudeListener listener;

    private SensorManager sensorManager;

    // 两个四元数之间的夹角（弧度）
    private float quatAngle(float[] q1, float[] q2) {
        // Uses the absolute dot product because q and -q are the same rotation; the rotation angle
        // is 2·acos(|dot|). Before the first dispatch rotationQuat is all zeros, so dot is 0 and
        // the angle is π (180°), which exceeds any threshold below that.
        float d = q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3];

        // Math.min(1, ...) 用于规避浮点误差导致 d 大于 1 的情况
        return (float) (Math.acos(Math.min(1, Math.abs(d))) * 2.0);
    }

    // 四元素转欧拉
    private void toEuler(float[] quat, float[] euler) {
        // Quaternions here are held w-first, as SensorManager.getQuaternionFromVector writes them.
        // Reordering to x, y, z, w gives the layout getRotationMatrixFromVector reads, and
        // getOrientation then yields azimuth, pitch and roll in radians.
        reorderQuaternion(tmpQuat, quat);
        rotationVectorToOrientation(tmpQuat, euler);
    }

    private void rotationVectorToOrientation(float[] quat, float[] euler) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, quat);
        SensorManager.getOrientation(rotationMatrix, euler);
    }

    private void rotationVectorToQuaternion(float[] rotationVector, float[] quat) {
        SensorManager.getQuaternionFromVector(quat, rotationVector);
    }

    private void reorderQuaternion(float[] to, float[] from) {
        to[0] = from[1];
        to[1] = from[2];
        to[2] = from[3];
        to[3] = from[0];
    }

    // 对四元数求负
    private float[] negateQuaternion(float[] q) {
        // Works in place and returns the same array; flipping every sign picks the other
        // hemisphere for the same rotation.
        q[0] = -q[0];
        q[1] = -q[1];
        q[2] = -q[2];
        q[3] = -q[3];
        return q;
    }

    // 归一化四元数（确保四元数长度为1）
    private float[] normalizeQuaternion(float[] q) {
        // Normalizes in place and returns the same array, so callers may ignore the return value.
        float x = q[0], y = q[1], z = q[2], w = q[3];
        float length = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // 避免除零错误
        if (length > 0.0001f) {
            q[0] /= length;
            q[1] /= length;
            q[2] /= length;
            q[3] /= length;
        } else {
            // 如果四元数长度接近零，设置为单位四元数
            q[0] = 1.0f;
            // Identity rotation in the w-first layout, used for a zero-length or unset quaternion
            // instead of dividing by zero.
            q[1] = q[2] = q[3] = 0.0f;
        }
        return q;
    }

    // SLERP 插值（球面线性插值），用于四元数平滑过渡
    private float[] slerpQuaternion(float[] q1, float[] q2, float t) {
        // 如果 t 接近 0，返回 q1
        if (t <= 0.001f) return Arrays.copyOf(q1, 4);

        // q2可能会被修改，所以必须复制一份
        q2 = Arrays.copyOf(q2, 4);

        // 计算四元数点积
        float dot = q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3];

        // 如果四元数方向相反，取反其中一个以确保最短路径
        if (dot < 0.0f) {
            // slerpQuaternion never changes its inputs and always returns a new array: the early
            // exits copy, and q2 was copied before this in-place negation. Flipping q2 when dot is
            // negative makes the interpolation take the shorter arc; for example, dot -0.6 becomes
            // 0.6.
            dot = -dot;
            q2 = negateQuaternion(q2);
        }

        // 如果 t 接近 1，返回 q2
        if (t >= 0.999f) return q2;

        // 如果四元数几乎相同，直接返回 q1
        if (dot > 0.9999f) {
            // Nearly identical inputs return q1 whatever t is, which avoids dividing by a sine
            // close to zero below.
            return Arrays.copyOf(q1, 4);
        }

        // 四元数较近时，使用线性插值而不是完整的 SLERP
        if (dot > 0.995f) {
            // For dot between 0.995 and 0.9999 the arc is small enough that a normalized linear
            // blend replaces the trigonometric weights.
            return lerpQuaternion(q1, q2, t);
        }

        // 计算夹角
        float theta_0 = (float) Math.acos(dot);
        float sin_theta_0 = (float) Math.sin(theta_0);

        // SLERP 插值
        float theta_t = theta_0 * t;
        double sin_theta_t = Math.sin(theta_t);

        // Standard SLERP weights. Example: dot 0 gives theta_0 = π/2 and sin_theta_0 = 1; at t =
        // 0.5 both s0 and s1 are sin(π/4) ≈ 0.707, which gives the unit-length midpoint.
        float s0 = (float) (Math.sin((1.0f - t) * theta_0) / sin_theta_0);
        float s1 = (float) (sin_theta_t / sin_theta_0);

        return new float[]{
                s0 * q1[0] + s1 * q2[0],
                s0 * q1[1] + s1 * q2[1],
                s0 * q1[2] + s1 * q2[2],
                s0 * q1[3] + s1 * q2[3]
        };
    }

    // 四元数线性插值（LERP，当两个四元数非常接近时使用）
    private float[] lerpQuaternion(float[] q1, float[] q2, float t) {
        // Blends each component and then renormalizes, because a straight-line blend of unit
        // quaternions is shorter than 1.
        float x = q1[0] + t * (q2[0] - q1[0]);
        float y = q1[1] + t * (q2[1] - q1[1]);
        float z = q1[2] + t * (q2[2] - q1[2]);
        float w = q1[3] + t * (q2[3] - q1[3]);

        // 归一化结果
        return normalizeQuaternion(new float[]{x, y, z, w});
    }

    private void dispatchQuaternion(SensorEvent event, float[] quat) {
        // Both ends are copied before the animation starts, because startQuat is rewritten every
        // frame and quat may be rotationQuat, which the next event overwrites.
        System.arraycopy(startQuat, 0, tmpStartQuat, 0, 4);
        System.arraycopy(quat, 0, tmpEndQuat, 0, 4);
        normalizeQuaternion(tmpStartQuat);
        normalizeQuaternion(tmpEndQuat);
        // 使用动画来处理插值变化
        if (animator.getFps() == 0) {// 0：不用渐变
            // With fps 0 the pose is emitted directly and startQuat is not updated.
            processInterpolated(quat, event.timestamp);
            return;
        }

        // A running animation is replaced. It has already written its latest step into startQuat,
        // so the new one starts from that midway pose instead of jumping.
        if (animator.isRunning()) animator.stop();

        // 设置动画进度回调
        animator.setListener((timeElapsed, progress) -> {
            // 使用 SLERP 插值
            float[] nowQuat = slerpQuaternion(tmpStartQuat, tmpEndQuat, progress);
            // 更新 startQuat
            System.arraycopy(nowQuat, 0, startQuat, 0, 4);
            // 使用事件时间加上动画已用时间计算时间戳
            long nowTimeStamp = event.timestamp + 1_000_000 * timeElapsed;
            // 处理插入后的四元数
            processInterpolated(startQuat, nowTimeStamp);
        });

        // Each step's timestamp is the event time plus elapsed milliseconds in nanoseconds; for
        // example, 66 ms after an event at T gives T + 66 000 000, which the 15 ms throttle then
        // measures.
        animator.start();
    }

    void setListener(AttitudeListener listener) {
        this.listener = listener;
    }

    /**
     * A fresh local array, so it can be compared with rotationQuat before being copied into it.
     */
    private void processRotationVector(SensorEvent event) {
        final float[] quaternion = new float[4];
        rotationVectorToQuaternion(event.values, quaternion);
        normalizeQuaternion(quaternion);

        // lastTimestamp is 0 only before the first event. That event is emitted at once to set the
        // starting pose and then still goes through the dispatch logic below.
        if (lastTimestamp == 0) {
            // 初始化 startQuat
            System.arraycopy(quaternion, 0, startQuat, 0, 4);
            // 立即处理初始姿态
            processInterpolated(quaternion, event.timestamp);
        }

        long timeSpan = event.timestamp;
        // Milliseconds since the previous event, used only in debug logging.
        float timeEscaped = (timeSpan - lastTimestamp) * 1e-6f;
        lastTimestamp = timeSpan;

        // 角度阈值模式：与上次四元数的夹角超过阈值才分发
        if (config != null && config.getMode() == 1) {
            // rotationQuat holds the last dispatched pose, not the last event, so slow drift
            // accumulates. With a 3° threshold, four 1° steps trigger on the fourth, because 3 is
            // not greater than 3.
            float angle = (float) Math.toDegrees(quatAngle(quaternion, rotationQuat));
            if (SensorAngleUtils.debug)
                Logger.debug("SensorAngleCalculator", "processRotationVector(): " + "quat = " + Arrays.toString(quaternion) + ", quaternion = " + Arrays.toString(rotationQuat) + ", quatAngle = " + angle + ", timeSpan=" + event.timestamp + ", escaped=" + timeEscaped);
            if (angle > config.getAngle()) {
                System.arraycopy(quaternion, 0, rotationQuat, 0, 4);
                dispatchQuaternion(event, rotationQuat);
            }
        } else {
            if (SensorAngleUtils.debug) Logger.debug("SensorAngleCalculator", "processRotationVector(): quaternion = " + Arrays.toString(rotationQuat) + ", timeSpan=" + event.timestamp + ", escaped=" + timeEscaped);
            System.arraycopy(quaternion, 0, rotationQuat, 0, 4);
            dispatchQuaternion(event, rotationQuat);
        }
    }

    /**
     * 处理插值后的四元数
     *
     * @param quaternion    插值后的四元数
     * @param nowTimeStamp 插值的事件戳
     */
    private void processInterpolated(float[] quaternion, long nowTimeStamp) {
        // Nanoseconds × 1e-6 gives milliseconds. lastAngleTime starts at 0, so the first call
        // passes, and dropped outputs do not move lastAngleTime.
        float mTime = (nowTimeStamp - lastAngleTime) * 1e-6f;

        // 限制输出角度频率（间隔至少 15ms）
        if (mTime < 15f) {
            return;
        }
        lastAngleTime = nowTimeStamp;

        float[] fixEulers = new float[3];
        toEuler(quaternion, fixEulers);
        final float pitch = (float) Math.toDegrees(fixEulers[1]);
        // getOrientation fills azimuth, pitch and roll; they are reordered to pitch, roll and yaw
        // for the listener, with roll's sign flipped.
        final float roll = -(float) Math.toDegrees(fixEulers[2]);
        final float yaw = (float) Math.toDegrees(fixEulers[0]);
        if (SensorAngleUtils.debug)
            Logger.debug("SensorAngleCalculator", "processInterpolatedQuaternion(): pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw + ", timestamp=" + nowTimeStamp + ", escaped=" + mTime + ", quat=" + Arrays.toString(quaternion));
        angles[0] = pitch;
        angles[1] = roll;
        // getAxis() 为 1 时不输出偏航角
        angles[2] = config != null && config.getAxis() == 1 ? 0 : yaw;
        if (listener != null) {
            listener.onAttitude(angles, quaternion, nowTimeStamp);
        }
    }

    private void processBorderEffect(SensorEvent event) {
        // This event type carries its quaternion in values[6..9], which is treated as w-first like
        // the rest of this class and used without normalization; dispatchQuaternion normalizes its
        // own copies.
        System.arraycopy(event.values, 6, rotationQuat, 0, 4);
        if (lastTimestamp == 0) {
            // 初始化 startQuat
            System.arraycopy(rotationQuat, 0, startQuat, 0, 4);
            // 立即处理初始姿态
            processInterpolated(rotationQuat, event.timestamp);
        }
        long timeSpan = event.timestamp;
        float timeEscaped = (timeSpan - lastTimestamp) * 1e-6f;
        lastTimestamp = timeSpan;
        if (SensorAngleUtils.debug)
            Logger.debug("SensorAngleCalculator", "processBorderEffectData(): " + Arrays.toString(event.values) + ", timestamp=" + lastTimestamp + ", escaped=" + timeEscaped);
        dispatchQuaternion(event, rotationQuat);
    }

    void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        animator.stop();
        Logger.info("SensorAngleCalculator", "stop()");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events of any other type are ignored.
        switch (event.sensor.getType()) {
            case 11: // Sensor.TYPE_ROTATION_VECTOR
                processRotationVector(event);
                break;
            case 66629: // 边框效果
                processBorderEffect(event);
                break;
            default:
                return;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
