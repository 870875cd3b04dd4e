/*
 * Builds RecyclerView holders for the generic list-item layout. The raw BiFunction apply takes a
 * ListItem and a parent ViewGroup and forwards to createViewHolder, which ignores the item and
 * inflates LayoutIds.list_item without attaching it to the parent.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BiFunction;

import app.list.ListItem;
import app.res2.LayoutIds;

public class ItemViewHolderFactory implements BiFunction {
    private final LayoutInflater inflater;

    public ItemViewHolderFactory(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public RecyclerView.ViewHolder createViewHolder(ListItem t, ViewGroup parent) {
        return new ListItem.ListItemViewHolder(inflater.inflate(LayoutIds.list_item, parent, false));
    }

    @Override
    public Object apply(Object t, Object parent) {
        return createViewHolder((ListItem) t, (ViewGroup) parent);
    }
}
