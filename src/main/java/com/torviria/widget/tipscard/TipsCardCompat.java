/*
 * Builds and drives the older tips card inside a host view. The constructor inflates the card
 * layout into the host, adds a hidden icon at the card's start and moves the title, content and
 * button container to its end. It then applies the styled attributes through the same setters
 * callers use. A background or close icon given by resource id is remembered in
 * cardBackgroundResId or closeButtonResId, so onConfigurationChanged and onVisibilityChanged can
 * load it again. Setting a drawable or a card type clears the remembered id, so those reloads
 * leave it alone.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.button.VButton;

import app.theme.ColorResIds;
import app.theme.DimenResIds;
import app.theme.DrawableResIds;
import app.theme.LayoutResIds;
import tipsres.StyleableResIds;
import tipsres.ViewIds;

/**
 * The tips card of the older style (pads with a font scale of 6 or below): the plain card layout
 * inflated into the host TipsCard, with a left icon in front of the texts. TipsCard forwards its
 * public calls here on that path.
 */
public class TipsCardCompat {
    private final TipsCard host;
    private final Context context;
    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;
    private ImageView leftIconView;
    private LinearLayout containerView;
    private VButton mainButton;
    private VButton secondaryButton;
    /**
     * Last background resource set through setCardBackgroundRes; 0 while the background comes from
     * setCardType, in which case onConfigurationChanged leaves the background untouched.
     */
    private int cardBackgroundResId;
    /**
     * Close icon resource reloaded on a configuration change; setCloseButtonDrawable sets it back
     * to 0 so its drawable is kept.
     */
    private int closeButtonResId;

