/*
 * Lets code outside the touch path cancel a fling of the AppBarLayout that is still running. After
 * each finger lift it reads, by reflection, the OverScroller kept in the material library's
 * HeaderBehavior and caches it for this instance. stopFling then aborts that scroller's animation.
 * Until a lift has happened and the lookup has found a scroller, stopFling does nothing.
 */
package com.cymerio.powersaving.fulscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.lang.reflect.Field;

public class BatteryAppbarBehavior extends AppBarLayout.Behavior {
    private String tag = "BatteryAppbarBehavior";
    private OverScroller scroller;
    public BatteryAppbarBehavior() {
    }

    public BatteryAppbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        boolean onTouchEvent = super.onTouchEvent(parent, child, ev);
        switch(ev.getAction()){
            case MotionEvent.ACTION_UP:
                // Runs after super has handled the lift, so the base class has already had its
                // chance to set up a scroller; if the field is still null the cache stays null and
                // the next lift tries again.
                initScroller();
                break;
        }
        return onTouchEvent;
    }

    public void stopFling() {
        if(scroller != null){
            scroller.abortAnimation();
        }
    }

    private void initScroller() {
        if(scroller == null){
            try {
                Class<?> clazz;
                clazz = Class.forName("com.google.android.material.appbar.HeaderBehavior");
                Field scrollerField = clazz.getDeclaredField("scroller");
                scrollerField.setAccessible(true);
                // Any lookup failure is logged and leaves the cache null, so stopFling stays
                // harmless.
                Object object = scrollerField.get(this);
                scroller =  (OverScroller) object;
            } catch (ClassNotFoundException exception) {
                PowerSavingLog.error(tag,"ClassNotFoundException :"+exception);
            } catch (NoSuchFieldException exception) {
                PowerSavingLog.error(tag,"NoSuchFieldException :"+exception);
            } catch (IllegalAccessException exception) {
                PowerSavingLog.error(tag,"IllegalAccessException :"+exception);
            }
        }
    }
}
