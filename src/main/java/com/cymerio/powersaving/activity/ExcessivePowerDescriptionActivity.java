/*
 * Shows the excessive power description for one app. onCreate sets the toolbar title, then
 * resolves an AppInfo from the intent on a TaskExecutor thread and, back on the UI thread, places
 * an ExcessivePowerDescriptionFragment carrying that AppInfo in descriptionContainer. For the
 * "battery" source type, the AppInfo is found by package name among the rows of a high-power app
 * list content provider and renamed with the app_name extra. Any other source type reads a
 * serialized appInfo extra. The content grid's top padding follows the toolbar height.
 */
package com.cymerio.powersaving.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.battery.charge.ExcessivePowerDescriptionFragment;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.abe.AppInfo;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExcessivePowerDescriptionActivity extends ScrollParentActivity {
    /**
     * Application context assigned in onCreate before the background task starts; loadAppList
     * needs it to be non-null.
     */
    private Context context = null;
    private final String sourceTypeKey = "source_type";
    private final String appNameKey = "app_name";
    private String sourceType;
    /**
     * Written on the background thread by readIntentExtras and read by the UI-thread runnable
     * posted afterwards; it stays null when nothing matches.
     */
    private AppInfo appInfo = null;

    private void readIntentExtras(){
        try {
            sourceType = getIntent().getStringExtra(sourceTypeKey);
            PowerSavingLog.debug("ExcessivePowerDescriptionActivity", "mType: " + sourceType);

            // "battery" comes first in the equals call, so a missing source_type extra (null)
            // takes the serializable branch.
            if ("battery".equals(sourceType)){
                String pkg = getIntent().getStringExtra("app_package");
                String appName = getIntent().getStringExtra(appNameKey);
                PowerSavingLog.debug("ExcessivePowerDescriptionActivity", "getAppInfoState pkg: " + pkg + ", appName: " + appName);
                // Any package other than the empty string, null included, triggers the provider
                // query.
                if (!"".equals(pkg))
                {
                    List<AppInfo> appList = loadAppList();
                    if (!appList.isEmpty()) {
                        // There is no break: every row is checked, so the last row with the
                        // matching package wins, and each matching row gets the extra's app name.
                        for (AppInfo app : appList) {
                            PowerSavingLog.debug("ExcessivePowerDescriptionActivity", "getAppInfoState app package: " + app.getPackageName());
                            if (app.getPackageName().equals(pkg)) {
                                appInfo = app;
                                app.setAppName(appName);
                            }
                        }
                    }
                }
            }else{
                this.appInfo = (AppInfo)getIntent().getSerializableExtra("appInfo");
            }
        } catch (Exception e) {
            PowerSavingLog.error("ExcessivePowerDescriptionActivity", "Exception : " + e.getMessage());
        }
    }

    /**
     * Reads each provider row into an AppInfo by fixed column position, skipping column 2. A null
     * cursor gives an empty list, and an exception partway through returns the rows built so far.
     */
    private List<AppInfo> loadAppList() {
        List<AppInfo> appList = new CopyOnWriteArrayList();
        Uri uri = Uri.parse("content://com.vivo.abe.highpower.provider/appList");
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String fieldAppName = cursor.getString(0);
                    String fieldPackageName = cursor.getString(1);
                    String fieldAppNamePinyin = cursor.getString(3);
                    int fieldIsUserChoice = cursor.getInt(4);
                    int fieldButtonStatus = cursor.getInt(5);
                    int fieldKill = cursor.getInt(6);
                    int fieldNew = cursor.getInt(7);
                    int fieldLevel = cursor.getInt(8);
                    double fieldPower = cursor.getDouble(9);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(fieldAppName);
                    appInfo.setAppNamePinyin(fieldAppNamePinyin);
                    appInfo.setPackageName(fieldPackageName);
                    // A value of 1 in column 7 marks the app as new.
                    appInfo.setNew(1 == fieldNew);
                    appInfo.setPower(fieldPower);
                    // The power value text, high-power count and max power are fixed defaults, not
                    // read from the row.
                    appInfo.setPowerValue("0.0");
                    appInfo.setHighPowerConut(0);
                    appInfo.setIsUserChoice(fieldIsUserChoice);
                    appInfo.setButtonStatus(fieldButtonStatus);
                    // userKill is true unless the user chose the app and the kill column is not 1:
                    // isUserChoice 0 gives true; isUserChoice 1 gives false with kill 0 and true
                    // with kill 1.
                    appInfo.setUserKill(1 != fieldIsUserChoice || fieldKill == 1);
                    appInfo.setAppType(2);
                    appInfo.setLevel(fieldLevel);
                    appInfo.setMaxPower(100.0d);
                    appList.add(appInfo);
                }
            }

            // The cursor is closed on every path: here after a full read, in the Exception
            // handler, and before any other Throwable is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    PowerSavingLog.error("ExcessivePowerDescriptionActivity", "Exception : " + e.getMessage());
                }
            }
        } catch (Exception e2) {
            PowerSavingLog.error("ExcessivePowerDescriptionActivity", "Exception : " + e2.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e3) {
                    PowerSavingLog.error("ExcessivePowerDescriptionActivity", "Exception : " + e3.getMessage());
                }
            }
        } catch (Throwable e4) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    PowerSavingLog.error("ExcessivePowerDescriptionActivity", "Exception : " + e5.getMessage());
                }
            }
            throw e4;
        }
        return appList;
    }

    @Override
    protected void applyTopInset(int fromHeight, int toHeight) {
        super.applyTopInset(fromHeight, toHeight);
        // Replaces only the top padding with the new toolbar height and keeps the other three
        // sides; skipped while contentGrid is null.
        if (this.contentGrid != null) {
            this.contentGrid.setPadding(this.contentGrid.getPaddingLeft(), toHeight, this.contentGrid.getPaddingRight(), this.contentGrid.getPaddingBottom());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // toolbar is used without a null check, so it must already be set when super.onCreate
        // returns.
        toolbar.setTitle(getResources().getString(ResourceIds.excessivePowerTitle));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ExcessivePowerDescriptionActivity.this.readIntentExtras();
                ExcessivePowerDescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ExcessivePowerDescriptionFragment fragment = new ExcessivePowerDescriptionFragment();
                            Bundle args = new Bundle();
                            // A null appInfo is still stored, so the fragment always receives the
                            // key.
                            args.putSerializable("appInfo",ExcessivePowerDescriptionActivity.this.appInfo);
                            fragment.setArguments(args);
                            // Uses the inherited fragmentTransaction; a commit that throws, for
                            // example after the state has been saved, is only logged.
                            ExcessivePowerDescriptionActivity.this.fragmentTransaction.replace(ViewIds.descriptionContainer, fragment);
                            ExcessivePowerDescriptionActivity.this.fragmentTransaction.commit();
                        } catch (Exception e) {
                            PowerSavingLog.error("ExcessivePowerDescriptionActivity", "fragmentTransaction run err: " + e.getMessage());
                            return;
                        }
                    }
                });
            }
        });
    }
}
