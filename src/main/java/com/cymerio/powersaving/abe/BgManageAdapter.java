/*
 * Binds the AppInfo rows of the background-power manager to VListContent rows: a title, an icon, a
 * summary from the item's user-kill flag and button status, and a card style by position. Icons
 * come from the AppInfo or, in night mode, from the dark bitmap in AbeUtils.iconCache. A missing
 * icon shows a default while an IconLoadTask fills it on a background thread and posts the result
 * to the main thread. A click opens the description screen with an icon-less clone of the item,
 * and the host listener is told whenever the adapter holds items.
 */
package com.cymerio.powersaving.abe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.IconFilterUtils;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.listitem.VListContent;

import app.res2.ResourceIds;

import app.powersaving.report.StatisticsReporter;

import power.stats.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BgManageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds its own copy of the rows, so changes to the caller's list do not show until setItems.
     */
    private List items = new ArrayList();
    /**
     * Packages in this list keep their new flag when clicked.
     */
    public List customizedPackages;
    private ExcessivePowerManagerActivity.OnReadyListener host;
    private Handler handler;
    private final Drawable defaultIcon;
    private final String normalSummary;
    private final String killedSummary;
    private final String defaultSummary;
    private final boolean isNightMode;
    private final ColorFilter iconFilter;
    private VToastThumb thumb;

    public BgManageAdapter(List list, Context context, ExcessivePowerManagerActivity.OnReadyListener listener) {
        this.items.addAll(list);
        this.host = listener;
        this.context = context;
        // Bound to the main looper so background icon tasks can update views on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        Bitmap bitmap = AbeUtils.iconCache.loadDefaultIcon(context);
        this.defaultIcon = new BitmapDrawable(bitmap);
        // Runs before the summary strings and night-mode fields below are assigned.
        this.refreshHost();
        this.defaultSummary = context.getString(ResourceIds.defaultSummary);
        this.normalSummary = context.getString(ResourceIds.normalSummary);
        this.killedSummary = context.getString(ResourceIds.killedSummary);
        // Night mode makes binding use the dark cached bitmaps instead of the item's own icon.
        this.isNightMode = FontScaleUtils.isDarkMode(context.getApplicationContext());
        this.iconFilter = IconFilterUtils.getNightModeFilter(true);
    }

    private String getSummary(int buttonStatus) {
        // Maps 1 to the killed summary, 2 to the normal one, and 0 or any other value to the
        // default.
        switch (buttonStatus) {
            case 0:
                return this.defaultSummary;
            case 1:
                return this.killedSummary;
            case 2:
                return this.normalSummary;
            default:
                return this.defaultSummary;
        }
    }

    private void setCachedIcon(String pkg, VListContent vListContent, AppInfo info) {
        Bitmap[] icons = AbeUtils.iconCache.getIcons(pkg);
        // Needs exactly the two-bitmap pair that loadIcons stores; index 1 is the dark copy.
        if (icons != null && icons.length == 2) {
            vListContent.setIcon(new BitmapDrawable(icons[1]));
        } else {
            vListContent.setIcon(this.defaultIcon);
            // The tag records which package the view shows, so a finished load only updates it if
            // the view has not been rebound to another app.
            vListContent.setTag(info.getPackageName());
            IconLoadTask iconLoadTask = new IconLoadTask(vListContent, info, this.defaultIcon, this.handler, this.iconFilter, this.isNightMode);
            TaskExecutor.executeBackground(iconLoadTask);
        }
    }

    private void refreshHost() {
        // The host is notified only when there are items; an empty list gives no callback.
        if (this.items.isEmpty()) {
            return;
        }
        this.host.onReady();
    }

    public void setCustomizedPackages(List list) {
        this.customizedPackages = list;
    }

    public void setThumb(VToastThumb toastThumb) {
        this.thumb = toastThumb;
    }

    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        this.refreshHost();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder created for
        // one position at another.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        VListContent content = ((ItemViewHolder)viewHolder).content;
        TextView titleView = content.getTitleView();
        titleView.setBreakStrategy(1);
        titleView.setHyphenationFrequency(2);
        // An out-of-range position leaves the row with only the text settings above.
        if (position >= 0 && position < this.items.size()) {
            final AppInfo info = (AppInfo) this.items.get(position);
            content.setTitle(info.getAppName());
            content.setIconSize(30);
            String packageName = info.getPackageName();
            // A null icon means AbeUtils had nothing cached, so the default shows until the
            // background load finishes.
            if (info.getAppIcon() == null) {
                content.setIcon(this.defaultIcon);
                content.setTag(info.getPackageName());
                IconLoadTask iconLoadTask = new IconLoadTask(content, info, this.defaultIcon, this.handler, this.iconFilter, this.isNightMode);
                TaskExecutor.executeBackground(iconLoadTask);
            } else if (this.isNightMode) {
                this.setCachedIcon(packageName, content, info);
            } else {
                content.setIcon(info.getAppIcon());
            }

            // Only rows flagged as user-kill show a status-dependent summary; the rest show the
            // normal one.
            if (info.isUserKill()) {
                content.setSummary(this.getSummary(info.getButtonStatus()));
            } else {
                content.setSummary(this.normalSummary);
            }

            content.setWidgetType(2);
            // Example with three items: position 0 gets style 2, position 1 style 4, position 2
            // style 3; a single item gets style 1.
            if (this.getItemCount() == 1) {
                CommonUtils.applyCardStyle1(content);
            } else if (position == 0) {
                CommonUtils.applyCardStyle2(content);
            } else if (position == this.getItemCount() - 1) {
                CommonUtils.applyCardStyle3(content);
            } else {
                CommonUtils.applyCardStyle4(content);
            }
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Customized packages keep their new flag; for others, a click clears it on
                    // the shared AppInfo.
                    if (BgManageAdapter.this.customizedPackages != null && !BgManageAdapter.this.customizedPackages.isEmpty() && BgManageAdapter.this.customizedPackages.contains(info.getPackageName())) {
                        PowerSavingLog.debug("BgManageAdapter", info.getPackageName() + " is customizedPkg ,so setEnabled ! ");
                    } else {
                        if (info.isNew()) {
                            info.setNew(false);
                        }

                    }

                    // If context is not an Activity, the cast throws and is logged here, as is any
                    // failure in cloning or reporting.
                    try {
                        Intent intent = new Intent(BgManageAdapter.this.context, ExcessivePowerDescriptionActivity.class);
                        // The clone drops the Drawable, which is not Serializable, so the extra
                        // can be written; the original item keeps its icon.
                        AppInfo copy = (AppInfo)info.clone();
                        copy.setAppIcon(null);
                        intent.putExtra("appInfo", copy);
                        StatisticsReporter.reportPackage(info.getPackageName());
                        ((Activity)BgManageAdapter.this.context).startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        PowerSavingLog.error("BgManageAdapter", "Exception " + e.getMessage());
                    }

                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        VListContent vListContent = new VListContent(viewGroup.getContext());
        return new ItemViewHolder(vListContent);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        VListContent content;

        public ItemViewHolder(VListContent vListContent) {
            super(vListContent);
            this.content = vListContent;
        }
    }

    private static class IconLoadTask implements Runnable {
        /**
         * Weak so a pending task does not keep a recycled or detached view alive.
         */
        private WeakReference contentRef;
        final AppInfo info;
        final Drawable defaultIcon;
        final Handler handler;
        final ColorFilter filter;
        /**
         * Set from night mode: true shows the dark cached bitmap, false the AppInfo's own icon.
         */
        final boolean useCache;

        public IconLoadTask(VListContent content, AppInfo appInfo, Drawable defaultIcon, Handler handler, ColorFilter filter, boolean useCache) {
            this.contentRef = new WeakReference(content);
            this.info = appInfo;
            this.defaultIcon = defaultIcon;
            this.handler = handler;
            this.filter = filter;
            this.useCache = useCache;
        }

        @Override
        public void run() {
            AppInfo info = this.info;
            if (info != null) {
                // Skipped when another task already set the icon; loadIcons logs its own
                // per-package errors, so this catch sees only failures outside that loop, such as
                // getting the package manager.
                if (info.getAppIcon() == null) {
                    try {
                        AbeUtils.loadIcons(Collections.singletonList(info), PowerSavingApplication.appContext.getPackageManager(), PowerSavingApplication.appContext, this.filter);
                    } catch (Exception e) {
                        PowerSavingLog.error("BgManageAdapter", "Exception : " + e.getMessage());
                        info.setAppIcon(this.defaultIcon);
                    }
                }

                final VListContent content = (VListContent)this.contentRef.get();
                if (content != null) {
                    Object tag = content.getTag();
                    // Checked on this thread and again on the main thread, since the view may be
                    // rebound to another package between the post and its run.
                    if (tag instanceof String && ((String)tag).equals(this.info.getPackageName())) {
                        this.handler.post(() -> {
                            final VListContent listContent = (VListContent)IconLoadTask.this.contentRef.get();
                            if (listContent != null) {
                                Object ob = content.getTag();
                                if (ob instanceof String && ((String)ob).equals(IconLoadTask.this.info.getPackageName())) {
                                    if (IconLoadTask.this.useCache) {
                                        Bitmap[] icons = AbeUtils.iconCache.getIcons(IconLoadTask.this.info.getPackageName());
                                        // If the cache holds no dark bitmap, the default icon
                                        // stays.
                                        if (icons != null && icons.length > 1) {
                                            listContent.setIcon(new BitmapDrawable(icons[1]));
                                        }
                                    } else {
                                        listContent.setIcon(IconLoadTask.this.info.getAppIcon());
                                    }
                                }

                            }
                        });
                    }
                }
            }

        }
    }
}
