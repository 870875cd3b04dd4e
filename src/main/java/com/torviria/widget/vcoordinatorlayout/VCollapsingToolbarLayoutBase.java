/*
 * Provides a FrameLayout whose children carry LayoutParams extended with two integer collapse
 * fields, collapseMode and collapseParallaxMultiplier. The generate methods make sure each child
 * ends up with that type: parameters inflated from XML read both fields from styled attributes,
 * while parameters of any other type are converted by copying size, margins and gravity.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VCollapsingToolbarLayoutBase extends FrameLayout {
    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both collapse fields stay 0 unless read from attributes or copied from another instance of
     * this type.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int collapseMode = 0;
        public int collapseParallaxMultiplier = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copies the base size, margin and gravity fields, then copies the collapse fields only if
         * p is already this LayoutParams type. Otherwise both collapse fields stay 0.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            copyFrom(p);
        }

        /**
         * super(p) takes over only width and height, so margins and gravity are copied here; the
         * instanceof checks let a plain ViewGroup.LayoutParams through with just its size.
         */
        private void copyFrom(ViewGroup.LayoutParams p){
            if(p instanceof MarginLayoutParams){
                copyMarginsFrom((MarginLayoutParams) p);
            }
            if(p instanceof FrameLayout.LayoutParams){
                gravity = ((FrameLayout.LayoutParams) p).gravity;
            }
            if(!(p instanceof LayoutParams)){
                return;
            }
            LayoutParams lp = (LayoutParams) p;
            collapseMode = lp.collapseMode;
            collapseParallaxMultiplier = lp.collapseParallaxMultiplier;
        }

        public int getCollapseParallaxMultiplier() {
            return collapseParallaxMultiplier;
        }

        public int getCollapseMode() {
            return collapseMode;
        }

        /**
         * Reads the two collapse values as ints from secondPairAttrs, each 0 when the attribute is
         * absent, and recycles the TypedArray right after.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.secondPairAttrs);
            collapseMode = a.getInt(VCoordinatorLayoutResources.secondPairIndex0, 0);
            collapseParallaxMultiplier = a.getInt(VCoordinatorLayoutResources.secondPairIndex1, 0);
            a.recycle();
        }
    }

    /**
     * Returning false for any other type makes ViewGroup convert a child's parameters through
     * generateLayoutParams(ViewGroup.LayoutParams) when the child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Children added without parameters fill the parent in both directions.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
