/*
 * Row holder for the ranking list: it passes binding to its PowerRankAdapter and sends row clicks
 * to the adapter's itemClickListener.
 */
package com.cymerio.powersaving.fuelgauge;

import android.view.View;
import android.view.ViewGroup;

import app.list.ListItem;

class PowerRankViewHolder extends ListItem.ListItemViewHolder {
    final ViewGroup group;
    final PowerRankAdapter adapter;

    PowerRankViewHolder(PowerRankAdapter powerRankAdapter, View view, ViewGroup viewGroup) {
        super(view);
        this.group = viewGroup;
        this.adapter = powerRankAdapter;
    }

    @Override
    public void bind(View view, final int i) {
        adapter.bindItem(i, view, group);
        // The listener is replaced on each bind and captures the bound position; a click reports a
        // null parent and id 0.
        this.itemView.setOnClickListener(v -> adapter.itemClickListener.onItemClick(null, PowerRankViewHolder.this.itemView, i, 0));
    }
}
