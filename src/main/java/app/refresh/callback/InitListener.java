/*
 * Single callback receiving a RefreshLayout once it is initialized.
 */
package app.refresh.callback;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

public interface InitListener {
    void onInitialized(@NonNull RefreshLayout refreshLayout);
}
