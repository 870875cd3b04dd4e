/*
 * Appends a device-specific suffix to resource names so a fold secondary screen, a flip outer
 * screen or a pad can use its own variant of a resource. The suffix comes from FoldUtils checks
 * and the display the context reports. get keeps one process-wide instance and rebuilds it when
 * the suffix for the passed context differs. Refreshing the configuration also writes night-mode,
 * global-theme and follow-color flags into static fields of ViewAttrConstant.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.RegionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.lang.reflect.Field;

/**
 * 描述: 设备资源映射
 */
public class DeviceResMap extends BaseResMapHelper {

    private static final String TAG = "DeviceResMap";

    private String deviceSuffix;
    /**
     * Read once in the constructor; when FoldUtils.isDisableResMap is true, the base getMapId
     * returns every id unchanged.
     */
    protected final boolean enableMap;

    @Override
    protected boolean enableMap() {
        return enableMap;
    }

    public DeviceResMap(Context context) {
        refreshDeviceConfig(context);
        this.enableMap = !FoldUtils.isDisableResMap();
    }

    /**
     * 刷新设备相关配置
     * @param context 用于确定当前展示区域的上下文对象
     */
    public void refreshDeviceConfig(Context context) {
        this.deviceSuffix = getDeviceSuffix(context);
        // 夜晚
        ViewAttrConstant.isNightMode = RegionUtils.isNightMode(context);
        // 是否全局主题
        ViewAttrConstant.isGlobalTheme = VPadUtils.isGlobalTheme(context);
        // 是否色彩随动
        ViewAttrConstant.isFollowColor = VThemeIconUtils.isFollowColor();
    }

    private static volatile DeviceResMap INSTANCE = null;
    /**
     * Double-checked creation on first use. Afterwards each call recomputes the suffix for the
     * given context and replaces the instance when it differs, for example '_4_fold' versus an
     * empty suffix, which also drops the old caches.
     */
    public static DeviceResMap get(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceResMap(context);
                }
            }
        } else if (!VStringUtils.isEqual(INSTANCE.deviceSuffix, getDeviceSuffix(context))) {
            // 设备后缀变化时重新创建 resoucemap
            INSTANCE = new DeviceResMap(context);
        }
        return INSTANCE;
    }

    /**
     * Fold and flip devices get a suffix only when the screen checks below pass and otherwise fall
     * through to an empty suffix, while pads always get '_4_pad'; an exception yields null.
     */
    private static String getDeviceSuffix(Context context) {
        try {
            if (FoldUtils.isFold()) {
                if (isFoldSecondaryScreen(context)) {
                    return "_4_fold";
                }
            } else if (FoldUtils.isFlip()) {
                if (isFlipOutsideScreen(context)) {
                    return "_4_flip";
                }
            } else if (FoldUtils.isPad()) {
                return "_4_pad";
            }
            return "";
        }catch (Exception e){
            VLogUtils.e(TAG, "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
        }
        return null;
    }

    /**
     * 获取当前设备是否为后翻盖外屏
     * @param context 用于确定当前展示区域的上下文对象
     * @return 当前设备宿主展示区域是否为后翻盖外屏
     */
    private static boolean isFlipOutsideScreen(Context context){
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Counts as the outer screen when the first display from getDisplays(null) has id 1;
            // any exception, including an empty array, gives false.
            if (FoldUtils.isFlip() && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    
    
    /**
     * 获取当前设备是否为折叠屏次屏
     * @param context 用于确定当前展示区域的上下文对象
     * @return 当前设备宿主展示区域是否为折叠屏次屏
     */
    private static boolean isFoldSecondaryScreen(Context context){
        // 折叠屏并且判定当前宿主为次屏区域
       boolean isFoldSecondary;
        try {
            if (!FoldUtils.isFold()) {
                return false;
            }

            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            Field field = display.getClass().getDeclaredField("mDisplayInfo");
            field.setAccessible(true);
            Object object = field.get(display);
            Field field1 = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            field1.setAccessible(true);
            isFoldSecondary = "local:secondary".equals((String) field1.get(object));
        } catch (Exception e) {
            return false;
        }
        return !isFoldSecondary;
    }


    @Override
    protected String getTargetResName(String resName) {
        return resName + this.deviceSuffix;
    }
}
