/*
 * Shows an error panel with an animated icon, a message and two buttons, driven by an integer
 * type. After inflation, onFinishInflate binds the children and wires the retry button to call the
 * listener from setRefreshClickListener only while a network is available. It wires the settings
 * button to open system settings and sizes both buttons for the ROM. setExceptionType then picks
 * the message, icon and settings-button visibility for types 1 to 3 and hides the view for any
 * other value; it needs inflation to have finished first.
 */
package com.vivo.tipshelper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.tipshelper.ColorRes2;
import com.vivo.tipshelper.DrawableRes2;
import com.vivo.tipshelper.IdRes2;
import com.vivo.tipshelper.StringRes;
import com.vivo.tipshelper.util.common.SLog;

import app.tips.support.NetworkUtils;
import app.tips.support.UIUtil;
import app.tips.support.DeviceInfoUtils;

public class NetWorkExceptionView extends LinearLayout {
    private LinearLayout    container;
    private ImageView       iconView;
    private Button          retryButton;
    /**
     * Action supplied by the caller for the retry button; when it is null, retry clicks do
     * nothing.
     */
    private View.OnClickListener     retryListener;
    private TextView        messageView;
    private Button          settingsButton;


    public NetWorkExceptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NetWorkExceptionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (container != null) {
            container.setBackgroundResource(resid);
        }
    }

    /**
     * Uses messageView, settingsButton and iconView, so it must be called after onFinishInflate.
     * Example: type 2 shows the view with the server-error message, the secondary icon and a
     * visible settings button labelled retry, while type 0 or 4 hides the whole view.
     */
    public void setExceptionType(int type) {
        switch (type) {
            case 1:
                setVisibility(View.VISIBLE);
                messageView.setText(StringRes.messageNetworkError);
                settingsButton.setText(StringRes.labelRetry);
                settingsButton.setVisibility(View.VISIBLE);
                iconView.setImageResource(DrawableRes2.drawableIconPrimary);
                playIconAnimation();
                break;
            case 2:
                setVisibility(View.VISIBLE);
                messageView.setText(StringRes.messageServerError);
                settingsButton.setText(StringRes.labelRetry);
                settingsButton.setVisibility(View.VISIBLE);
                iconView.setImageResource(DrawableRes2.drawableIconSecondary);
                playIconAnimation();
                break;
            case 3:
                setVisibility(View.VISIBLE);
                messageView.setText(StringRes.messageEmpty);
                // Case 3 hides the settings button; cases 1 and 2 make it visible again.
                settingsButton.setVisibility(View.GONE);
                iconView.setImageResource(DrawableRes2.drawableIconSecondary);
                playIconAnimation();
                break;
            // Returns without touching the message, icon or button, so they keep whatever the
            // previous type set.
            default:
                setVisibility(View.GONE);
                return;
        }

    }

    public void setRefreshClickListener(View.OnClickListener retryListener2) {
        // Only stored here and read at click time, so it can be set or replaced before or after
        // inflation.
        this.retryListener = retryListener2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container =  findViewById(IdRes2.idContainer);
        iconView = findViewById(IdRes2.idIconView);
        UIUtil.setNightMode(iconView, false);
        // When isRomVersion13OrAbove is true, the icon animates as soon as inflation ends;
        // otherwise it first plays when setExceptionType shows a type.
        if (DeviceInfoUtils.isRomVersion13OrAbove()) {
            playIconAnimation();
        }
        retryButton =  findViewById(IdRes2.idRetryButton);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while NetworkUtils reports no network are swallowed, and the listener is
                // never called for them.
                if (NetworkUtils.isNetworkAvailable(getContext()) && NetWorkExceptionView.this.retryListener != null) {
                    NetWorkExceptionView.this.retryListener.onClick(v);
                }
            }
        });

        settingsButton =  findViewById(IdRes2.idSettingsButton);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens system settings whatever text setExceptionType gave this button.
                gotoNetworkSettings(getContext());
            }
        });

        // Must be bound before applyResponsiveStyle, which sets this view's text size.
        this.messageView =  findViewById(IdRes2.idMessageView);

        applyResponsiveStyle();
    }

    /**
     * Overrides the XML styling of both buttons and the message text, using one set of
     * backgrounds, colors and sizes for older ROMs and another when isRomVersion13OrAbove is true.
     * It returns early if either button is missing.
     */
    private void applyResponsiveStyle() {
        if (this.retryButton == null || this.settingsButton == null) {
            return;
        }
        // These values bound the auto-sizing set at the end; the newer-ROM branch raises the cap
        // to 16.
        int textSizeMin = 4;
        int textSizeMax = 12;
        // The casts require both buttons to be direct children of a LinearLayout; changes to these
        // params take effect only when they are set back at the end.
        LinearLayout.LayoutParams retryLP = (LinearLayout.LayoutParams) this.retryButton.getLayoutParams();
        LinearLayout.LayoutParams settingsLP = (LinearLayout.LayoutParams) this.settingsButton.getLayoutParams();
        if (!DeviceInfoUtils.isRomVersion13OrAbove()) {
            if (this.messageView != null) {
                // This sets 14 in dip units, whereas setTextSize(float) below uses sp.
                this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            this.retryButton.setBackgroundResource(DrawableRes2.drawableButtonNormal);
            this.retryButton.setTextSize(12f);
            this.retryButton.setTextColor(getResources().getColor(ColorRes2.colorNormal));
            // Fixed 72 by 24 dp buttons; dpToPx converts the dp values to pixels for this screen.
            retryLP.width = DeviceInfoUtils.dpToPx(getContext(), 72f);
            retryLP.height = DeviceInfoUtils.dpToPx(getContext(), 24f);

            this.settingsButton.setBackgroundResource(DrawableRes2.drawableButtonNormal);
            this.settingsButton.setTextSize(12f);
            this.settingsButton.setTextColor(getResources().getColor(ColorRes2.colorNormal));
            settingsLP.width = DeviceInfoUtils.dpToPx(getContext(), 72f);
            settingsLP.height = DeviceInfoUtils.dpToPx(getContext(), 24f);
            settingsLP.topMargin = DeviceInfoUtils.dpToPx(getContext(), 16f);
        } else {
            textSizeMax = 16;
            if (this.messageView != null) {
                // setTextSize(float) takes sp, so this is 20 sp.
                this.messageView.setTextSize(20);
            }
            this.retryButton.setBackgroundResource(DrawableRes2.drawableButtonHighlight);
            this.retryButton.setTextSize(16f);
            this.retryButton.setTextColor(getResources().getColor(ColorRes2.colorHighlight));
            // WRAP_CONTENT plus a 90 dp minimum width lets a longer label widen the button, while
            // short labels keep the minimum.
            retryLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            this.retryButton.setMinWidth(DeviceInfoUtils.dpToPx(getContext(), 90));
            retryLP.height =  DeviceInfoUtils.dpToPx(getContext(), 46f);

            this.settingsButton.setBackgroundResource(DrawableRes2.drawableButtonHighlight);
            this.settingsButton.setTextSize(16f);
            this.settingsButton.setTextColor(getResources().getColor(ColorRes2.colorHighlight));
            settingsLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            this.settingsButton.setMinWidth(DeviceInfoUtils.dpToPx(getContext(), 90));
            settingsLP.height = DeviceInfoUtils.dpToPx(getContext(), 46f);
            settingsLP.topMargin = DeviceInfoUtils.dpToPx(getContext(), 23f);
        }
        // Uniform auto-size from 4 to the cap (12 or 16) in 1-unit steps.
        this.settingsButton.setAutoSizeTextTypeUniformWithConfiguration(textSizeMin, textSizeMax, 1, TypedValue.COMPLEX_UNIT_SP);
        this.retryButton.setAutoSizeTextTypeUniformWithConfiguration(textSizeMin, textSizeMax, 1, TypedValue.COMPLEX_UNIT_SP);

        // Setting the edited params again applies the new width, height and margin and requests a
        // fresh layout.
        this.retryButton.setLayoutParams(retryLP);
        this.settingsButton.setLayoutParams(settingsLP);
    }

    /**
     * 打开系统设置页面
     */
    private void gotoNetworkSettings(Context context) {
        // ACTION_SETTINGS opens the main settings screen; NEW_TASK is needed because the view's
        // context need not be an Activity.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SLog.e("NetworkExceptionView", "gotoNetWorkPage: ", e);
        }
    }

    /**
     * Restarts the icon's animation from its first frame by calling reset and then start.
     */
    private void playIconAnimation() {
        try {
            if (iconView != null) {
                // Works only if the current drawable is an AnimatedVectorDrawable; a different
                // type or a null drawable throws, the catch below swallows it, and the icon stays
                // still.
                AnimatedVectorDrawable anim = (AnimatedVectorDrawable) iconView.getDrawable();
                anim.reset();
                anim.start();
            }
        } catch (Exception e) {
        }
    }
}
