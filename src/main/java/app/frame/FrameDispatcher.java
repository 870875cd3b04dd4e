/*
 * Runs a callback on the main thread after the next Choreographer frame, by posting it from inside
 * the frame callback.
 */
package app.frame;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * 帧调度工具。
 *
 * <p>在下一帧回调之后，把任务投递到主线程执行。</p>
 */
public abstract class FrameDispatcher {
    public static void postToNextFrame(Runnable callback) {
        // Must be called on a Looper thread.
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> {
            // 帧回调到达后再投递到主线程消息队列
            new Handler(Looper.getMainLooper()).post(callback);
        });
    }
    public interface FrameCallback {void onFrame();}
}
