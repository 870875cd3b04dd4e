/*
 * Activity for regions allowed by the RestrictedUsage annotation that shows the last-instruction
 * screen: it sets a fixed title, adds a LastInstructFragment through the parent's fragment
 * transaction and starts NFC adapter setup on a background executor.
 */
package com.cymerio.powersaving;

import android.os.Bundle;

import com.cymerio.powersaving.activity.ScrollParentActivity;
import com.cymerio.powersaving.utils.NfcUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.TaskExecutor;

import app.battery.charge.LastInstructFragment;

import res.StringIds;
import app.res2.ViewIds;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class LastInstructActivity extends ScrollParentActivity {

    private LastInstructFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set on the activity first and then copied to the toolbar when the parent
        // provides one.
        this.setTitle(StringIds.last_instruct_title_text);
        if (this.toolbar != null) {
            this.toolbar.setTitle(this.getTitle());
        }
        // The fragment is added only when the parent created a transaction; committing with state
        // loss allowed avoids an exception if state was already saved.
        if (null != this.fragmentTransaction) {
            this.fragment = new LastInstructFragment();
            this.fragmentTransaction.add(ViewIds.fragment_container, fragment);
            this.fragmentTransaction.commitAllowingStateLoss();
        }
        this.registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from removing the fragment through the stored transaction is logged
            // and swallowed, so onDestroy always completes.
            this.fragmentTransaction.remove(fragment);
        }catch (Exception e){
            PowerSavingLog.error("LastInstructActivity","remove fragment err "+ e.getMessage());
        }
    }

    private void registerListener() {
        // NFC adapter setup runs on the shared TaskExecutor instead of the main thread.
        TaskExecutor.getInstance().execute(NfcUtils::initAdapter);
    }
}
