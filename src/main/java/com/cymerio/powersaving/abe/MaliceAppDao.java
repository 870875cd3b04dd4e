/*
 * Reads and writes rows of a content-provider table of high-power apps, then broadcasts a refresh
 * once changes are made. Callers pass AppInfo records to updateAppInfo or updateAppInfoAsync. Each
 * of these looks the package up in a fresh query of the whole table, then either inserts a new row
 * or updates the existing row by its id, and both only act for app types 2 and 3. Inserts set the
 * updated flag and user-choice updates append the row id to idList. notifyUpdate reads that shared
 * state, so it reports only the changes that have completed before it runs.
 */
package com.cymerio.powersaving.abe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 恶意应用dao
 *
 */
public class MaliceAppDao {
    /**
     * Log tag used by every message from this class.
     */
    private String tag = "DataTool";    
    /**
     * Table URI used by the query and the insert; row updates append the row id to it.
     */
    private final Uri malicelistUri = Uri.parse("content://com.vivo.abe.highpower.provider/malicelist");
    /**
     * 上下文
     */
    private Context context;
    
    /** 黑名单是否更新 */
    private boolean updated = false;
    
    /** 只更新用户行为的appid */
    private ArrayList idList = new ArrayList();
    
    /**
     * 功能描述:
     * 构造函数
     * @param context 应用上下文
     */
    public MaliceAppDao(Context context) {
        this.context = context;
    }

    
    /**
     * 功能描述:
     * 查询所有恶意应用
     * @return 包名到恶意应用信息的映射
     */
    private Map<String, MaliceAppVo> queryMaliceApps() {
        // Builds a map keyed by package name from every row, so a later row with the same package
        // replaces an earlier one. A null cursor gives an empty map. If reading fails partway, the
        // error is logged and the rows already read stay in the map.
        Cursor cursor = null;
        MaliceAppVo mApp = null;
        Map<String, MaliceAppVo> maliceApps = new HashMap<String, MaliceAppVo>();
        // Each column is found below by name through getColumnIndex, so the order of this
        // projection does not matter.
        String[] Column = { "id", "uid", "name", "package", "institution", "exceptionType", "serverKill", "userKill",
                "power", "isNew", "isSystemApp", "isNeedNotifi", "timeStamp", "killTimeStamp", "md5", "version", "isUserChoice", 
                "level", "lauchCount", "lastLauchTime", "frontTotalTime", "maxPower", "maxPowerScreenOff", "describe", "buttonStatus"};
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(malicelistUri, Column, null, null, null);
            if (cursor == null) {
                return maliceApps;
            }
            
            while (cursor.moveToNext()) {
                mApp = new MaliceAppVo();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String packName = cursor.getString(cursor.getColumnIndex("package"));
                String version = cursor.getString(cursor.getColumnIndex("version"));
                int exceptionType = cursor.getInt(cursor.getColumnIndex("exceptionType"));
                int serverKill = cursor.getInt(cursor.getColumnIndex("serverKill"));
                int userKill = cursor.getInt(cursor.getColumnIndex("userKill"));
                int isNeedNotifi = cursor.getInt(cursor.getColumnIndex("isNeedNotifi"));
                int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
                int isSystem = cursor.getInt(cursor.getColumnIndex("isSystemApp"));
                int isUserChoice = cursor.getInt(cursor.getColumnIndex("isUserChoice"));
                
                double power = cursor.getDouble(cursor.getColumnIndex("power"));
                String institution = cursor.getString(cursor.getColumnIndex("institution"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                String describe = cursor.getString(cursor.getColumnIndex("describe"));
                
                String timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                String killTimeStamp = cursor.getString(cursor.getColumnIndex("killTimeStamp"));

                int level = cursor.getInt(cursor.getColumnIndex("level"));
                int lauchCount = cursor.getInt(cursor.getColumnIndex("lauchCount"));
                String lastLauchTime = cursor.getString(cursor.getColumnIndex("lastLauchTime"));
                int frontTotalTime = cursor.getInt(cursor.getColumnIndex("frontTotalTime"));
                double maxPower = cursor.getDouble(cursor.getColumnIndex("maxPower"));
                int buttonStatus = cursor.getInt(cursor.getColumnIndex("buttonStatus"));
                
                mApp.setId(id);
                mApp.setUid(uid);
                mApp.setName(name);
                mApp.setPackageName(packName);
                mApp.setVersion(version);
                mApp.setExceptionType(exceptionType);
                mApp.setServerKill(serverKill);
                mApp.setUserKill(userKill);
                mApp.setIsNeedNotifi(isNeedNotifi);
                mApp.setIsNew(isNew);
                mApp.setIsSystemApp(isSystem);
                mApp.setIsUserChoice(isUserChoice);
                mApp.setPower(power);
                mApp.setInstitution(institution);
                mApp.setCharCheck(md5);
                mApp.setDescribe(describe);
                mApp.setButtonStatus(buttonStatus);
                
                // timeStamp is stored as text; null or non-numeric text makes parseInt throw,
                // which is logged and leaves 0, so for example "abc" gives a last show time of 0
                // while the row is still kept.
                int lastShowTime = 0;
                try {
                    lastShowTime = Integer.parseInt(timeStamp); 
                } catch (Exception ex) {
                    PowerSavingLog.error(tag, "err: " + ex);
                }
                mApp.setLastShowTime(lastShowTime);

                // Same fallback as above, but parsed as a long so millisecond values fit.
                long killTimeInt = 0;
                try {
                    killTimeInt = Long.parseLong(killTimeStamp); 
                } catch (Exception ex) {
                    PowerSavingLog.error(tag, "err: " + ex);
                }
                mApp.setKillTime(killTimeInt);
                
                mApp.setLevel(level);
                mApp.setLauchCount(lauchCount);
                long lastLauchTimeInt = 0;
                try {
                    lastLauchTimeInt = Long.parseLong(lastLauchTime); 
                } catch (Exception ex) {
                    PowerSavingLog.error(tag, "err: " + ex);
                }
                mApp.setLastLauchTime(lastLauchTimeInt);
                
                mApp.setFrontTotalTime(frontTotalTime);
                mApp.setMaxPower(maxPower);
                // The package name is the map key, which is what both update paths look up.
                maliceApps.put(mApp.getPackageName(), mApp);
            }
        } catch (Exception e) {
            PowerSavingLog.error(tag, "err: " + e);
        } finally {
            // Closing in finally releases the cursor whether the loop finishes, returns early or
            // throws.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                PowerSavingLog.error(tag, "err: " + ex);
            }
        }         
        return maliceApps;
    }
    
