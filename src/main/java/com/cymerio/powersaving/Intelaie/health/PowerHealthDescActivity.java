/*
 * Shows the battery health description screen by adding PowerHealthDescFragment to the scroll
 * container through the inherited transaction. The toolbar title depends on the launching intent's
 * "from" extra: 1 picks the entry variant, and any other value, or a missing extra that defaults
 * to 0, picks the plain title.
 */
package com.cymerio.powersaving.Intelaie.health;

import android.content.Intent;
import android.os.Bundle;

import app.battery.charge.PowerHealthDescFragment;

import com.cymerio.powersaving.activity.ScrollParentActivity;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.res2.ResourceIds;
import app.res2.ViewIds;

public class PowerHealthDescActivity extends ScrollParentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(ResourceIds.power_health_desc_title);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int from = intent.getIntExtra("from", 0);
                if(from == 1) {
                    toolbar.setTitle(getString(ResourceIds.power_health_desc_title_from_entry));
                } else {
                    toolbar.setTitle(getString(ResourceIds.power_health_desc_title));
                }
            }
        } catch (Exception e) {
            toolbar.setTitle(getString(ResourceIds.power_health_desc_title));
            PowerSavingLog.error("PowerHealthDescActivity","getTitle error" + e);
        }
        PowerHealthDescFragment healthDescFragment = new PowerHealthDescFragment();
        fragmentTransaction.add(ViewIds.scroll_fragment_container, healthDescFragment);
        fragmentTransaction.commit();
    }
}
