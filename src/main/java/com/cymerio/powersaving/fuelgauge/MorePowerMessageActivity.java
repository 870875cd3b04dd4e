/*
 * Screen for additional battery information. In onCreate it sets the toolbar title and adds a
 * MorePowerMessageFragment to the fragment container. It uses the toolbar and fragment transaction
 * inherited from its parent activity and commits once.
 */
package com.cymerio.powersaving.fuelgauge;

import android.os.Bundle;

import app.battery.charge.MorePowerMessageFragment;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.activity.ScrollParentActivity;

/**
 * 电池-更多电池信息页面
 */
public class MorePowerMessageActivity extends ScrollParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolbar and fragmentTransaction are inherited fields that must already be set up by the
        // parent's onCreate, which runs on the line above.
        toolbar.setTitle(getString(ResourceIds.more_power_message));
        MorePowerMessageFragment morePowerMessageFragment = new MorePowerMessageFragment();
        fragmentTransaction.add(ViewIds.fragment_container, morePowerMessageFragment); // 将 Fragment
        // 添加到 fragment_container 容器中
        fragmentTransaction.commit(); // 提交事务
    }
}
