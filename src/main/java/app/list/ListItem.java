package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BiFunction;

/**
 * One section of a ListAdapter2: its view type, the factory that creates its view holders from
 * (section, parent), and its rows. A section without a row list is a single row.
 */
public class ListItem {
    public final int viewType;
    /**
     * Stored as raw types, so the adapter casts what the factory returns.
     */
    final BiFunction factory;
    final List data;

    public ListItem(int viewType, BiFunction<ListItem, ViewGroup, RecyclerView.ViewHolder> factory, List data) {
        this.viewType = viewType;
        this.factory = factory;
        this.data = data;
    }

    public int getCount() {
        // A null list is one row; an empty list is zero rows, so that section shows nothing.
        return data == null ? 1 : data.size();
    }

    /**
     * Holder of one row; the adapter calls onBindViewHolder with the row's index in its section,
     * which by default binds through bind.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Subclasses override this or bind; the default bind does nothing.
         */
        public void onBindViewHolder(View view, int index) {
            bind(view, index);
        }

        public void bind(View view, int index) {
        }
    }
}
