package app.refresh.callback;

import androidx.annotation.NonNull;

import app.refresh.RefreshLayout;

public interface InitListener {
    void onInitialized(@NonNull RefreshLayout refreshLayout);
}
