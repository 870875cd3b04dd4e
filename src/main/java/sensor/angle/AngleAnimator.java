/*
 * Runs a fixed-length progress animation on the Choreographer. start records the start time and
 * posts a frame callback; each accepted frame reports elapsed milliseconds and a 0..1 progress to
 * a single ProgressListener until the duration passes, and then the animator stops itself. Frames
 * that arrive less than about one frame interval after the last reported update are skipped and
 * re-posted, which thins updates to roughly 30 per second. start does nothing while running, so
 * restarting requires stop first, and setListener can swap the listener between runs.
 */
package sensor.angle;

import android.os.SystemClock;
import android.view.Choreographer;

import util.Logger;

class AngleAnimator {
    private int fps = 30;
    /**
     * Only this field sets the pacing; fps is returned by getFps but is not used in the timing.
     */
    private int frameIntervalMs = 33; // 每帧间隔（毫秒）
    /**
     * At 33 ms frames, a 100 ms run reports only a few progress values before the final 1.0.
     */
    private int durationMs = 100; // 总时长（毫秒）
    private long startTime;
    private boolean running = false;
    private float progress = 0.0f;
    private ProgressListener listener;

    /**
     * Set only when a listener received an update and not reset by start, so the first frame of a
     * new run is compared with the last update of the previous run.
     */
    private long lastUpdateTime;

    // Choreographer 回调
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;

            // 【去重逻辑】计算当前时间（毫秒）和上一个更新时间的差值
            long currentTimeMs = frameTimeNanos / 1_000_000;
            // Frame time is converted to milliseconds so it can be subtracted from lastUpdateTime
            // and startTime. The skip test below allows 2 ms of jitter and sends an update only
            // after at least 31 ms, so on a 60 Hz display a frame 17 ms after the last update is
            // skipped and the next one, at about 33 ms, goes through.
            long elapsedMs = currentTimeMs - lastUpdateTime;

            if (SensorAngleUtils.debug) {
                Logger.debug("SensorAngleAnimator", "doFrame(): currentTimeMs=" + currentTimeMs
                        + ", lastUpdateTime=" + lastUpdateTime
                        + ", elapsedMs=" + elapsedMs
                        + ", frameInterval=" + frameIntervalMs
                        + ", frameTimeNanos=" + frameTimeNanos
                );
            }

            // 如果间隔不足（允许2ms误差），跳过本次更新（重新提交帧回调）
            if (elapsedMs < frameIntervalMs - 2) {
                // 继续提交下一帧
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }

            long timeElapsed = (currentTimeMs - startTime) ;

            // The last frame pins progress to 1.0 even on overshoot (for example, 112 ms still
            // reports 1.0), and stop prevents any further frame.
            if (timeElapsed >= durationMs) {
                progress = 1.0f;
                if (listener != null) {
                    lastUpdateTime = currentTimeMs; // 记录本次更新时间
                    listener.onProgress(timeElapsed, progress);
                }
                stop();
            } else {
                // Example: 66 ms of 100 gives progress 0.66; the callback must be re-posted
                // because a Choreographer frame callback fires only once.
                progress = (float) timeElapsed / durationMs;
                if (listener != null) {
                    lastUpdateTime = currentTimeMs; // 记录本次更新时间
                    listener.onProgress(timeElapsed, progress);
                }
                // 请求下一帧
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    int getFps() {
        return fps;
    }

    boolean isRunning() {
        return running;
    }

    void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    void start() {
        // Resets progress but keeps the current listener for the new run.
        if (running) return;
        startTime = SystemClock.uptimeMillis();
        running = true;
        progress = 0.0f;
        Choreographer.getInstance().postFrameCallback(frameCallback);
        if (SensorAngleUtils.debug) Logger.debug("SensorAngleAnimator", "start(): fps=" + fps + ", duration=" + durationMs + ", frameIntervalMs=" + frameIntervalMs);
    }

    void stop() {
        // Clearing running first also makes an already-queued doFrame return immediately.
        running = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    interface ProgressListener {
        void onProgress(long timeElapsed, float progress);
    }

}
