package com.cymerio.powersaving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.powersaving.ComponentLoader;
import app.powersaving.ExcessivePowerProvider;
import app.res2.ResourceIds;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.abe.AppInfo;
import com.cymerio.powersaving.abe.BgManageAdapter;
import com.cymerio.powersaving.base.databinding.BackgroundPowerManageLayoutBinding;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ValueHolder;
import com.cymerio.powersaving.utils.ValueProvider;

import java.util.ArrayList;
import java.util.List;

import power.stats.TaskExecutor;

/**
 * Apps with high background power use: the restriction list of the background manager, one row
 * per app with its background choice. The list loads off the main thread; the progress shows until
 * it is in, the blank view when it is empty.
 */
public class ExcessivePowerManagerActivity extends BaseActivity implements ValueProvider {
    protected BackgroundPowerManageLayoutBinding binding;
    protected BgManageAdapter adapter;
    /**
     * Holds the app list as last loaded. onActivityResult reads it back, so it must stay the same
     * list the adapter shows.
     */
    private final ValueHolder valueHolder = new ValueHolder(new ArrayList()) {
    };

    /**
     * Told by the adapter once it holds at least one app.
     */
    public interface OnReadyListener {
        void onReady();
    }

    @Override
    public ValueHolder getValueHolder() {
        return valueHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BackgroundPowerManageLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toolbar = binding.titleView;
        toolbar.setTitle(getString(ResourceIds.excessivePowerTitle));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> finish());
        setupToolbar();
        // This callback hides the progress as soon as the adapter holds an app, which can be
        // before showApps runs.
        adapter = new BgManageAdapter(new ArrayList(), this, () -> binding.progress.setVisibility(View.GONE));
        adapter.setThumb(binding.toastThumb);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        final ExcessivePowerProvider provider = ComponentLoader.getComponent(ExcessivePowerProvider.class);
        if (provider != null) {
            // Runs before the list loads. The provider gets the apps later through updateItems.
            provider.initPowerItems(this, this);
        }
        // The rows are the background manager's high-power list; the provider's excessive apps
        // are the customized packages among them (AbeUtils.getCustomizedList).
        TaskExecutor.getInstance().execute(() -> {
            // Both lookups run on the executor. Only the view work goes back to the main thread.
            List customized = AbeUtils.getCustomizedList();
            List apps = AbeUtils.getShowInSettingData(getApplicationContext(), customized);
            // The activity may be finishing by now. showApps checks that before touching views.
            runOnUiThread(() -> {
                // The customized packages are set before the items and the refresh, so the rows
                // are bound with them.
                adapter.setCustomizedPackages(customized);
                showApps(provider, apps);
            });
        });
    }

    private void showApps(ExcessivePowerProvider provider, List apps) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        PowerSavingLog.debug("ExcessivePowerManager", "apps: " + (apps == null ? 0 : apps.size()));
        // Kept even when null. onActivityResult then finds no list and ignores results.
        valueHolder.value = apps;
        if (provider != null) {
            provider.updateItems(this, this, apps);
        }
        boolean empty = apps == null || apps.isEmpty();
        binding.progress.setVisibility(View.GONE);
        binding.emptyImageView.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A null list becomes an empty one, so the adapter is never handed null.
        adapter.setItems(empty ? new ArrayList() : apps);
        adapter.notifyDataSetChanged();
    }

    /**
     * The choice page (opened by a row) sends the app back with its new background choice; the
     * row then shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppInfo chosen = data == null ? null : (AppInfo) data.getSerializableExtra("appInfo");
        // Ignored unless the page returned RESULT_OK with an app and a list is loaded.
        if (resultCode != RESULT_OK || chosen == null || !(valueHolder.value instanceof List)) {
            return;
        }
        for (Object item : (List) valueHolder.value) {
            // Every row with the same package is updated, not only the first. Items must be
            // AppInfo, or the cast fails.
            if (chosen.getPackageName().equals(((AppInfo) item).getPackageName())) {
                ((AppInfo) item).setIsUserChoice(chosen.getIsUserChoice());
                ((AppInfo) item).setButtonStatus(chosen.getButtonStatus());
                ((AppInfo) item).setUserKill(chosen.isUserKill());
            }
        }
        // One full refresh after all matches, since the changed positions are not tracked.
        adapter.notifyDataSetChanged();
    }
}
