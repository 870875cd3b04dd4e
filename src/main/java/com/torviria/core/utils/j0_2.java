package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * Short-named view helpers: B id, C / w child at, D0 hand pointer, F1 alpha, G1 visibility, H1 layout
 * width, J {top, bottom} padding, C1 start and end padding, l1 / o1 bottom / top padding, M0 enabled, C0 checked, N tag,
 * u1 / O set / read a tag, n0 visible, o0 laid out, p1 top and bottom padding, P0 start margin, T0 minimum height,
 * u activity, u0 new layout pass, V measured {width, height}, z0 background, L1 / M1 tint, i / l colour
 * at a fraction of full alpha.
 */
public class j0_2 {

    public static int B(View view) {
        return view.getId();
    }

    public static View C(ViewGroup group, int index) {
        return group.getChildAt(index);
    }

    public static View w(ViewGroup group, int index) {
        return group.getChildAt(index);
    }

    public static void D0(View view) {
        if (view != null) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_HAND));
        }
    }

    public static void F1(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void G1(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void H1(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    public static int[] J(View view) {
        return new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    public static void l1(View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    public static void o1(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void C1(View view, int padding) {
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public static void p1(View view, int top, int bottom) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    public static void M0(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void C0(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public static Object N(View view, int key) {
        return view.getTag(key);
    }

    public static Object O(View view, int key, Object def) {
        return ViewCompatUtils.getTagOrDefault(view, key, def);
    }

    public static void u1(View view, int key, Object value) {
        view.setTag(key, value);
    }

    public static boolean n0(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean o0(View view) {
        return view.isLaidOut();
    }

    public static void P0(View view, int margin) {
        ViewCompatUtils.setMarginStart(view, margin);
    }

    public static void T0(View view, int height) {
        view.setMinimumHeight(height);
    }

    public static Activity u(Context context) {
        return ViewCompatUtils.getActivity(context);
    }

    public static void u0(View view, boolean layout) {
        if (layout) {
            view.requestLayout();
        } else {
            view.invalidate();
        }
    }

    public static int[] V(View view) {
        return ViewCompatUtils.getMeasuredSize(view);
    }

    public static void z0(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void L1(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static Drawable M1(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        return ViewCompatUtils.tintDrawable(drawable, tint, mode);
    }

    public static int i(int color, float fraction) {
        return ViewCompatUtils.getColorWithAlpha(color, fraction);
    }

    public static int l(int color, float fraction) {
        return ViewCompatUtils.getColorWithAlpha(color, fraction);
    }
}
