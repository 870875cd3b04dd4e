/*
 * Single callback receiving the RefreshLayout whose header has started.
 */
package app.refresh.callback;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

public interface HeaderStartListener {
    void onHeaderStart(@NonNull RefreshLayout refreshLayout);
}
