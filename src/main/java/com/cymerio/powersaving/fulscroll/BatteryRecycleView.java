package com.cymerio.powersaving.fulscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.recyclerview.VRecyclerView;

import java.lang.reflect.Field;

/**
 * A VRecyclerView that can halt a running fling on demand. stopFling uses reflection to reach
 * RecyclerView's mViewFlinger and the mOverScroller inside it. It caches that scroller on the
 * first successful lookup and then aborts its animation, and later calls reuse the cached
 * scroller. onTouchEvent only delegates.
 */
public class BatteryRecycleView extends VRecyclerView {
    private OverScroller scroller;
    private String tag = "BatteryRecycleView";

    public BatteryRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void stopFling() {
        try{
            // The lookup runs only while the cache is empty; a missing field is logged and leaves
            // the cache null, so the next call retries.
            if(scroller == null){
                // The field is declared on RecyclerView itself, so it is looked up there rather
                // than on this subclass.
                Class<? extends RecyclerView> clazz = RecyclerView.class;
                Field viewFlingerse = clazz.getDeclaredField("mViewFlinger");
                viewFlingerse.setAccessible(true);
                Object viewFling = viewFlingerse.get(this);
                // The flinger's runtime class is used because its declaring class is not reachable
                // from here.
                Class <?> fclazz = viewFling.getClass();
                Field overScrollerField = fclazz.getDeclaredField("mOverScroller");
                overScrollerField.setAccessible(true);
                Object object = overScrollerField.get(viewFling);
                scroller =  (OverScroller) object;
            }
            scroller.abortAnimation();
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            PowerSavingLog.error(tag,"stopFling exception :"+exception);
        }
    }
}
