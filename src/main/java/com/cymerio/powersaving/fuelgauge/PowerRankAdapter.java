/*
 * Creates and binds the rows of a power-consumption ranking list. As a BiFunction it creates
 * PowerRankViewHolder instances, whose views come from the preload cache filled by preloadViews
 * or, on a miss, from inflation. Each holder then calls bindItem with its position. bindItem reads
 * the BatterySipperItem at that position and, depending on mode, shows either a percent with a
 * progress bar or time text. The type given to the constructor picks the unit word used in
 * accessibility descriptions; releaseViews empties the cache and cancels pending preloads.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.icu.text.NumberFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ThemeColors;
import com.torviria.widget.components.divider.VDivider;

import java.util.ArrayList;
import java.util.function.BiFunction;

import preload.ViewCache;
import preload.ViewCreatedCallback;
import preload.ViewPreloader;
import app.list.ListItem;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

public class PowerRankAdapter implements BiFunction {
    /**
     * PowerRankViewHolder calls this on every row click without a null check, so it must be set
     * through setOnItemClickListener before rows can be clicked.
     */
    AdapterView.OnItemClickListener itemClickListener;
    private final ViewCache viewCache = new ViewCache();
    private final int type;
    private final String descriptionFormat;
    /**
     * Value 1 shows the percent and its bar. Any other value shows foreground/background time
     * text, with the bar taken from consumedPower but hidden.
     */
    public int mode = 1;
    private Context context;
    /**
     * Raw list whose elements bindItem casts to BatterySipperItem.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private int threshold = Integer.MAX_VALUE;
    private boolean showDetail = false;
    private int displayLimit = 10;
    private boolean showPercent = true;
    private String unitLabel;
    private boolean showDescription = false;

    public PowerRankAdapter(Context context, ArrayList apps, int type) {
        this.context = context;
        items = apps;
        inflater = LayoutInflater.from(context);
        this.type = type;
        descriptionFormat = context.getResources().getString(ResourceIds.rank_description_format);
        // Types 257 and 258 select the rank_unit_software and rank_unit_hardware strings. Any
        // other type leaves unitLabel null, which stops bindItem from setting content
        // descriptions.
        if (type == 257) {
            unitLabel = context.getResources().getString(ResourceIds.rank_unit_software);
        } else if (type == 258) {
            unitLabel = context.getResources().getString(ResourceIds.rank_unit_hardware);
        } else {
            unitLabel = null;
        }
        // Read once here, so a later change in readiness does not affect descriptions.
        showDescription = PowerCustomUtils.isApplicationReady(context);
    }

    final void bindItem(int position, View convertView, ViewGroup parent) {
        BatterySipperItem item = (BatterySipperItem) getItem(position);
        // Returns without touching the views, so a recycled row keeps what it showed before.
        if (null == item || context == null) {
            return;
        }
        // A new ItemViews is built and its views are looked up again on every bind; nothing is
        // kept in the holder.
        ItemViews viewHolder = new ItemViews();
        viewHolder.icon = convertView.findViewById(ViewIds.app_icon);
        viewHolder.nameView = convertView.findViewById(ViewIds.app_name);
        viewHolder.detailView = convertView.findViewById(ViewIds.detail_text);
        ProgressBar bar = viewHolder.progressBar = convertView.findViewById(ViewIds.usage_progress);
        bar.setProgressTintList(ColorStateList.valueOf(ThemeColors.getAppThemeColor()));
        viewHolder.divider = convertView.findViewById(ViewIds.divider);
        viewHolder.timeView = convertView.findViewById(ViewIds.percent_text);
        // Only the last row hides its divider; with 5 items that is position 4.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.icon.setImageDrawable(item.icon);
        String appName;
        // When the label is just the package name, a readable label is looked up and written back
        // into the item, so later binds skip the lookup.
        if (item.label != null && item.label.equals(item.packageName)) {
            PowerSavingLog.debug("PowerRankAdapterLog", "appName is PackageName :name = " + item.label);
            appName = PowerSavingUtils.getAppLabel(item.label, context);
            item.label = appName;
        }
        viewHolder.nameView.setText(item.label);
        context.getResources().getText(ResourceIds.percent_label);
        // The cast drops any fraction, for example 12.7 becomes 12.
        int progress = (int) (mode == 1 ? item.percent : item.consumedPower);
        String timeString = null;
        try {
            NumberFormat nfPercent = NumberFormat.getPercentInstance();
            nfPercent.setMaximumFractionDigits(0);
            // Divides by 100 because the percent formatter multiplies by 100: 12 becomes 0.12 and
            // is shown as "12%" in an English locale, with no decimals.
            timeString = nfPercent.format(progress / 100.00);
            viewHolder.detailView.setVisibility(View.GONE);
            viewHolder.timeView.setText(timeString);
        } catch (Exception e) {
            PowerSavingLog.debug("Transform", "Transform Arabic numerals error");
        }
        if (mode == 1) {
            progress = (int) (item.percent);
            // setBatteryTime replaces the time text with CommonUtils.formatPercent output and
            // shows the bar; the description below still uses the formatter's timeString.
            setBatteryTime(item, progress, viewHolder);
            viewHolder.progressBar.setProgress(progress);
            if (showDescription && !TextUtils.isEmpty(item.label) && unitLabel != null) {
                convertView.setContentDescription(String.format(descriptionFormat, item.label, unitLabel, timeString));
            }
        } else {
            // In this mode timeString is replaced by the time text, and the description joins
            // label, unit and time with no separators.
            timeString = CommonUtils.formatBatteryTimeRemain(item.frontTime, item.backgroundTime, context);
            setDetailText(viewHolder, timeString);
            progress = (int) item.consumedPower;
            viewHolder.progressBar.setProgress(progress);
            if (showDescription && !TextUtils.isEmpty(item.label) && unitLabel != null) {
                convertView.setContentDescription(item.label + unitLabel + timeString);
            }
        }
    }

    /**
     * Uses a preloaded view for this layout when the cache has one; otherwise it inflates without
     * attaching to the parent.
     */
    private View createItemView(int layoutId, ViewGroup parent) {
        View view = this.viewCache.get(layoutId);
        if (null == view) {
            return inflater.inflate(layoutId, parent, false);
        }
        return view;
    }

    private void setBatteryTime(BatterySipperItem item, int consumePercent, ItemViews viewHolder) {
        try {
            viewHolder.timeView.setText(CommonUtils.formatPercent(consumePercent));
            viewHolder.detailView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            PowerSavingLog.debug("Transform", "Battery consumption detail time setText error");
        }
    }

    private void setDetailText(ItemViews viewHolder, String timeText) {
        try {
            viewHolder.detailView.setText(timeText);
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            PowerSavingLog.debug("Transform", "Battery consumption detail time setText error");
        }
    }

    @Override
    public Object apply(Object listItem, Object parent) {
        return createViewHolder((ListItem) listItem, (ViewGroup) parent);
    }

    public RecyclerView.ViewHolder createViewHolder(ListItem listItem, ViewGroup parent) {
        return new PowerRankViewHolder(this, this.createItemView(LayoutIds.power_rank_item, parent), parent);
    }

    /**
     * Empties the preload cache and cancels pending preloads, so views made for an old parent are
     * not reused.
     */
    public void releaseViews() {
        this.viewCache.clear();
        ViewPreloader.getInstance().cancel();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int getMode() {
        return mode;
    }

    /**
     * When fewer than count views are cached, it requests a full count more rather than the
     * difference: with 3 cached and count 5, 5 more are preloaded. Each callback stores the view
     * under its layout id.
     */
    public void preloadViews(ViewGroup parent, int layoutId, int count) {
        if (this.viewCache.size(layoutId) < count) {
            for (int i = 0; i < count; ++i) {
                ViewPreloader.getInstance().preload(parent, layoutId, new ViewCreatedCallback() {
                    @Override
                    public void onViewCreated(int id, View view) {
                        PowerRankAdapter.this.viewCache.put(id, view);
                    }
                });
            }
        }
    }

    /**
     * null is replaced with an empty list, so getItem and the last-row check never read a null
     * list.
     */
    public void setItems(ArrayList newItems) {
        items = newItems;
        if (null == items) {
            items = new ArrayList();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * With defaultLabel set, types 257 and 258 get their resource string back and other types keep
     * the current label. Otherwise null becomes "", which is non-null, so bindItem still sets
     * descriptions.
     */
    public void setUnitLabel(String label, boolean defaultLabel) {
        if (defaultLabel) {
            if (type == 257) {
                unitLabel = context.getResources().getString(ResourceIds.rank_unit_software);
            } else if (type == 258) {
                unitLabel = context.getResources().getString(ResourceIds.rank_unit_hardware);
            }
        } else {
            if (label == null) {
                label = "";
            }
            unitLabel = label;
        }
    }

    /**
     * Holds the views of one row during a single bindItem call.
     */
    private static class ItemViews {
        private ImageView icon;
        private TextView nameView;
        private TextView detailView;
        private ProgressBar progressBar;
        private VDivider divider;
        private TextView timeView;
    }
}
