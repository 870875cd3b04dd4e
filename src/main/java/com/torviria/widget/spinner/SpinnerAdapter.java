/*
 * Builds the rows of a drop-down list, inflating one of four layouts by row position (first,
 * middle, last or only row) on each getView call. Each row's title comes from textFormatter; its
 * colour comes from customTextColor, normalTextColor or a resource colour, and in mode 2 the row
 * at selectedPosition also gets a tick symbol and selectedColor. Positions in highlightedPositions
 * lose their divider and show a coloured strip. The setters only store values, so they affect only
 * rows built after they are called. Each row's accessibility node is filled by a delegate that
 * reads mode, selectedPosition and the item count at the time the node is built.
 */
package com.torviria.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import java.util.HashSet;
import java.util.List;

import spinnersupport.SpinnerColorIds;
import spinnersupport.SpinnerDrawableIds;
import spinnersupport.SpinnerItemIds;
import spinnersupport.SpinnerItemLayouts;

import res.DefaultTextFormatter;
import res.ItemTextFormatter;
import res.VCoordinatorResIds;

public class SpinnerAdapter extends BaseAdapter {
    protected int normalTextColor;
    protected int selectedBackgroundColor;
    protected int dividerColor;
    protected int selectedHeight;
    private int itemOffset;
    private int selectedStartMargin;
    private int titleStartMargin;
    private int selectedHorizontalMargin;
    private int rippleTint;
    /**
     * Row shown with the tick in mode 2 and reported as selected to accessibility in any nonzero
     * mode.
     */
    int selectedPosition;
    protected int selectedColor;
    /**
     * 0 by default; mode 2 draws the tick and selected colour, and any nonzero mode marks the
     * selected row for accessibility.
     */
    int mode = 0;
    private int itemBottomPadding = 0;
    protected boolean rippleEnabled = true;
    protected boolean clickEnabled = true;
    /**
     * 0 means unset, so fully transparent black cannot be chosen as a custom text colour.
     */
    private int customTextColor = 0;
    /**
     * 0 means the pressed-state colour falls back to the itemPressedColor resource.
     */
    protected int clickColor = 0;
    private int dividerDrawableRes = 0;
    /**
     * -1 means unset; even when set, it is ignored while system colours are enabled.
     */
    private int customDividerColor = -1;
    private int customSelectedBackgroundColor = -1;
    private int titleEndMargin = 0;
    private Context resourceContext;
    private Context context;
    private boolean nightMode;
    private float fontScale;
    protected ItemTextFormatter textFormatter;
    protected int baseTextColor;
    protected List items;
    /**
     * Starts empty; a position in it hides that row's divider and shows the selected strip.
     */
    protected HashSet highlightedPositions;
    /**
     * When not null, it is read by position in parallel with items and used as each title's
     * content description.
     */
    protected List descriptions;
    private LayoutInflater inflater;

    /**
     * Holds a row's child views and is attached as the row's tag; a new one is built for every
     * getView call.
     */
    static class ViewHolder {
        ViewGroup container;
        TextView titleView;
        View itemView;
        View rippleView;
        View selectedView;
        View dividerView;
        ImageView iconView;
    }

    public SpinnerAdapter(Context context, Context resourceContext, List items, int textColor, ItemTextFormatter formatter) {
        // Passes null descriptions, so no row gets a content description.
        this(context, resourceContext, items, null, textColor, formatter);
    }

