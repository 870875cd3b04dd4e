package com.cymerio.powersaving.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.CommonUtils;

/**
 * Page of one settings fragment under a toolbar with a back arrow. Subclasses put their fragment
 * into the fragment container in initFragment and set the title in initToolbarTitle.
 */
public class FragmentParentActivity extends BaseActivity {
    protected Fragment fragmentHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragmentParent);
        CommonUtils.applySystemColorToView(findViewById(ViewIds.rootView));
        this.toolbar = findViewById(ViewIds.toolbar);
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(3859);
            this.toolbar.setNavigationContentDescription(getString(ResourceIds.navigationBackDescription));
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentParentActivity.this.finish();
                }
            });
        }
        // Runs even when the layout has no toolbar, with toolbar still null.
        setupToolbar();
        // The title is set on every create, restored or not.
        initToolbarTitle();
        // A fragment restored with the activity is already in the container.
        if (savedInstanceState == null) {
            initFragment();
        } else {
            // After a restore, fragmentHost points at the restored fragment. On a fresh start it
            // stays null unless initFragment sets it.
            fragmentHost = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        }
    }

    /**
     * Runs only without saved state. Adding the fragment again after a restore would put a second
     * copy in the container.
     */
    protected void initFragment() {
    }

    protected void initToolbarTitle() {
    }
}
