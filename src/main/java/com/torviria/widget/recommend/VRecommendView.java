/*
 * Shows a title above a vertical list of clickable text items and recolors them from the system
 * theme. The constructor inflates the layout and finds the container, title and list. It sets a
 * starting corner radius and text color, then attaches an inner adapter that shows each
 * PreferenceItem label in a TextView. Callers pass items through setRecommendItems and a click
 * callback through setRecommendItemClickCallback, and both go to that adapter. When the view or an
 * ancestor becomes visible, applyDynamicColor picks day, night, older-ROM or default colors
 * through theme callbacks and then refreshes the corner radius. The textColor field is shared
 * between those callbacks and the adapter, which reads it while binding.
 */
package com.torviria.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VVersionUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resids.PreferenceItem;
import resids.ViewStyleUtils;
import resids.DimenIds;
import resids.DrawableIds;

import grid.rule.GridRule;
import grid.rule.GridRuleHost;

import app.grid2.GridManager;

/**
 * 推荐控件，外部添加item，由本控件绑定到RecyclerView列表
 */
public class VRecommendView extends FrameLayout implements GridRuleHost {

    /**
     * Context wrapped by ResMapManager.byRomVer in the constructor. This view's own layout
     * inflation and all theme and dimension lookups use it, while the layout manager uses
     * getContext() and item views use the parent's context.
     */
    private final Context context;
    private RecommendAdapter adapter;
    private RecyclerView recyclerView;
    private View containerView;
    /**
     * Item text color of this instance; its theme callbacks recolor its items when they next bind.
     */
    private int textColor;
    /**
     * Theme color captured once in initView; setViewDefaultColor restores textColor to it.
     */
    private int defaultTextColor;

    /**
     * Radius in pixels last applied to the container; updateCornerRadius compares against it and
     * reapplies the background only when the value changes.
     */
    private int cornerRadius;
    /**
     * Read once at construction; when false, updateCornerRadius does nothing and the radius set by
     * initCornerRadius stays.
     */
    private boolean dynamicColorEnabled = VThemeIconUtils.isFollowSystemFillet();

    private TextView titleView;

    /**
     * The holder's root view is the TextView itself, so binding needs no findViewById.
     */
    private static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public RecommendViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * 推荐item的具体实现
     */
    private class RecommendAdapter extends RecyclerView.Adapter {

        /**
         * Untyped list; bindItem casts each entry to PreferenceItem, and setItems only ever adds
         * PreferenceItem values.
         */
        private final List items = new ArrayList();
        /**
         * Read when a click happens, not when a row binds, so a listener set after items are shown
         * still receives clicks; while it is null, clicks do nothing.
         */
        private OnRecommendItemClickListener itemClickListener;

