package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import scroll.blur.BlurCallback;

/**
 * Adds the top padding above the first row and the bottom padding below the last row of a list, so
 * the rows can scroll under the bars while the ends stay clear of them.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration implements BlurCallback {

    /**
     * The padding is in pixels as handed in; nothing here scales it.
     */
    private int topPadding;
    private int bottomPadding;

    @Override
    public int getTopPadding() {
        return topPadding;
    }

    @Override
    public void setTopPadding(int padding) {
        // A new value applies at the next layout pass; nothing here requests one or invalidates
        // the decorations.
        this.topPadding = padding;
    }

    @Override
    public int getBottomPadding() {
        return bottomPadding;
    }

    @Override
    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position yet, such as one being removed, gets no extra offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.top = topPadding;
        }
        // With a single item, that row takes both paddings.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = bottomPadding;
        }
    }
}
