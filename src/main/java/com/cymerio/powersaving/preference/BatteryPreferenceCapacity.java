/*
 * Shows a battery capacity row with a title, a capacity subtitle, a health summary, an info icon
 * and an optional action button. Each setter stores its value in a field and, if a view is already
 * bound, writes it to that view too. onBindViewHolder looks up the views again and reapplies
 * everything stored, so values set before binding still appear. The capacity value chooses the
 * subtitle wording when no explicit capacity text exists, and the values -2 and -3 can replace it
 * with a hint ending in a tappable calibration link. After binding, the visible texts are joined
 * into one accessibility description for the whole row.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.VPreference;

import app.battery.BatteryCapacityCalculator;
import app.battery.BatteryHealthUtils;
import app.powersaving.ComponentLoader;
import app.powersaving.SettingsProvider;
import res.Colors;
import res.Drawables;
import res.Layouts;
import res.Strings;
import app.res2.ViewIds;

import com.cymerio.powersaving.Intelaie.health.PowerHealthCalibrateActivity;
import com.cymerio.powersaving.Intelaie.health.PowerHealthDescActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.HighlightReplacementSpan;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;

import app.powersaving.report.StatisticsReporter;

public class BatteryPreferenceCapacity extends VPreference {
    private Context context;

    /**
     * Integer.MIN_VALUE means no value has been set; onBindViewHolder then skips choosing the
     * subtitle altogether.
     */
    private int capacityValue;

    private ImageView iconView;

    private TextView healthView;

    private TextView capacityView;

    private TextView actionView;

    /**
     * An empty string counts as unset: onBindViewHolder writes this to the health view only when
     * it is not "".
     */
    private String healthText;

    /**
     * Explicit subtitle text; when not "" it takes precedence over the wording derived from
     * capacityValue.
     */
    private String capacityText;

    /**
     * A null value hides the action view (GONE) rather than showing an empty button.
     */
    private CharSequence actionText;

    private View.OnClickListener clickListener;

    /**
     * Appended after capacityText by updateLinkText, carrying linkSpan; an empty or null value
     * means no link is built.
     */
    private CharSequence linkText;

    private boolean iconVisible;

    private TextView titleView;

    private ClickableSpan linkSpan;

    /**
     * Every constructor calls this last, after setting the same defaults for the listener, texts,
     * capacity value and icon visibility.
     */
    protected void initLayout() {
        setLayoutResource(Layouts.batteryCapacityPreference);
    }

    public BatteryPreferenceCapacity(Context context) {
        super(context);
        clickListener = null;
        healthText = "";
        capacityText = "";
        capacityValue = Integer.MIN_VALUE;
        iconVisible = true;
        this.context = context;
        initLayout();
    }

    public BatteryPreferenceCapacity(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = null;
        healthText = "";
        capacityText = "";
        capacityValue = Integer.MIN_VALUE;
        iconVisible = true;
        this.context = context;
        initLayout();
    }

    public BatteryPreferenceCapacity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickListener = null;
        healthText = "";
        capacityText = "";
        capacityValue = Integer.MIN_VALUE;
        iconVisible = true;
        this.context = context;
        initLayout();
    }

    public BatteryPreferenceCapacity(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        clickListener = null;
        healthText = "";
        capacityText = "";
        capacityValue = Integer.MIN_VALUE;
        iconVisible = true;
        this.context = context;
        initLayout();
    }

    /**
     * Tab characters are removed before storing. The argument must not be null, because replace is
     * called on it.
     */
    public void setHealthText(String healthText) {
        this.healthText = healthText.replace("\t", "");
        if (this.healthView != null)
            this.healthView.setText(this.healthText);
    }

    /**
     * Only plain text is written here; the link from setLinkText is reattached by updateLinkText
     * on the next setLinkText call or bind.
     */
    public void setCapacityDesc(String capacityText) {
        this.capacityText = capacityText;
        if (this.capacityView != null)
            this.capacityView.setText(capacityText);
    }

    public void setLinkText(CharSequence linkString, ClickableSpan clickSpan) {
        this.linkText = linkString;
        this.linkSpan = clickSpan;
        updateLinkText();
    }

    /**
     * Rebuilds the subtitle as capacityText followed by linkText. For example, prefix "Good " (5
     * chars) and link "Learn" (5 chars) put the click and highlight spans on 5..10 and the colour
     * span on 0..5. Nothing happens while the view is unbound or the link is empty.
     */
    private void updateLinkText() {
        if (this.capacityView != null && !TextUtils.isEmpty(this.linkText)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String prefix = this.capacityText;
            int start = prefix.length();
            int end = start + this.linkText.length();
            builder.append(prefix).append(this.linkText);
            // Text typed at either edge does not extend the span.
            builder.setSpan(this.linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new HighlightReplacementSpan(builder, start, end), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gives the prefix the view's current text colour, so only the link range takes the
            // highlighted look.
            builder.setSpan(new ForegroundColorSpan(this.capacityView
                        .getCurrentTextColor()), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only receives taps when the TextView has a link movement method.
            this.capacityView.setMovementMethod(new FadeLinkMovementMethod());
            this.capacityView.setText(builder);
        }
    }

    /**
     * The listener is stored as well as applied, so each bind can attach it again to the newly
     * found action view.
     */
    public void setActionButton(CharSequence actionText, final View.OnClickListener listener) {
        this.clickListener = listener;
        setActionText(actionText);
        if (this.actionView != null)
            this.actionView.setOnClickListener(listener);
    }

    private void setActionText(CharSequence actionText) {
        this.actionText = actionText;
        if (this.actionView != null) {
            if (actionText == null) {
                this.actionView.setText(null);
                this.actionView.setVisibility(View.GONE);
            } else {
                this.actionView.setText(actionText);
                this.actionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * notifyChanged makes the row rebind, which chooses the subtitle again for the new value.
     */
    public void setCapacityValue(int value) {
        this.capacityValue = value;
        notifyChanged();
    }

    public void setIconVisible(boolean visible) {
        this.iconVisible = visible;
        if (this.iconView != null)
            this.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        final Context ctx = getContext();
        CommonUtils.setRippleBackground(view, getContext(), this.mCardRadius);
        this.iconView = view.findViewById(ViewIds.healthInfoIcon);
        // Tapping the info icon opens the health description screen through startActivitySafely.
        this.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PowerSavingUtils.startActivitySafely(ctx, new Intent(ctx, PowerHealthDescActivity.class));
                    }
                });
        this.iconView.setVisibility(this.iconVisible ? View.VISIBLE : View.GONE);
        PowerSavingUtils.displayImage(this.iconView, 1060968,
                500,
                CommonUtils.spToPx(14.0F, ctx),
                ctx.getColor(Colors.iconTint),
                Drawables.healthInfo);
        this.healthView = view.findViewById(ViewIds.healthSummary);
        // When healthText is "", the view keeps whatever text it already has, such as text set by
        // setSummary.
        if (this.healthView != null &&
            !TextUtils.equals(this.healthText, ""))
            this.healthView.setText(this.healthText);
        // The cycle count is read only to be written to the debug log.
        int batteryHealthCycle = BatteryHealthUtils.getBatteryCycleCount();
        SystemClock.elapsedRealtime();
        PowerSavingLog.debug("BatteryPreferenceCapacity", "onBindView batteryHealthCycle is " + batteryHealthCycle + ", isGetting is false");
        this.titleView = view.findViewById(ViewIds.capacityTitle);
        if (this.titleView != null) {
            CharSequence title = getTitle();
            this.titleView.setText((title == null) ? "" : title);
        }
        this.capacityView = view.findViewById(ViewIds.capacitySubtitle);
        this.actionView = view.findViewById(ViewIds.capacityAction);
        // The default action label set here is replaced right away by setActionButton. With a null
        // actionText, the button ends up hidden with no text.
        this.actionView.setText(Strings.capacityAction);
        setActionButton(this.actionText, this.clickListener);
        // Explicit capacityText wins over everything else. Otherwise 85 gives capacityGood, 70
        // gives capacityFair, any other positive value (for example 30) gives capacityPoor, and -2
        // gives capacityNeedCalibrate. Zero, -1, -3 and other values only log.
        if (this.capacityValue != Integer.MIN_VALUE) {
            if (!TextUtils.equals(this.capacityText, "")) {
                this.capacityView.setText(this.capacityText);
            } else if (this.capacityValue >= 80 && this.capacityValue <= 100) {
                this.capacityView.setText(Strings.capacityGood);
            } else if (this.capacityValue >= 60 && this.capacityValue < 80) {
                this.capacityView.setText(Strings.capacityFair);
            } else if (this.capacityValue > 0) {
                this.capacityView.setText(Strings.capacityPoor);
            } else if (this.capacityValue == -2) {
                this.capacityView.setText(Strings.capacityNeedCalibrate);
            } else {
                PowerSavingLog.debug("BatteryPreferenceCapacity", "mCapacityValue:" + this.capacityValue);
            }
            // Values -3 and -2 show the calibration link
            if (this.capacityValue == -3) {
                SettingsProvider settingsProvider = ComponentLoader.getComponent(SettingsProvider.class);
                if (settingsProvider != null && settingsProvider
                        .isSettingsSupported(this.context)) {
                    PowerSavingLog.debug("BatteryPreferenceCapacity", "supportBlueOceanJump ");
                } else {
                    bindCalibrateLink(view, ctx);
                }
            }
            // For -2, the link replaces the capacityNeedCalibrate text that was set just above.
            if (this.capacityValue == -2)
                bindCalibrateLink(view, ctx);
        }
        // The VListContent is created only to copy its title, subtitle and summary text styles
        // onto this row's views.
        VListContent listContent = new VListContent(this.context);
        ViewUtils.copyTextStyle(listContent.getTitleView(), this.titleView);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), this.capacityView);
        ViewUtils.copyTextStyle(listContent.getSummaryView(), this.healthView);
        ViewUtils.applyTextColor(this.context, ViewUtils.TextViewType.TITLE, this.titleView);
        ViewUtils.applyTextColor(this.context, ViewUtils.TextViewType.SUBTITLE, this.capacityView);
        ViewUtils.applyTextColor(this.context, ViewUtils.TextViewType.RESULT_TEXT, this.healthView);
        // Runs after the subtitle is chosen, so a non-empty linkText replaces that subtitle,
        // including the calibration link. If capacityText is "", the subtitle becomes the link
        // alone.
        updateLinkText();
        // An unset value (Integer.MIN_VALUE) is below any int threshold, so it also gives the
        // health text the warning colour.
        if (this.capacityValue < BatteryCapacityCalculator.getLowThreshold(this.context))
            this.healthView.setTextColor(this.context.getResources().getColor(Colors.warningText));
        // Title and subtitle are each followed by a space. The action text is appended with no
        // separator and is directly followed by the health text.
        StringBuilder builder = new StringBuilder();
        if (this.titleView != null && !TextUtils.isEmpty(this.titleView.getText())) {
            builder.append(this.titleView.getText().toString());
            builder.append(" ");
        }
        if (this.capacityView != null && !TextUtils.isEmpty(this.capacityView.getText())) {
            builder.append(this.capacityView.getText().toString());
            builder.append(" ");
        }
        if (this.actionView != null && !TextUtils.isEmpty(this.actionView.getText()))
            builder.append(this.actionView.getText().toString());
        if (this.healthView != null && !TextUtils.isEmpty(this.healthView.getText()))
            builder.append(this.healthView.getText().toString());
        view.setContentDescription(builder.toString());
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Builds "hint + space + link" into the subtitle view, which it looks up again from the row.
     * Tapping the link reports event "3" and opens the calibration screen. The flag 33 is the
     * value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void bindCalibrateLink(View view, Context ctx) {
        TextView capacityView1 = view.findViewById(ViewIds.capacitySubtitle);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String prefix = ctx.getString(Strings.calibrateHint) + " ";
        String linkText1 = ctx.getString(Strings.calibrateLink);
        int start = prefix.length();
        int end = start + linkText1.length();
        builder.append(prefix + linkText1);
        ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    StatisticsReporter.reportEventOnly("3");
                    Intent intent = new Intent(ctx, PowerHealthCalibrateActivity.class);
                    PowerSavingUtils.startActivitySafely(ctx, intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ThemeColors.getAppThemeColor());
                }
            };
        builder.setSpan(clickableSpan, start, end, 33);
        builder.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), start, end, 33);
        capacityView1.setMovementMethod(new FadeLinkMovementMethod());
        capacityView1.setText(builder);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        if (this.healthView != null)
            this.healthView.setText((summary != null) ? summary
                    .toString()
                    .replace("\t", "") : "");
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (this.titleView != null)
            this.titleView.setText(title);
    }
}
