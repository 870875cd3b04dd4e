/*
 * Base for tabbed screens. onCreate records the screen-reader state, inflates getLayoutId, finds
 * the toolbar, then calls initViews before setupContent. Subclasses therefore resolve their views
 * and data before content is built. onStop requests a garbage collection.
 */
package com.cymerio.powersaving.fuelgauge;

import android.os.Bundle;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.activity.BaseActivity;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.ViewIds;

public abstract class PurviewTabActivity extends BaseActivity {
    public static boolean screenReaderEnabled = false;

    public abstract int getLayoutId();

    public abstract void initViews();

    protected void setupToolbar(VToolbar toolbar) {
    }

    public void setupContent() {
    }

    private void initContent() {
        setupContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, so both this static flag and
        // PowerSavingApplication.initialized hold the screen-reader state for everything that runs
        // later in creation.
        screenReaderEnabled = PowerSavingApplication.initialized = CommonUtils.isScreenReaderEnabled(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Assigned before initViews because subclasses configure the toolbar there.
        toolbar = findViewById(ViewIds.toolbar_layout);
        initViews();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PowerSavingLog.info("PurviewTabActivity", "calling onDestroy !!!");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests a garbage collection each time the screen stops; the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
    }
}
