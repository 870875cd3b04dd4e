/*
 * Scrollable activity that hosts a LastServiceManageFragment, reads an optional entry source from
 * the launching intent and reports that source to statistics when it starts.
 */
package com.cymerio.powersaving;

import android.content.Intent;
import android.os.Bundle;

import com.cymerio.powersaving.activity.ScrollParentActivity;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.battery.charge.LastServiceManageFragment;

import app.res2.ViewIds;

import app.powersaving.report.StatisticsReporter;

public class LastServiceManagerActivity extends ScrollParentActivity {

    /**
     * Defaults to 1 when the intent is missing, has no "enter_source" extra, or reading it fails.
     */
    private int mEnterSource = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    private void init() {
        // Hides the parent's vertical scrollbar before the fragment is placed in the container.
        this.scrollView.setVerticalScrollBarEnabled(false);
        LastServiceManageFragment fragment = new LastServiceManageFragment();
        this.getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, fragment).commit();
        Intent intent = this.getIntent();
        if (null != intent) {
            // A failure while reading the extras is logged and leaves the default source in place.
            try {
                mEnterSource = intent.getIntExtra("enter_source", 1);
                PowerSavingLog.debug("LastServiceManagerActivity", "mEnterSource:" + this.mEnterSource);
            } catch (Exception e) {
                PowerSavingLog.warn("LastServiceManagerActivity", "intent.getIntExtra:" + e.getMessage());
            }
        }
        if (null != this.toolbar)
            this.toolbar.setTitle(this.getTitle());
        // Reported once per creation, with the source formatted as a decimal string.
        StatisticsReporter.reportType(String.valueOf(mEnterSource));
    }
}