    /**
     * 功能描述:
     * 插入恶意应用数据
     * @param appInfo 应用信息
     */
    private void insertAppInfo(AppInfo appInfo) {
        // Setting this makes notifyUpdate send the full-refresh broadcast instead of the id-list
        // one; it is set before the insert, so it stays set even if the insert fails.
        updated = true;
        // The row is built from a fresh MaliceAppVo, so every field not copied from appInfo keeps
        // its default, for example serverKill 1, level 3 and maxPower 0.000001.
        MaliceAppVo mApp = new MaliceAppVo();
        mApp.setName(appInfo.getAppName());
        mApp.setPackageName(appInfo.getPackageName());
        mApp.setVersion(String.valueOf(appInfo.getVersionCode()));
        mApp.setIsNew(0);
        mApp.setIsUserChoice(1);
        mApp.setButtonStatus(appInfo.getButtonStatus());
        // userKill and closeNeedNotifi are written as opposites: a user-killed app gets 1 and 0,
        // any other app gets 0 and 1.
        if (appInfo.isUserKill()) {
            mApp.setUserKill(1);
            mApp.setCloseNeedNotifi(0);
        } else {
            mApp.setUserKill(0);
            mApp.setCloseNeedNotifi(1);
        }
        ContentResolver resolver =  context.getContentResolver();
        ContentValues values = new ContentValues();        
        values.put("describe", mApp.getDescribe());
        values.put("exceptionType", mApp.getExceptionType());
        values.put("institution", mApp.getInstitution());
        values.put("isNeedNotifi", mApp.getIsNeedNotifi());
        values.put("isNew", mApp.getIsNew());
        values.put("isSystemApp", mApp.getIsSystemApp());
        values.put("isUserChoice", mApp.getIsUserChoice());
        values.put("killTimeStamp", mApp.getKillTime());
        values.put("md5", mApp.getCharCheck());
        values.put("name", mApp.getName());
        values.put("package", mApp.getPackageName());
        values.put("power", mApp.getPower());
        values.put("serverKill", mApp.getServerKill());
        values.put("timeStamp", mApp.getLastShowTime());
        values.put("uid", mApp.getUid());
        values.put("userKill", mApp.getUserKill());
        values.put("version", mApp.getVersion());
        // updateTime is stored as the decimal string of the current milliseconds.
        values.put("updateTime", String.valueOf(AbeUtils.getCurrentTimeMillis()));
        values.put("level", mApp.getLevel());
        values.put("maxPower", mApp.getMaxPower());
        values.put("lauchCount", mApp.getLauchCount());
        values.put("lastLauchTime", String.valueOf(mApp.getLastShowTime()));
        values.put("frontTotalTime", mApp.getFrontTotalTime());
        values.put("closeNeedNotifi", mApp.getCloseNeedNotifi());
        values.put("buttonStatus", mApp.getButtonStatus());
        resolver.insert(malicelistUri, values);
    }
    
    /**
     * Clears isNew on the row whose id the caller copied into app; the id is used both in the row
     * URI and in the where clause. Returns the number of rows the resolver reports as updated.
     */
    private long markNotNew(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("isNew", 0);
        ContentResolver resolver =  context.getContentResolver();
        
        Uri uri = Uri.withAppendedPath(malicelistUri, String.valueOf(app.getId()));
        long ret =  resolver.update(uri, values, "id = ? ", new String[] { String.valueOf(app.getId()) });
        return ret;
    }
    
