/*
 * Shows a row with an icon and a label. Both are read from XML attributes at construction and can
 * be replaced later with setIconDrawable and setLabel. Each setter stores its value and updates
 * the bound view if one exists. onBindViewHolder finds the views, reapplies both stored values
 * through the setters, adds the icon's click background, and copies the list subtitle text style
 * onto the label.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;

import res.Colors;
import res.Layouts;
import res.Styleables;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;

public class ImageWithTextPreference extends Preference {
    private final String TAG = "LastServiceSettingPreference";

    private ImageView iconView;

    private CharSequence text;

    private TextView textView;

    private Drawable icon;

    private Context context;

    public ImageWithTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageWithTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Reads the icon drawable and the text resource id. The default id of -1 means the text
     * attribute is absent, so text stays null. Any exception while reading is logged and
     * swallowed, and the layout resource is still set afterwards.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        try {
            TypedArray ty = context.obtainStyledAttributes(attrs, Styleables.ImageWithTextPreference);
            this.icon = ty.getDrawable(Styleables.ImageWithTextPreference_icon);
            int id = ty.getResourceId(Styleables.ImageWithTextPreference_text, -1);
            if (id != -1)
                this.text = context.getString(id);
            ty.recycle();
        } catch (Exception e) {
            PowerSavingLog.debug("LastServiceSettingPreference", "init error " + e
                    .getMessage());
        }
        setLayoutResource(Layouts.imageWithTextPreference);
    }

    /**
     * Also called from onBindViewHolder with the stored text, so a label set before binding
     * appears once views exist.
     */
    public void setLabel(CharSequence txt) {
        this.text = txt;
        if (this.textView != null)
            this.textView.setText(txt);
    }

    public void setIconDrawable(Drawable icon) {
        this.icon = icon;
        if (this.iconView != null)
            this.iconView.setImageDrawable(icon);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        this.iconView = view.findViewById(ViewIds.imageWithTextIcon);
        this.textView = view.findViewById(ViewIds.imageWithTextLabel);
        // Passing the stored fields back through the setters pushes them onto the views that were
        // just found.
        setIconDrawable(this.icon);
        setLabel(this.text);
        CommonUtils.setClickDrawableBackgroundWithColor(this.iconView, this.context, 1, this.context
                .getColor(Colors.iconBackground));
        // The VListContent is created only as a source for the subtitle text style.
        VListContent listContent = new VListContent(this.context);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), this.textView);
        ViewUtils.applyTextColor(this.context, ViewUtils.TextViewType.SUBTITLE, this.textView);
    }
}
