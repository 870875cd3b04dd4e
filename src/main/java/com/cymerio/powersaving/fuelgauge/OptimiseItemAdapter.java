/*
 * RecyclerView adapter listing apps as they are optimised, with each new app inserted at position
 * 0. Item 0 is the app in progress, and a new item goes in only after item 0 is marked checked.
 * That happens at once for an empty list, an already checked top item, or fastClean. Otherwise the
 * last bound row's progress bar fades and a tick animation finishes first. OnInsertListener is
 * notified after fast and animated inserts, so it must be set before addItem. Delayed steps run on
 * a main-looper Handler that release clears.
 */
package com.cymerio.powersaving.fuelgauge;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.view.TickView;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public class OptimiseItemAdapter extends RecyclerView.Adapter {
    private String tag = "AppOptimiseAdapter";
    /**
     * Newest item is at index 0; only index 0 is ever switched to checked by this adapter.
     */
    private List<AppItemInfo> items = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnInsertListener listener;
    /**
     * The holder bound most recently; addItem animates this row.
     */
    private OptimiseViewHolder holder;

    public void addItem(final AppItemInfo item, boolean isLastItem, boolean fastClean) {
        // With an empty list or a checked top item, the new item is placed on top directly, and
        // the listener hears about it only when isLastItem is true.
        if (items.isEmpty() || items.get(0).isChecked()) {
            items.add(0, item);
            notifyInserted();
            if (isLastItem) {
                listener.onInserted();
            }
        } else if (fastClean) {
            // fastClean skips the animations: the current top is marked done and the new item is
            // inserted right away.
            items.get(0).setChecked(true);
            items.add(0, item);
            notifyInserted();
            listener.onInserted();
        } else {
            // Fades the progress bar over 100 ms, then waits for the tick. If no row has been
            // bound yet, nothing is inserted.
            if (holder != null) {
                final VProgressBar progress = holder.progress;
                ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "alpha", 1.0f, 0.0f);
                animator.setDuration(100L);
                animator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
                animator.start();
                // Runs after the 100 ms fade, forcing alpha to 0 before starting the tick step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress.setAlpha(0);
                        animateAndInsert(item);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Shows the tick with type 2, unlike the type 1 set for checked rows in onBindViewHolder.
     * Insertion happens only in onTickFinished, so the item appears only once the tick completes.
     */
    private void animateAndInsert(final AppItemInfo item) {
        if (holder != null && item != null) {
            holder.tick.setTickType(2);
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setTickAnimatorListener(new TickView.TickAnimatorListener() {
                @Override
                public void onTickFinished() {
                    items.get(0).setChecked(true);
                    items.add(0, item);
                    notifyInserted();
                    listener.onInserted();
                }
            });
        }
    }

    /**
     * Any exception from notifyItemInserted(0) is logged here instead of reaching addItem or an
     * animation callback.
     */
    private void notifyInserted() {
        try {
            notifyItemInserted(0);
        } catch (Exception e) {
            PowerSavingLog.debug(tag, "notificationItem: " + e.getMessage());
        }
    }

    /**
     * Replaces the whole list; unlike addItem it changes no checked flags and does not call the
     * listener.
     */
    public void replaceItems(List<AppItemInfo> replaceItems) {
        items.clear();
        items.addAll(0, replaceItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Overwritten on every bind, so addItem always animates whichever row was bound last.
        holder = (OptimiseViewHolder) viewHolder;
        AppItemInfo info = items.get(position);
        holder.title.setText(info.getLabel());
        Drawable icon = info.getIcon();
        // Checked rows show the tick in place of the progress bar; unchecked rows show only the
        // progress bar.
        if (info.isChecked()) {
            holder.progress.setVisibility(View.INVISIBLE);
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setTickType(1);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.tick.setVisibility(View.INVISIBLE);
        }
        // A null icon leaves the drawable the recycled view already held.
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.optimise_item, parent, false);
        return new OptimiseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Drops any pending post-fade callback so animateAndInsert is not reached afterwards; a tick
     * listener already set is not cleared here.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setInsertListener(OnInsertListener listener) {
        this.listener = listener;
    }

    public static class OptimiseViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public VProgressBar progress;
        public TickView tick;

        public OptimiseViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.app_icon);
            title = itemView.findViewById(ViewIds.app_title);
            progress = itemView.findViewById(ViewIds.progress_bar);
            tick = itemView.findViewById(ViewIds.tick_view);
        }
    }

    public interface OnInsertListener {
        void onInserted();
    }
}
