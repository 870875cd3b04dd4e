/*
 * Turns an ordered list of sections into one RecyclerView list. The item count is the sum of the
 * sections' counts, and a position is mapped to its section by subtracting each earlier section's
 * count until it fits. Holders come from the first section with the requested view type, and only
 * ListItemViewHolder holders are bound, with the row's index inside its section.
 */
package app.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of sections (ListItem): the rows of each section follow those
 * of the section before it, and each section creates the holders of its own view type.
 */
public class ListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List sections;
    private final Context context;

    public ListAdapter2(List sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Object section : sections) {
            // A section with no row list counts as one row.
            count += ((ListItem) section).getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem section = sectionAt(position);
        // A position past the last row gets INVALID_TYPE.
        return section == null ? RecyclerView.INVALID_TYPE : section.viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Object o : sections) {
            ListItem section = (ListItem) o;
            if (section.viewType == viewType) {
                // The first section with this view type creates the holder, so sections sharing a
                // type all use the earliest section's factory.
                return (RecyclerView.ViewHolder) section.factory.apply(section, parent);
            }
        }
        throw new IllegalArgumentException("no section of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItem.ListItemViewHolder) {
            ((ListItem.ListItemViewHolder) holder).onBindViewHolder(holder.itemView, indexInSection(position));
        }
    }

    public void notifyDataChanged() {
        // A full refresh; no per-item changes are reported.
        notifyDataSetChanged();
    }

    /**
     * With counts 2 and 3, position 3 is not below 2, so it becomes 1, which is below 3: the
     * second section.
     */
    private ListItem sectionAt(int position) {
        for (Object o : sections) {
            ListItem section = (ListItem) o;
            if (position < section.getCount()) {
                return section;
            }
            position -= section.getCount();
        }
        return null;
    }

    /**
     * Same walk as sectionAt, but returns the remaining offset, which is 1 for that example, or -1
     * past the end.
     */
    private int indexInSection(int position) {
        for (Object o : sections) {
            ListItem section = (ListItem) o;
            if (position < section.getCount()) {
                return position;
            }
            position -= section.getCount();
        }
        return -1;
    }
}
