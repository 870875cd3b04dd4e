/*
 * A single shared instance inflates layouts with AsyncLayoutInflater and passes each result, with
 * its layout id, to a ViewInflateCallback.
 */
package ui.asyncinflate;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public class AsyncViewInflater {
    private AsyncLayoutInflater inflater;

    public static AsyncViewInflater getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void inflateAsync(ViewGroup parentLayout, int layoutId, ViewInflateCallback resultCallback) {
        // The inflater is created once, from the first parent's application context wrapped in
        // that parent's theme, and later parents reuse it until release clears it.
        if (inflater == null) {
            Context context = parentLayout.getContext();
            inflater = new AsyncLayoutInflater(
                    new ContextThemeWrapper(context.getApplicationContext(), context.getTheme())
            );
        }

        inflater.inflate(layoutId, parentLayout, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // The id passed on is the one AsyncLayoutInflater reports, so a callback shared by
                // several layouts can tell them apart.
                resultCallback.onViewInflated(resid, view);
            }
        });
    }

    public void release(){
        if (inflater != null) {
            inflater = null;
        }
    }

    private static abstract class InstanceHolder{
        static final AsyncViewInflater INSTANCE = new AsyncViewInflater();
    }
}
