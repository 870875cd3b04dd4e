package com.torviria.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Posts messages, at once or later, to a callback on the main thread (held weakly when asked). */
public class DelayedMessageHelper {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final Handler handler;

    private DelayedMessageHelper(boolean mainLooper, boolean weak, Callback callback) {
        // When weak, only a weak reference is held, so pending messages do not keep the callback
        // alive. Messages arriving after it is collected are dropped.
        final WeakReference<Callback> weakCallback = weak ? new WeakReference<>(callback) : null;
        final Callback strongCallback = weak ? null : callback;
        Looper current = Looper.myLooper();
        // A Handler needs a looper, so a thread without one falls back to the main looper.
        Looper looper = mainLooper || current == null ? Looper.getMainLooper() : current;
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                DelayedMessageHelper.Callback target = weakCallback != null ? weakCallback.get() : strongCallback;
                if (target != null) {
                    target.handleMessage(msg);
                }
            }
        };
    }

    public static DelayedMessageHelper create(boolean mainLooper, boolean weak, Callback callback) {
        return new DelayedMessageHelper(mainLooper, weak, callback);
    }

    /** Sends message what with obj after delayMillis, first dropping pending ones of the same what if asked. */
    public void postMessage(int what, Object obj, boolean replace, long delayMillis) {
        if (replace) {
            // This drops every pending message of this what, whatever its obj.
            handler.removeMessages(what);
        }
        // Even with a delay of 0, the message runs later on the handler's looper, never inline in
        // this call.
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