    //设置为用户行为并记录是否需要通知
    private long updateUserChoice(AppInfo app, int isNeedNotifi, int needNotify) {
        // The isNeedNotifi argument is written to userKill, and needNotify is written to both
        // isNeedNotifi and closeNeedNotifi. Unlike the other writers, this goes through
        // PowerSavingApplication.appContext instead of the instance context.
        ContentValues values = new ContentValues();
        values.put("userKill", isNeedNotifi);
        values.put("isNeedNotifi", needNotify);
        values.put("closeNeedNotifi", needNotify);
        values.put("updateTime", String.valueOf(AbeUtils.getCurrentTimeMillis()));
        values.put("isUserChoice", 1);
        values.put("buttonStatus", app.getButtonStatus());
        
        ContentResolver resolver =  PowerSavingApplication.appContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(malicelistUri, String.valueOf(app.getId()));
        long ret =  resolver.update(uri, values, "id = ? ", new String[] { String.valueOf(app.getId()) });
        // The id is recorded whatever the update count is, and calling this twice for one app
        // appends the same id twice.
        idList.add(app.getId());
        return ret;
    }
    
    /**
     * A pending insert takes precedence: it sends the full-refresh broadcast restricted to one
     * package, and otherwise the non-empty id list is sent. Both carry the same fixed limits, 200,
     * 25, 8, 4 and 4, under the AbeUtils keys. Neither updated nor idList is reset here, so a
     * second call sends the same broadcast again.
     */
    public void notifyUpdate() {
        PowerSavingLog.debug(tag, "notifyUpdate start:" + updated + " idList:" + idList);
        if (updated) {
            Intent intent = new Intent("com.vivo.abe.malice.update.all");
            intent.setPackage("com.vivo.pem");
            intent.putExtra(AbeUtils.systemAppMaxPowerKey, 200);
            intent.putExtra(AbeUtils.snsAppMaxPowerKey, 25);
            intent.putExtra(AbeUtils.level1ScreenOnMaxPowerKey, 8);
            intent.putExtra(AbeUtils.level1ScreenOffMaxPowerKey, 4);
            intent.putExtra(AbeUtils.level2ScreenOnMaxPowerKey, 4);
            context.sendBroadcast(intent);
        } else if (!idList.isEmpty()) {
            Intent intent = new Intent("com.vivo.abe.malice.update.id");
            // idList holds the Integer ids autoboxed from getId, matching what
            // putIntegerArrayListExtra expects.
            intent.putIntegerArrayListExtra("abe_malice_id_list", idList);
            intent.putExtra(AbeUtils.systemAppMaxPowerKey, 200);
            intent.putExtra(AbeUtils.snsAppMaxPowerKey, 25);
            intent.putExtra(AbeUtils.level1ScreenOnMaxPowerKey, 8);
            intent.putExtra(AbeUtils.level1ScreenOffMaxPowerKey, 4);
            intent.putExtra(AbeUtils.level2ScreenOnMaxPowerKey, 4);
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * Runs on the TaskExecutor thread and does nothing unless info reports a change and its type
     * is 2 or 3. Unlike updateAppInfo, no exception is caught here, and info is modified on the
     * worker thread.
     */
    public void updateAppInfoAsync(final AppInfo info, final int isNeedNotifi, final int needNotify) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (info.isChange() && (info.getAppType() == 2 || info.getAppType() == 3)) {
                    Map<String, MaliceAppVo> map =  queryMaliceApps();
                    MaliceAppVo mApp = map.get(info.getPackageName());
                    if (mApp == null) {
                        insertAppInfo(info);
                    } else { // 列表中已保存
                        // The stored row id is copied into info so that updateUserChoice can
                        // address that row.
                        info.setId(mApp.getId());
                        // 设置为用户行为
                        updateUserChoice(info, isNeedNotifi, needNotify);
                    }
                }
            }
            
        });
    }
    
    /**
     * 功能描述:
     * 更新应用，先判断是新加的，还是本来已存在的
     * @param appInfo 应用信息
     */
    public void updateAppInfo(AppInfo appInfo) {
        // Runs on the caller's thread; for an existing row it only clears isNew and leaves the
        // user-choice fields as they are. Any exception from the query, insert or update is logged
        // rather than thrown.
        try {
            if (appInfo.getAppType() != 2 && appInfo.getAppType() != 3) {
                return;
            }
            
            Map<String, MaliceAppVo> map =  queryMaliceApps();
            MaliceAppVo mApp = map.get(appInfo.getPackageName());
            //列表中未保存
            if (mApp == null) {
                insertAppInfo(appInfo);
            } else { //列表中已保存
                appInfo.setId(mApp.getId());
                markNotNew(appInfo);
            }
        } catch (Exception ex) {
            PowerSavingLog.error(tag, "updateAppInfoNew : " + ex);
        }  
    }


}
