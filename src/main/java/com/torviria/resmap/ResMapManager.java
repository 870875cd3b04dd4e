/*
 * Static entry points that wrap a Context in a ContextBridge and can attach a resource-mapping
 * helper chosen by device type or ROM version. Views built from such a context have their styled
 * attributes wrapped in a TypedArrayBridge when the ROM supports mapping. parseAttr runs attribute
 * parsing once per view through AttrParserFactory, and only when the view's Resources is a
 * ResourcesBridge. registerParser passes per-view-class parsers to that same factory.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VRomUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;
import com.torviria.resmap.bridge.TypedArrayBridge;
import com.torviria.resmap.map.DeviceResMap;
import com.torviria.resmap.map.RomVersionResMap;

public class ResMapManager {
    private static final String TAG = "vresmap_6.0.0.7";
    /**
     * Process-wide static flags, false by default, that are changed only through the setters
     * below; they are plain fields with no synchronization.
     */
    private static boolean sFitCustom = false;
    private static boolean sFitClassLoad = false;


    public static void setFitCustom(boolean fitCustom) {
        sFitCustom = fitCustom;
    }

    public static boolean isFitCustom() {
        return sFitCustom;
    }

    public static void setFitClassLoad(boolean fitClassLoad) {
        sFitClassLoad = fitClassLoad;
    }

    public static boolean isFitClassLoad() {
        return sFitClassLoad;
    }

    /**
     * 引入兼容资源映射处理的 Context
     * @param base 原始 Context
     */
    public static ContextBridge from(Context base) {
        return new ContextBridge(base);
    }

    /**
     * 引入按设备类型进行资源映射的 Context
     *
     * @param base 原始 Context
     */
    public static ContextBridge byDeviceType(Context base) {
        // setResourceHelper returns the bridge itself, so the chained call yields the
        // ContextBridge with the device-type helper attached.
        return new ContextBridge(base).setResourceHelper(DeviceResMap.get(base));
    }

    /**
     * 引入按 rom 版本进行资源映射的 Context
     *
     * @param base 原始 Context
     */
    public static ContextBridge byRomVer(Context base) {
        // Delegates with isChinese = false, so the domestic pattern is switched off on the
        // bridge's resources.
        return byRomVer(base, false);
    }

    /**
     * 引入按 rom 版本进行资源映射的 Context，优先使用 ApplicationContext 获取映射
     *
     * @param base 原始 Context
     * @param isChinese 是否使用国内模式
     */
    public static ContextBridge byRomVer(Context base, boolean isChinese) {
        ContextBridge contextBridge;
        // The mapping is looked up with the application context when one exists, and with base
        // only as a fallback; the bridge always wraps base itself.
        if(base.getApplicationContext() != null)
            contextBridge = new ContextBridge(base).setResourceHelper(RomVersionResMap.get(base.getApplicationContext()));
        else
            contextBridge = new ContextBridge(base).setResourceHelper(RomVersionResMap.get(base));
        ((ResourcesBridge) contextBridge.getResources()).setDemesticPattern(isChinese);
        // The isChinese flag has already been pushed onto the bridge's resources, which the cast
        // above requires to be a ResourcesBridge.
        return contextBridge;
    }

    /**
     * 引入按实际 rom 版本进行资源映射的 Context
     *
     * @param base 原始 Context
     */
    public static ContextBridge byRealRomVer(Context base) {
        // Unlike byRomVer, the helper comes from getRealVer(), which takes no context.
        return new ContextBridge(base).setResourceHelper(RomVersionResMap.getRealVer());
    }

    /**
     * 获取 TypedArray 对象，属性解析时使用
     */
    public static TypedArray obtainTypedArray(View view, AttributeSet set, int[] attrs, int defStyleAttr,
                                              int defStyleRes) {
        // The view's own context is used, so the array is wrapped only if the view was created
        // with a ContextBridge.
        Context context = view.getContext();
        return obtainTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * 获取 TypedArray 对象，属性解析时使用
     */
    public static TypedArray obtainTypedArray(Context context, AttributeSet set, int[] attrs, int defStyleAttr,
                                              int defStyleRes) {
        return obtainTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * 获取 TypedArray 对象，属性解析时使用；context 为 ContextBridge 时包装为 TypedArrayBridge
     */
    public static TypedArray obtainTypedArray(Context context, TypedArray array) {
        // Any throwable raised while wrapping is logged and the unwrapped array is returned, so
        // callers still get the array obtained from obtainStyledAttributes.
        try {
            if (context instanceof ContextBridge) {
                // Wrapping needs both a ContextBridge and ROM support; otherwise the array passes
                // through untouched.
                if (VRomUtils.isResMapSupported()) {
                    array = new TypedArrayBridge((ContextBridge) context, array, context.getResources());
                }
            }
        } catch (Throwable e) {
            VLogUtils.e(TAG, "obtainTypedArray()", e);
        }
        return array;
    }


    /**
     * 解析自定义的 attr 属性
     */
    public static void parseAttr(View view, AttributeSet set, int defStyleAttr, int defStyleRes) {
        doLayoutAttrParser(view, set, defStyleAttr, defStyleRes);
    }

    /**
     * 对 view 进行一次 xml 属性解析，仅在 Resources 为 ResourcesBridge 时处理
     */
    private static void doLayoutAttrParser(View view, AttributeSet set, int defStyleAttr, int defStyleRes) {
        if (view != null) {
            // 判断 view 是否初始化解析过，如果有，则不重复处理。
            if ((view.getTag(R.id.tag_origin_res_map_parser) != null)) {
                return;
            }

            // The tag is set only when parsing actually happens, so a view whose Resources is not
            // a ResourcesBridge stays unmarked and is checked again on later calls.
            if (view.getContext().getResources() instanceof ResourcesBridge) {
                // 标记为属性解析过
                view.setTag(R.id.tag_origin_res_map_parser, true);
                AttrParserFactory.get().doParser(view, set, defStyleAttr, defStyleRes);
                VLogUtils.d(TAG, "doLayoutAttrParser(), View:" + view);
            }
        }
    }

    /**
     * 注册 View 的属性解析类
     *
     * @param viewType 解析的 View 类
     * @param parser   view 属性解析类的 Class
     */
    public static void registerParser(Class<? extends View> viewType, Class<? extends BaseAttrParser<View>> parser) {
        // Registration is forwarded to the same factory singleton that doLayoutAttrParser uses.
        AttrParserFactory.get().registerParser(viewType, parser);
    }

}