    /**
     * The delegate reads mode and selectedPosition when the node is built, not when it is bound,
     * so later setter calls show up in accessibility. A list with a single row always reports
     * clickable; otherwise clickable follows enabled. Exceptions are logged instead of thrown.
     */
    private void bindAccessibility(View view, final int position, final boolean enabled) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                try {
                    if (mode != 0) {
                        if (selectedPosition == position) {
                            info.setSelected(true);
                        }
                    }
                    info.setEnabled(enabled);
                    if (getCount() == 1) {
                        info.setClickable(true);
                    } else {
                        info.setClickable(enabled);
                    }
                } catch (Exception e) {
                    VLogUtils.error("VSpinnerAdapter", "onInitializeAccessibilityNodeInfo exception: " + e.getMessage());
                }
            }
        });
    }

    private void tintDrawable(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    void setCustomDividerColor(int color) {
        this.customDividerColor = color;
    }

    public void setItemBottomPadding(int padding) {
        this.itemBottomPadding = padding;
    }

    void setCustomSelectedBackgroundColor(int color) {
        this.customSelectedBackgroundColor = color;
    }

    public void setClickColor(int color) {
        this.clickColor = color;
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
    }

    public void setSelectedBackgroundColor(int color) {
        this.selectedBackgroundColor = color;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Types are 0 first, 1 middle, 2 last and 3 only row. With four items, positions 0, 1, 2 and 3
     * map to 0, 1, 1 and 2; with two items, to 0 and 2; with one item, to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        }
        if (position == getCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewInflate;
        int itemViewType = getItemViewType(position);
        if (itemViewType != 0) {
            if (itemViewType == 2) {
                viewInflate = this.inflater.inflate(SpinnerItemLayouts.lastItemLayout, null);
            } else if (itemViewType != 3) {
                viewInflate = this.inflater.inflate(SpinnerItemLayouts.middleItemLayout, null);
            } else {
                viewInflate = this.inflater.inflate(SpinnerItemLayouts.singleItemLayout, null);
            }
        } else {
            viewInflate = this.inflater.inflate(SpinnerItemLayouts.firstItemLayout, null);
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.container = viewInflate.findViewById(SpinnerItemIds.containerId);
        viewHolder.rippleView = viewInflate.findViewById(SpinnerItemIds.rippleId);
        viewHolder.selectedView = viewInflate.findViewById(SpinnerItemIds.selectedId);
        viewHolder.dividerView = viewInflate.findViewById(SpinnerItemIds.dividerId);
        viewHolder.titleView = viewInflate.findViewById(SpinnerItemIds.titleId);
        viewHolder.iconView = viewInflate.findViewById(SpinnerItemIds.iconId);
        viewHolder.itemView = viewInflate;
        viewInflate.setTag(viewHolder);
        // Large font switches to nightColorRes, and a fold device overrides either choice with
        // foldColorRes.
        int colorRes = SpinnerColorIds.normalColorRes;
        if (FontScaleUtils.isLargeFont(this.context)) {
            colorRes = SpinnerColorIds.nightColorRes;
        }
        if (FoldUtils.isFoldDevice()) {
            colorRes = SpinnerColorIds.foldColorRes;
        }
        ViewCompatUtils.setBackgroundTintList(viewHolder.container, ColorUtils.getColorStateList(this.context, colorRes));
        Object item = getItem(position);
        List list = this.descriptions;
        // A non-null descriptions list must be at least as long as items, or get throws here.
        String description = list != null ? (String) list.get(position) : null;
        viewHolder.titleView.setText(this.textFormatter.format(item));
        ViewUtils.applyTextStyle(viewHolder.titleView);
        // Default setTextSize units are sp: 16 for large font, 15 otherwise.
        viewHolder.titleView.setTextSize(FontScaleUtils.isLargeFont(this.context) ? 16.0f : 15.0f);
        if (description != null) {
            viewHolder.titleView.setContentDescription(description);
        }
        // This colour survives only where the branches below set none, which is the mode 2
        // selected row when selectedColor is 0.
        viewHolder.titleView.setTextColor(this.baseTextColor);
        ViewCompatUtils.setMarginStart(viewHolder.titleView, this.titleStartMargin);
        ViewCompatUtils.setMarginEnd(viewHolder.titleView, this.titleEndMargin);
        int defaultClickColor = ColorUtils.getColor(this.context, VCoordinatorResIds.itemPressedColor);
        // clickColor 0 uses the theme pressed colour; pressed-state changes happen only when both
        // rippleEnabled and clickEnabled are true.
        ClickDrawable clickDrawable = new ClickDrawable(this.context, this.clickColor != 0 ? this.clickColor : defaultClickColor);
        clickDrawable.setStateChangeEnabled(this.rippleEnabled && this.clickEnabled);
        viewHolder.rippleView.setBackground(clickDrawable);
        viewHolder.rippleView.setAlpha(1.0f);
        viewHolder.rippleView.setEnabled(true);
        // Only the first row gets rippleTint as top padding and only the last row gets it as
        // bottom padding; middle rows and a single-row list get neither.
        if (getItemViewType(position) == 0) {
            ViewCompatUtils.setPaddingTop(viewHolder.rippleView, this.rippleTint);
        } else if (getItemViewType(position) == 2) {
            ViewCompatUtils.setPaddingBottom(viewHolder.rippleView, this.rippleTint);
        }
        // 0 keeps the layout's own bottom padding.
        if (this.itemBottomPadding != 0) {
            ViewCompatUtils.setPaddingBottom(viewInflate, this.itemBottomPadding);
        }
        // Outside mode 2 no tick is drawn, and the title colour falls through custom, normal, then
        // the resource colour.
        if (this.mode != 2) {
            if (this.customTextColor != 0) {
                viewHolder.titleView.setTextColor(this.customTextColor);
            } else if (this.normalTextColor != 0) {
                viewHolder.titleView.setTextColor(this.normalTextColor);
            } else {
                viewHolder.titleView.setTextColor(this.context.getResources().getColor(VCoordinatorResIds.textColor));
            }
            bindAccessibility(viewHolder.itemView, position, true);
        } else {
            bindAccessibility(viewHolder.itemView, position, true);
            if (this.selectedPosition == position) {
                // The symbol takes selectedColor only when both the fallback drawable and
                // selectedColor exist; otherwise it uses the tickColor resource.
                Drawable drawable = this.context.getDrawable(SpinnerDrawableIds.selectedIcon);
                if (drawable != null && this.selectedColor != 0) {
                    FontSymbolHelper.getInstance().applySymbol(viewHolder.iconView, new FontSymbolHelper.SymbolParams().setSymbolResId(1060960).setSymbolType(SymbolType.VLISTPOPUPWINDOW_ICON).putColor(0, this.selectedColor).setIsFixedDrawableSize(true).setFallbackDrawable(drawable));
                } else {
                    FontSymbolHelper.getInstance().applySymbol(viewHolder.iconView, new FontSymbolHelper.SymbolParams().setSymbolResId(1060960).setSymbolType(SymbolType.VLISTPOPUPWINDOW_ICON).putColor(0, ColorUtils.getColor(this.context, VCoordinatorResIds.tickColor)).setIsFixedDrawableSize(true).setFallbackDrawable(drawable));
                }
                if (this.selectedColor != 0) {
                    viewHolder.titleView.setTextColor(this.selectedColor);
                    tintDrawable(drawable, this.selectedColor);
                }
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so unselected titles line up
                // with the selected one.
                viewHolder.iconView.setVisibility(View.INVISIBLE);
                if (this.customTextColor != 0) {
                    viewHolder.titleView.setTextColor(this.customTextColor);
                } else if (this.normalTextColor != 0) {
                    viewHolder.titleView.setTextColor(this.normalTextColor);
                } else {
                    viewHolder.titleView.setTextColor(this.context.getResources().getColor(VCoordinatorResIds.textColor));
                }
            }
        }
        viewHolder.rippleView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View hoverView, MotionEvent event) {
                // Only mouse or stylus hover changes the hovered state.
                if (!event.isFromSource(InputDevice.SOURCE_MOUSE)) {
                    if (event.getToolType(event.getActionIndex()) != MotionEvent.TOOL_TYPE_STYLUS) {
                        return false;
                    }
                }
                int action = event.getAction();
                // Returning false lets other hover handling still run.
                if (action == MotionEvent.ACTION_HOVER_ENTER) {
                    hoverView.setHovered(true);
                    return false;
                }
                if (action == MotionEvent.ACTION_HOVER_EXIT) {
                    hoverView.setHovered(false);
                    return false;
                }
                return false;
            }
        });
        View dividerView = viewHolder.dividerView;
        if (dividerView != null) {
            // The divider is hidden when the divider setting is off or the row is highlighted.
            // Otherwise its colour is customDividerColor unless system colours are on, then the
            // resolved drawable, then dividerColor.
            if (!FontScaleUtils.isDividerEnabled(this.context) || this.highlightedPositions.contains(Integer.valueOf(position))) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                if (this.customDividerColor != -1 && !VThemeIconUtils.isSystemColorEnabled()) {
                    viewHolder.dividerView.setBackgroundColor(this.customDividerColor);
                } else {
                    int dividerRes = this.dividerDrawableRes;
                    if (dividerRes != 0) {
                        viewHolder.dividerView.setBackground(ColorUtils.getDrawable(this.resourceContext, dividerRes));
                    } else {
                        viewHolder.dividerView.setBackgroundColor(this.dividerColor);
                    }
                }
            }
        }
        View selectedView = viewHolder.selectedView;
        if (selectedView != null) {
            if (this.highlightedPositions.contains(Integer.valueOf(position))) {
                viewHolder.selectedView.setVisibility(View.VISIBLE);
                // The custom strip colour applies only while system colours are off; otherwise
                // selectedBackgroundColor is used.
                if (this.customSelectedBackgroundColor != -1 && !VThemeIconUtils.isSystemColorEnabled()) {
                    viewHolder.selectedView.setBackgroundColor(this.customSelectedBackgroundColor);
                } else {
                    viewHolder.selectedView.setBackgroundColor(this.selectedBackgroundColor);
                }
                ViewCompatUtils.setHeight(viewHolder.selectedView, this.selectedHeight);
                ViewCompatUtils.setMarginStart(viewHolder.selectedView, this.selectedStartMargin);
                ViewCompatUtils.setHorizontalMargin(viewHolder.selectedView, this.selectedHorizontalMargin, this.selectedHorizontalMargin);
            } else {
                viewHolder.selectedView.setVisibility(View.GONE);
            }
        }
        return viewInflate;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four values 0 to 3 returned by getItemViewType.
        return 4;
    }

    void setSelectedStartMargin(int margin) {
        this.selectedStartMargin = margin;
    }

    void setSelectedHorizontalMargin(int margin) {
        this.selectedHorizontalMargin = margin;
    }

    public void setCustomTextColor(int color) {
        this.customTextColor = color;
    }

    void setSelectedHeight(int height) {
        this.selectedHeight = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    void setTitleStartMargin(int margin) {
        this.titleStartMargin = margin;
    }

    void setTitleEndMargin(int margin) {
        this.titleEndMargin = margin;
    }

    public void setRippleTint(int tint) {
        this.rippleTint = tint;
    }

    void setDividerColor(int color) {
        this.dividerColor = color;
    }

    void setItemOffset(int offset) {
        this.itemOffset = offset;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setBaseTextColor(int color) {
        this.baseTextColor = color;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public SpinnerAdapter(Context context, Context resourceContext, List items, List descriptions, int textColor, ItemTextFormatter formatter) {
        this.resourceContext = resourceContext;
        this.context = context;
        // Night mode and font scale are read once, so later theme changes do not reach an existing
        // adapter.
        this.nightMode = VPadUtils.isNightMode(context);
        this.fontScale = FontScaleUtils.getFontScale(this.context);
        // A null formatter is replaced with DefaultTextFormatter, so getView can always call
        // format.
        this.textFormatter = formatter == null ? new DefaultTextFormatter() : formatter;
        this.baseTextColor = textColor;
        // The caller's list is kept as given, so its size and contents are read on every getCount
        // and getItem call.
        this.items = items;
        this.highlightedPositions = new HashSet<>();
        this.descriptions = descriptions;
        this.inflater = LayoutInflater.from(context);
        // Looked up once here; a result of 0 makes getView paint dividers with dividerColor.
        this.dividerDrawableRes = VPadUtils.getIdentifier(this.context, this.dividerDrawableRes, this.nightMode, "vigour_linear_view_divider_light", "drawable", "vivo");
    }
}
