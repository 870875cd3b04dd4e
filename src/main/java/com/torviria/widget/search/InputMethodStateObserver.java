/*
 * Reports through one listener whether the system setting input_method_state holds a nonzero
 * value, and re-reads it each time a ContentObserver on the main looper sees that setting's URI
 * change. The constructor resolves the URI and builds the observer. registerCallback stores the
 * listener and starts observing, and unregisterCallback clears it and stops. The context is held
 * weakly, so once it is collected, registration and change handling quietly do nothing.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 输入法状态监听
 */
public class InputMethodStateObserver {
    private ContentObserver observer;
    private InputMethodStateListener callback;
    private Uri inputMethodStateUri;
    private WeakReference<Context> contextRef;

    public InputMethodStateObserver(Context context) {
        // The application context is stored instead of the caller's, and only weakly, so get() may
        // return null and every use checks for that.
        contextRef = new WeakReference<>(context.getApplicationContext());
        inputMethodStateUri = Settings.System.getUriFor("input_method_state");
        // A main-looper handler makes onChange, and so the listener, run on the main thread
        // whatever thread registered.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Context context = contextRef.get();
                if (context != null) {
                    int iShow = LogUtils.getInt(context, "input_method_state", 0);
                    if (callback != null) {
                        // Any nonzero value, e.g. 1, reports true. 0, which is also the default
                        // passed above, reports false.
                        if (iShow != 0) {
                            callback.onInputMethodStateChanged(true);
                        } else {
                            callback.onInputMethodStateChanged(false);
                        }
                    }
                }
            }
        };
    }

    public void registerCallback(InputMethodStateListener callback) {
        this.callback = callback;
        Context context = contextRef.get();
        if (context != null) {
            context.getContentResolver().registerContentObserver(inputMethodStateUri, false, observer);
        }
    }

    public void unregisterCallback() {
        // The listener is cleared before unregistering, so a change delivered meanwhile finds no
        // callback and is dropped.
        this.callback = null;
        Context context = contextRef.get();
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public interface InputMethodStateListener {
        /**
         * 是否显示该搜索输入法
         *
         * @param isShow 是否显示
         */
        void onInputMethodStateChanged(boolean isShow);
    }
}