        private void applyItemStyle(Context context, TextView textView) {
            ViewStyleUtils.applyButtonStyle(context, textView);
        }

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching and casts the root to TextView, so the layout from
            // getDefaultFlag must have a TextView as its root or this cast throws.
            TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(ViewStyleUtils.getDefaultFlag(), parent, false);
            textView.setIncludeFontPadding(false);
            applyItemStyle(parent.getContext(), textView);
            return new RecommendViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RecommendViewHolder) holder, position);
        }

        public void bindItem(RecommendViewHolder holder, int position) {
            PreferenceItem item = (PreferenceItem) items.get(position);

            if (VLogUtils.debugEnabled) {
                VLogUtils.debug("VRecommendView", "onBindViewHolder mRecommendItemTextColor:" + Integer.toHexString(textColor));
            }

            // Reads this view's color at bind time, which is why color changes only show
            // after notifyDataSetChanged.
            holder.textView.setTextColor(textColor);
            holder.textView.setText(item.getLabel());
            // A new listener is created on every bind and captures that position's item, so a
            // recycled holder reports the item it currently shows.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }

        public void setItems(PreferenceItem... items) {
            // Clears first so each call replaces the list; a null or empty argument leaves it
            // empty, and every row is redrawn in both cases.
            this.items.clear();
            if (items != null && items.length > 0) {
                this.items.addAll(Arrays.asList(items));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public VRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Wrapped before initView so every inflate and theme lookup in initView uses the wrapped
        // context.
        this.context = ResMapManager.byRomVer(context);
        VVersionUtils.setVersion(this, "6.0.0.1");
        // initView must run first: initGridRule follows it, and the public setters rely on
        // titleView and adapter, which it creates.
        initView();
        initGridRule(attrs, defStyleAttr, 0);
    }

    private void initView() {
        VLogUtils.debug("VRecommendView", "vsettingsrecommend_6.0.0.1");
        // Attaches the layout to this FrameLayout; the findViewById calls below expect it to
        // contain the container, title and list views.
        LayoutInflater.from(context).inflate(ViewStyleUtils.getAlternateFlag(), this, true);

        containerView = findViewById(DrawableIds.drawableBgDefault);
        // Runs after containerView is found, because it applies the background and radius to that
        // view.
        initCornerRadius();

        // Sets this view's item color to the default theme color as well.
        textColor = defaultTextColor = VThemeIconUtils.getDefaultThemeColor(context);

        titleView = findViewById(DrawableIds.drawableBgHigh);
        // Passes -1, the same value setViewDefaultColor uses, for the title's starting color.
        setRecommendTitleStyle(-1);

        recyclerView = findViewById(DrawableIds.drawableBgMid);
        setRecommendItemContainer(recyclerView);
        adapter = new RecommendAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        VViewUtils.setAccessibilityMode(VRecommendView.this, 0);

        ViewStyleUtils.applyContainerPadding(context, VRecommendView.this);
    }

    /**
     * Chooses one of four spacing dimension ids by the system fillet level; updateCornerRadius
     * turns the chosen id into pixels.
     */
    private int getSystemFilletRadiusResIdByLevel() {
        return VThemeIconUtils.getResIdByFilletLevel(DimenIds.dimenSpacingWide,
                DimenIds.dimenSpacingTiny,
                DimenIds.dimenSpacingNormal,
                DimenIds.dimenSpacingMini);
    }

    private void applyCornerRadius() {
        ViewStyleUtils.applyCornerRadius(containerView, cornerRadius);
    }

    /**
     * Recomputes the container radius only when dynamicColorEnabled is true. If the fold check on
     * the font scale value is false and either the ROM is special or the value is above 14,
     * getSystemFilletRadius supplies the radius; otherwise the dimension chosen by fillet level
     * does. For example, a value of 15 with no fold state takes the first branch.
     */
    private void updateCornerRadius() {
        if (dynamicColorEnabled) {
            float dpiFontScale = FontScaleUtils.getFontScale(context);
            int newRadius;
            if (!FoldUtils.isFoldState(dpiFontScale) &&
                    (VViewUtils.isSpecialRom() || dpiFontScale > 14)) {
                newRadius = VThemeIconUtils.getSystemFilletRadius(context,100, dynamicColorEnabled);
            } else {
                newRadius = ColorUtils.getDimensionPixelSize(context, getSystemFilletRadiusResIdByLevel());
            }
            // Leaves the background alone when the radius is unchanged, so repeated visibility
            // changes do not redo it.
            if (newRadius != cornerRadius) {
                cornerRadius = newRadius;
                applyCornerRadius();
            }
        }
    }

    private void initCornerRadius() {
        // Starting radius is the default padding in pixels, applied before any theme callback has
        // run.
        cornerRadius = ViewStyleUtils.getDefaultPaddingPx(context);
        ViewStyleUtils.applyBackground(context, containerView, -1);
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VRecommendView", "setRecommendContainer mCurrentCornerRadius:" + cornerRadius);
        }
        applyCornerRadius();
    }

    private void updateTextColor() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VRecommendView", "updateTextColor:" + Integer.toHexString(textColor));
        }
        // Rebinds every row so each one reads the new textColor; every caller first checks that
        // the color actually changed.
        adapter.notifyDataSetChanged();
    }

    private void setRecommendItemContainer(View itemContainer) {
        ViewStyleUtils.applyPadding(context, itemContainer);
    }

    private void setRecommendTitleStyle(int textColor) {
        ViewStyleUtils.applyTextColor(context, titleView, textColor);
    }

    /*
      动态配色
     */
    private void applyDynamicColor() {
        // applySystemColor decides which callback runs. A callback that changes the item color
        // stores and rebinds only when the new value differs from textColor, so an unchanged color
        // causes no rebind.
        VThemeIconUtils.applySystemColor(context, VThemeIconUtils.isFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                //白天

                int recommendItemTextColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_ACCENT, VThemeIconUtils.TONE_ACCENT_DAY);
                if (textColor != recommendItemTextColor) {
                    textColor = recommendItemTextColor;
                    updateTextColor();
                }

                int recommendItemContainerColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_SURFACE_DAY);
                // The day container background is the neutral surface color passed through
                // setAlphaComponent with 0.03.
                ViewStyleUtils.applyBackground(context, containerView, ViewCompatUtils.setAlphaComponent(recommendItemContainerColor, 0.03F));

                int recommendTitleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_TITLE_DAY);
                setRecommendTitleStyle(recommendTitleColor);

            }

            @Override
            public void setMyDynamicColorNightMode() {
                //夜间

                int recommendItemTextColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_ACCENT, VThemeIconUtils.TONE_ACCENT_NIGHT);
                if (textColor != recommendItemTextColor) {
                    textColor = recommendItemTextColor;
                    updateTextColor();
                }

                // Night mode resets the container background with -1, as the default callback
                // does, instead of using a surface color.
                ViewStyleUtils.applyBackground(context, containerView, -1);

                int recommendTitleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_TITLE_NIGHT);
                setRecommendTitleStyle(recommendTitleColor);

            }

            @Override
            public void setSystemColorByDayModeRom14(int[] viewColors) {
                //白天

                if (textColor != viewColors[2]) {
                    // The ROM 14 callbacks use only the third entry of viewColors and leave the
                    // title and background unchanged.
                    textColor = viewColors[2];
                    updateTextColor();
                }

            }

            @Override
            public void setSystemColorNightModeRom14(int[] viewColors) {
                //夜间

                if (textColor != viewColors[2]) {
                    textColor = viewColors[2];
                    // Stores the night-mode conversion of the third entry, while the day callback
                    // stores it as is.
                    textColor = VThemeIconUtils.toNightModeColor(textColor);
                    updateTextColor();
                }

            }

            @Override
            public void setViewDefaultColor() {
                //默认

                if (textColor != defaultTextColor) {
                    textColor = defaultTextColor;
                    updateTextColor();
                }

                ViewStyleUtils.applyBackground(context, containerView, -1);

                setRecommendTitleStyle(-1);

            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                //Rom13及以下
                int systemAccentColor = VThemeIconUtils.getSystemAccentColor();
                // When getSystemAccentColor returns -1, the current color is kept.
                if (systemAccentColor != -1 && textColor != systemAccentColor) {
                    textColor = systemAccentColor;
                    updateTextColor();
                }
            }
        });

        // Runs after the color callbacks on every call, so the radius is rechecked on each visible
        // transition even when no color changed.
        updateCornerRadius();

    }

    public View getView() {
        return this;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Only a change to VISIBLE triggers recoloring; the constructor never calls
        // applyDynamicColor itself.
        super.onVisibilityChanged(changedView, visibility);
        //VISIBLE
        if (visibility == View.VISIBLE) {
            applyDynamicColor();
        }
    }

    /**
     * Forwards the XML attributes to GridManager for this view; the constructor passes 0 as the
     * last argument.
     */
    public void initGridRule(AttributeSet attributeSet, int defStyleRes, int listener) {
        GridManager.getInstance().applyAttributes(getView(), attributeSet, defStyleRes, listener);
    }

    /**
     * 设置左右祯间距
     *
     * @param spacingStart 左祯间距,单位px
     * @param spacingEnd 右祯间距,单位px
     */
    public void setHorizontalPadding(int spacingStart, int spacingEnd) {
        // Relative padding, so under RTL spacingStart lands on the right; top and bottom padding
        // keep their current values.
        setPaddingRelative(spacingStart, getPaddingTop(), spacingEnd, getPaddingBottom());
    }


    /**
     * 推荐item的响应点击事件的回调
     */
    public interface OnRecommendItemClickListener {
        void onItemClick(PreferenceItem item);
    }

    /**
     * 设置推荐item的响应点击事件的回调
     *
     * @param recommendItemClickListener 回调对象
     */
    public void setRecommendItemClickCallback(OnRecommendItemClickListener recommendItemClickListener) {
        // If the adapter were missing, the callback would be dropped and only an error logged.
        if (adapter != null) {
            adapter.itemClickListener = recommendItemClickListener;
        } else {
            VLogUtils.error("VRecommendView", "mRecommendAdapter is null");
        }
    }

    /**
     * 设置推荐列表的标题
     *
     * @param title 标题
     */
    public void setRecommendTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置要显示的推荐item
     *
     * @param items 推荐item，变长参数
     */
    public void setRecommendItems(PreferenceItem... items) {
        // Replaces the whole list; calling with no items clears it.
        adapter.setItems(items);
    }
}
