/*
 * Single callback receiving a RefreshLayout together with its previous and new RefreshState.
 */
package app.refresh.callback;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshLayout;

public interface StateChangeListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
