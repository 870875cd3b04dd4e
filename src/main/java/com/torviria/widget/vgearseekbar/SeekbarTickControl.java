/*
 * Tick-based seekbar control in which every method has a default. onTickMove and onTickSelect
 * return true, getters return 0, and setters do nothing, so an implementation need override only
 * the calls it handles. The four setToastListener overloads are told apart by the static type of
 * the argument.
 */
package com.torviria.widget.vgearseekbar;

import java.util.List;

public interface SeekbarTickControl {
    /**
     * The default accepts every move by returning true, whatever the values.
     */
    default boolean onTickMove(int moveValue,boolean speedVelocityUp,boolean speedVelocityDown){return true;}
    default int getCurrentTickLevel() {
        return 0;
    }
    default void setCurrentTickLevel(int currentTickLevel) {}
    default int getTickCount() {
        return 0;
    }
    default void setTickCount(int tickCount) {
    }
    default void setTickProgress(int[] tickProgress) {
    }
    /**
     * Likewise returns true for any selection, including forced ones and those from touch end.
     */
    default boolean onTickSelect(int selectedValue,boolean force,boolean fromTouchEnd,boolean speedVelocityDown){return true;}
    /**
     * The default increment is 0, and setting one is ignored unless overridden.
     */
    default  int getKeyProgressIncrement(){return 0;}
    default  void setKeyProgressIncrement(int keyProgressIncrement){}


    default void setToastListener(ToastCallback toastCallback) {
    }

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    default void setTickContentDes(List tickContentDesList) {
    }

    default void setToastListener(VProgressSeekbarCompat.SeekbarChangeListener seekbarChangeListener) {
    }

    default void setToastListener(ToastContentListener seekbarChangeListenerAdapter) {
    }

    default void setToastListener(ToastListener toastListener) {
    }

    default void setNeedMinSlidingValue(boolean needMinSlidingValue) {
    }

    default void setFollowSystemTalkback(boolean followSystemTalkback) {
    }

    default void setEnableHighlightProgress(boolean enableHighlightProgress) {
    }

    default void setToastColor(int toastColor) {
    }

    default void setToastTextColor(int toastTextColor) {
    }

    default void setProgressChangeImmediately(boolean progressChangeImmediately) {
    }

    default void setAllowRefreshColorWhenAttach(boolean allowed) {
    }

    default void onTickChange(int change,boolean true_change_false_rollback){
    }
    default void setShowTickMark(boolean showTickMark) {
    }
    default void setMinSlidingValue(int minSlidingValue){}
    default void setEnableStick(boolean enableStick){}
    default void setCalculateMode(int calculateMode){}
    default void setAnimDistance(int animDistance){}
}
