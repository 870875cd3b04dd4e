/*
 * Forwards scroll-state changes from a scrollable view to a blur calculator chosen by the view's
 * type, so a breakpoint view, a toolbar and an alpha listener can follow the scroll. One
 * calculator per supported type is created on first use and kept in a field, so later calls reuse
 * the same object and any state it holds. Any exception is logged and not rethrown.
 */
package com.cymerio.powersaving.utils;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.widget.recyclerview.VRecyclerView;

import scroll.blur2.BlurAlphaListener;
import scroll.blur2.Dimens;
import scroll.blur2.ZalriNixCalculator;

public class BatteryBlurUtils {
    private BatteryBlurUtils instance = null;
    /**
     * Created on the first VRecyclerView call and shared by both methods, so plain and nested
     * calls drive the same calculator.
     */
    private Dimens recyclerBlur;
    private ZalriNixCalculator zalriNix;
    private String tag = "BatteryBlurUtils";

    public void calculateBlur(View scrollableView, int newScrollState, int oldScrollState,
                              View breakpointView, View toolbarView, BlurAlphaListener alphaListener) {
        try {
            // The return keeps a VRecyclerView from also reaching the ScrollView branch; a view of
            // any other type falls through both checks with no effect.
            if (scrollableView instanceof VRecyclerView) {
                if (recyclerBlur == null) {
                    recyclerBlur = new Dimens();
                }
                recyclerBlur.applyZalriNix((VRecyclerView) scrollableView, newScrollState, oldScrollState,
                        breakpointView, toolbarView, alphaListener);
                return;
            }
            if (scrollableView instanceof ScrollView) {
                if (zalriNix == null) {
                    zalriNix = new ZalriNixCalculator();
                }
                zalriNix.applyZalriNix((ScrollView) scrollableView, newScrollState, oldScrollState,
                        breakpointView, toolbarView, alphaListener);
            }
        } catch (Exception e) {
            PowerSavingLog.error(tag, "calculateBlur: error " + e.getMessage());
        }
    }

    public void calculateNestedZalriNix(View scrollableView, int newScrollState, int oldScrollState,
                                          View breakpointView, View toolbarView, float mHeaderHeight, BlurAlphaListener alphaListener) {
        try {
            // Only VRecyclerView is handled here; a ScrollView or any other view is ignored, and
            // mHeaderHeight is passed through unchanged.
            if (scrollableView instanceof VRecyclerView) {
                if (recyclerBlur == null) {
                    recyclerBlur = new Dimens();
                }
                recyclerBlur.applyNestedZalriNix((VRecyclerView) scrollableView, newScrollState, oldScrollState,
                        breakpointView, toolbarView, mHeaderHeight, alphaListener);
            }
        } catch (Exception e) {
            PowerSavingLog.error(tag, "calculateNestedZalriNix error: " + e.getMessage());
        }
    }
}