    public TipsCardCompat(Context context, AttributeSet attrs, int defStyleAttr, TipsCard host) {
        this.context = context;
        this.host = host;
        // Inflating with host as root attaches the layout to the host and returns the host, so the
        // lookups below search the whole inflated card.
        View rootView = LayoutInflater.from(context).inflate(LayoutResIds.torviria_vtips_layout_rom13_5, host);
        cardLayout = rootView.findViewById(ViewIds.rl_top);
        titleView = rootView.findViewById(ViewIds.vigour_tips_title);
        contentView = rootView.findViewById(ViewIds.vigour_tips_content);
        closeView = rootView.findViewById(ViewIds.vigour_tips_close);
        containerView = rootView.findViewById(ViewIds.vigour_tips_container);
        // The left icon sits at the start of the card and stays hidden until an icon is set.
        leftIconView = new ImageView(context);
        // A generated id is needed because the END_OF rules below refer to the icon by id.
        leftIconView.setId(View.generateViewId());
        leftIconView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        cardLayout.addView(leftIconView, iconParams);
        // The cast needs each of these views to carry RelativeLayout params; addRule keeps their
        // existing rules and only adds END_OF so their start edge follows the icon.
        for (View view : new View[]{titleView, contentView, containerView}) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.END_OF, leftIconView.getId());
            view.setLayoutParams(params);
        }

        // defStyleRes is 0, so values come only from attrs and the defStyleAttr theme attribute;
        // each read below falls back to a resource default when the attribute is absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableResIds.attrStyleable, defStyleAttr, 0);
        setTitleText(attributes.getString(StyleableResIds.attrTitle));
        setContentText(attributes.getString(StyleableResIds.attrContent));
        setTitleTextColor(attributes.getColor(StyleableResIds.attrTitleTextColor, ContextCompat.getColor(context, ColorResIds.torviria_tips_title_color_rom13_5_id)));
        setContentTextColor(attributes.getColor(StyleableResIds.attrContentTextColor, ContextCompat.getColor(context, ColorResIds.torviria_tips_content_color_rom13_5_id)));
        // Sizes are read as whole pixels and applied with COMPLEX_UNIT_PX, so setTextSize does not
        // convert them a second time.
        setTitleTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(StyleableResIds.attrTitleTextSize, context.getResources().getDimensionPixelSize(DimenResIds.torviria_tips_title_min_size_rom13_5_id)));
        setContentTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(StyleableResIds.attrContentTextSize, context.getResources().getDimensionPixelSize(DimenResIds.torviria_tips_content_min_size_rom13_5_id)));
        // 0 is LinearLayout.HORIZONTAL, so the buttons sit side by side unless the attribute asks
        // for vertical.
        setOrientation(attributes.getInt(StyleableResIds.attrOrientation, 0));
        // Both ids are read before recycle, since the TypedArray must not be used after it is
        // recycled.
        int backgroundResId = attributes.getResourceId(StyleableResIds.attrCardBackground, 0);
        int closeResId = attributes.getResourceId(StyleableResIds.attrCloseButton, DrawableResIds.Torviria_VTips_VIcon_Summary_rom14_id);
        attributes.recycle();
        // No background attribute (id 0) falls back to the drawn card style, which also leaves
        // cardBackgroundResId at 0.
        if (backgroundResId != 0) {
            setCardBackgroundRes(backgroundResId);
        } else {
            setCardType(true);
        }
        // Storing closeResId here means later configuration changes and visibility changes reload
        // this icon.
        setCloseButton(closeResId);
    }

    /** The resources are read again, so a night-mode change takes the matching background and icon. */
    public void onConfigurationChanged(Configuration newConfig) {
        // newConfig is never read, which lets onVisibilityChanged pass null; a zero id means the
        // background or icon was set another way and must not be replaced.
        if (cardBackgroundResId != 0) {
            cardLayout.setBackgroundResource(cardBackgroundResId);
        }
        if (closeButtonResId != 0) {
            closeView.setImageResource(closeButtonResId);
        }
    }

    /** Becoming visible takes the current background and close icon, as a configuration change does. */
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            onConfigurationChanged(null);
        }
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public LinearLayout getContainerView() {
        return containerView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public VButton getMainButton() {
        return mainButton;
    }

    public VButton getSecondaryButton() {
        return secondaryButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBottomButtonVisible(boolean isShow) {
        containerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCardBackgroundDrawable(Drawable drawable) {
        cardLayout.setBackground(drawable);
    }

    public void setCardBackgroundRes(int resid) {
        // Id 0 is ignored, so both the current background and the remembered id stay as they were.
        if (resid != 0) {
            cardBackgroundResId = resid;
            cardLayout.setBackgroundResource(resid);
        }
    }

    /** A card draws the rounded card fill and stroke; otherwise the texts sit on no background. */
    public void setCardType(boolean isChecked) {
        // Cleared first so a later onConfigurationChanged no longer reloads an older resource over
        // this background.
        cardBackgroundResId = 0;
        if (isChecked) {
            // The drawable is built anew on each call from the current colours, so calling it
            // again picks up changed resources.
            int strokeWidth = context.getResources().getDimensionPixelSize(DimenResIds.torviria_tips_card_stroke_size);
            cardLayout.setBackground(new FabCircleDrawable(VDensityUtils.dpToPx(12f),
                    ContextCompat.getColor(context, ColorResIds.torviria_tips_card_bottom_color_rom14_id),
                    ContextCompat.getColor(context, ColorResIds.torviria_tips_card_stroke_color_rom14_id), strokeWidth));
        } else {
            cardLayout.setBackground(null);
        }
    }

    public void setContentText(int id) {
        contentView.setText(id);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentTextSizeWithUnit(int unit, float size) {
        contentView.setTextSize(unit, size);
    }

    public void setContentTextSize(float size) {
        contentView.setTextSize(size);
    }

    public void setFollowSystemColor(boolean follow) {
        // Either button may be null; each is updated only when present.
        if (mainButton != null) {
            mainButton.setFollowColor(follow);
        }
        if (secondaryButton != null) {
            secondaryButton.setFollowColor(follow);
        }
    }

    public void setLeftIcon(int id) {
        // Id 0 clears the image and also hides the view; any other id shows it.
        leftIconView.setImageResource(id);
        leftIconView.setVisibility(id != 0 ? View.VISIBLE : View.GONE);
    }

    public void setMainButton(int color) {
        if (mainButton != null) {
            mainButton.setTextColor(color);
        }
    }

    public void setOrientation(int orientation) {
        containerView.setOrientation(orientation);
    }

    public void setPaddingRelative(int start, int top, int end, int bottom) {
        cardLayout.setPaddingRelative(start, top, end, bottom);
    }

    public void setSecondaryButton(int color) {
        if (secondaryButton != null) {
            secondaryButton.setTextColor(color);
        }
    }

    public void setTitleText(int id) {
        // Goes through the String overload, so an empty string resource hides the title as well.
        setTitleText(context.getString(id));
    }

    /** An empty title hides the title view. */
    public void setTitleText(String text) {
        // TextUtils.isEmpty is true for null as well as "", so both hide the title.
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        titleView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSizeWithUnit(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    public void setCloseButtonDrawable(Drawable drawable) {
        // Forgetting the id keeps a configuration change from replacing this drawable with the old
        // resource.
        closeButtonResId = 0;
        closeView.setImageDrawable(drawable);
    }

    public void setCloseButtonClick(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setCloseButton(int resId) {
        // Any id is stored, 0 included; with 0 the image is cleared and onConfigurationChanged
        // skips the reload.
        closeButtonResId = resId;
        closeView.setImageResource(resId);
    }
}
