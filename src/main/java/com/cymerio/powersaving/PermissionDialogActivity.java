/*
 * A short-lived activity that asks the user before super power save starts. onCreate either hands
 * off to an already running power rank page through a local broadcast, or builds two dialogs and
 * then picks one. The permission notice is shown until its remind flag has been stored; after that
 * the super-remind dialog is used instead. That dialog is skipped when the super_remind secure
 * setting is 0. Each button and cancel listener set in this class ends with finish(), so the
 * activity closes with the dialog.
 */
package com.cymerio.powersaving;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res2.ResourceIds;

import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.dialog.VDialogBuilder;

import app.powersaving.report.StatisticsReporter;

/**
 * 权限弹窗Activity
 */
public class PermissionDialogActivity extends Activity {
    private static final String TAG = "PermissionDialogActivity";
    /**
     * Both dialogs are created in createDialogs before checkAndShowDialog reads them.
     */
    private Dialog permissionDialog;
    private Dialog superRemindDialog;

    private void checkAndShowDialog(ContentResolver contentResolver) {
        // The notice is chosen while the remind flag is unset. Once the positive button stores the
        // flag, later launches go to the super-remind path.
        if (!ApStateUtils.isSuperPermissionRemind(getApplicationContext())
                && permissionDialog != null) {
            StatisticsReporter.reportTypeClickWith("A314|10056", "1", "-1");
            permissionDialog.show();
        } else {
            if (superRemindDialog != null) {
                showSuperRemindDialog(contentResolver);
            }
        }
    }

    /**
     * 未开启提醒时直接刷新状态并退出，否则显示问询框
     * @param contentResolver
     */
    private void showSuperRemindDialog(ContentResolver contentResolver) {
        // A missing setting counts as 1, which shows the dialog. Only an explicit 0 starts super
        // power save at once, using the current power save type, and then closes the activity.
        int superRemind = Settings.Secure.getInt(contentResolver,
                "super_remind", 1);
        if (superRemind == 0) {
            ApStateUtils.startSuperPowerSaveDelayed(true, this,
                    ApStateUtils.getPowerSaveType(this));
            finish();
        } else {
            StatisticsReporter.reportTypeClickWith("A314|10057", "-1", "-1");
            superRemindDialog.show();
        }
    }

    /**
     * 创建弹窗
     */
    private void createDialogs() {
        VDialogBuilder permissionDialogBuilder = ApStateUtils.createGradientDialog(this,
                getContentResolver());
        permissionDialogBuilder.setPositiveButton(ResourceIds.noticeDialogPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsReporter.reportTypeClickWith("A314|10057", "2", "1");
                        ApStateUtils.setSuperPermissionRemind(getApplicationContext());
                        // The remind flag is written before the start, so the notice does not
                        // appear on the next launch. This path passes type 0 rather than the
                        // current type.
                        ApStateUtils.startSuperPowerSaveDelayed(true, PermissionDialogActivity.this,
                                0);
                        finish();
                    }
                });
        permissionDialogBuilder.setNegativeButton(ResourceIds.noticeDialogNegative,
                (dialogInterface, i) -> {
                    StatisticsReporter.reportTypeClickWith("A314|10057", "2", "2");
                    finish();
                });
        // Cancelling by back or touching outside also finishes, so the activity does not stay open
        // without a dialog.
        permissionDialogBuilder.setOnCancelListener(dialog -> finish());
        permissionDialog = permissionDialogBuilder.create();
        // 去掉背景变暗效果
        permissionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The super-remind dialog is built for the current power save type. Only its negative
        // button and cancel listener are wired here.
        VDialogBuilder superRemindDialogBuilder = ApStateUtils.createSuperPowerSaveDialog(this,
                ApStateUtils.getPowerSaveType(this), true);
        superRemindDialogBuilder.setNegativeButton(ResourceIds.remindDialogNegative,
                (dialogInterface, i) -> finish());
        superRemindDialogBuilder.setOnCancelListener(dialog -> finish());
        superRemindDialog = superRemindDialogBuilder.create();
        superRemindDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Both dialogs must already be built at this point, because checkAndShowDialog may fall
        // back to the super-remind dialog.
        checkAndShowDialog(getContentResolver());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // isStarted is a static flag on BasePowerRankActivity. The broadcast is restricted to
            // this package, and this activity finishes without showing anything.
            if (BasePowerRankActivity.isStarted) {
                // 页面已启动时改由本地广播通知，不在此处弹窗
                Intent intent = new Intent("action_super_power_save_dialog");
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(PermissionDialogActivity.this)
                        .sendBroadcast(intent);
                finish();
            } else {
                createDialogs();
            }
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "onCreate: " + e.getMessage());
            finish();
        }
    }
}
