/*
 * Static helpers that walk a view's context chain to find the ContextBridge or Activity, keep one
 * BaseViewAttr per view in a view tag, and apply margin and padding given as resource ids.
 * getOrCreateViewAttr creates that record only when findBridge returns a bridge whose isFitConfig
 * is true. setViewMargin and setViewPadding go through it first: they store the ids on the record,
 * read the record's EdgeParam back, and resolve each id to pixels with getDimen. The context
 * searches share one recursive walker, which takes a Consumer predicate and a set of visited
 * wrapper keys so that it stops on cycles.
 */
package com.torviria.resmap.attr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParserUtil {
    private static final String TAG = "ParserUtil";
    private static final String ID_PREFIX = "7f";
    private static final String ID_PREFIX_1 = "7e";
    private static final String ID_PREFIX_2 = "77";
    private static final String ID_PREFIX_3 = "8f";

    /**
     * Four-sided edge values that setViewMargin and setViewPadding read back, where each side
     * field is passed to getDimen as a resource id. Because fitRtl picks start/end over
     * left/right, both pairs are kept. copy duplicates all nine fields into a new instance.
     */
    static class EdgeParam {
        boolean useEdge = false;
        int left;
        int right;
        int top;
        int bottom;
        int edge;
        int start;
        int end;
        boolean fitRtl = false;

        EdgeParam copy() {
            EdgeParam copy = new EdgeParam();
            copy.edge = this.edge;
            copy.useEdge = this.useEdge;
            copy.left = this.left;
            copy.right = this.right;
            copy.top = this.top;
            copy.bottom = this.bottom;
            copy.start = this.start;
            copy.end = this.end;
            copy.fitRtl = this.fitRtl;
            return copy;
        }
    }

    /**
     * Pairs a dimension resource id with its bridge. Whether a mapping exists is decided once in
     * the constructor and kept in a final field, so changed() reports that first answer for the
     * life of the object.
     */
    static class MapVal {
        private final boolean hasMapId;
        private final int originId;
        private final ResourcesBridge bridge;

        MapVal(ResourcesBridge bridge, int id) {
            this.originId = id;
            // isValidResId is checked first, so ids such as 0 or -1 never reach bridge.hasMapId.
            this.hasMapId = isValidResId(id) && bridge.hasMapId(id);
            this.bridge = bridge;
        }

        boolean changed() {
            return hasMapId;
        }

        int getMapDimen(){
            return bridge.getDimensionPixelSize(originId);
        }

        /**
         * Returns the bridge's pixel size for the original id only when a mapping exists,
         * otherwise the caller's default; e.g. an unmapped id with def 12 yields 12.
         */
        int getMapDimen(int def){
            if (changed()){
                return getMapDimen();
            }
            return def;
        }
    }

    /**
     * Rejects 0 and -1, then accepts an id only if its unsigned hex form begins with one of the
     * four prefixes. For example, 0x7f0a0001 becomes "7f0a0001" and passes, while 0x01010000
     * becomes "1010000" and fails, since toHexString drops leading zeros.
     */
    public static boolean isValidResId(int id) {
        if (id == 0 || id == -1) {
            return false;
        }
        final String idStr = Integer.toHexString(id);
        return idStr.startsWith(ID_PREFIX) || idStr.startsWith(ID_PREFIX_1)
                || idStr.startsWith(ID_PREFIX_2) || idStr.startsWith(ID_PREFIX_3);
    }

    /**
     * Returns the context itself when it is a bridge, otherwise walks the wrapper chain with
     * getContext. Returns null for a context that is neither, or when the chain holds no bridge.
     */
    public static ContextBridge findBridge(Context context) {
        if (context instanceof ContextBridge) {
            ContextBridge contextBridge = (ContextBridge) context;
            return contextBridge;
        }
        if (context instanceof ContextWrapper) {
            ContextBridge contextBridge = (ContextBridge) getContext((ContextWrapper) context,new HashSet<>(),new Consumer<Context>() {
                @Override
                public boolean accept(Context newContext) {
                    return newContext instanceof  ContextBridge;
                }
            });
            return contextBridge;
        }
        return null;
    }

    /**
     * Callback for forEach; returning true stops the iteration.
     */
    static public interface MapEach<K,V> {
        boolean accept(K k,V v);
    }

    /**
     * Visits entries in the map's iteration order and stops early once the consumer returns true.
     * A null or empty map does nothing.
     */
    public static <K,V> void forEach(Map<K,V> map, MapEach<? super K,? super V> consumer){
        if (map == null || map.size() == 0){
            return;
        }
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<K, V> entry = iterator.next();
            K k;
            V v;
            try {
                k = entry.getKey();
                v = entry.getValue();
            }catch (Exception e){
                // A failure while reading an entry's key or value is logged, and the remaining
                // entries are skipped rather than retried.
                VLogUtils.e(TAG, "forEach(), fail", e);
                return;
            }
            if (consumer.accept(k,v)){
                return;
            }
        }
    }

    /**
     * Same walk as findBridge but matching Activity. Returns null when the chain holds no Activity
     * or loops back on itself.
     */
    public static Activity getActivity(Context context){
        if (context instanceof Activity) {
            return (Activity)context;
        }
        if (context instanceof ContextWrapper) {
            Context activityContext = getContext((ContextWrapper) context, new HashSet<>(), new Consumer<Context>() {
                @Override
                public boolean accept(Context context) {
                    return context instanceof Activity;
                }
            });
            return (Activity)activityContext;
        }
        return null;
    }

    /**
     * 以 类名@hashCode 生成对象的 key 用于区分不同的 WrapperContext
     *
     * @param obj base
     * @return key
     */
    private static String getObjKey(Object obj) {
        if (obj != null)
            return obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
        else
            return "";
    }

    /**
     * Depth-first walk down getBaseContext links, where each wrapper's base is tested before the
     * wrapper's own key is recorded. baseKeys is shared across the recursion and starts empty for
     * each search. A base that is not a ContextWrapper ends the walk with null.
     */
    private static Context getContext(ContextWrapper wrapper,Set<String> baseKeys,Consumer<Context> consumer) {
        Context base = wrapper.getBaseContext();
        boolean accept = consumer.accept(base);
        if (accept){
            return base;
        }
        // Identity is the getObjKey string; finding a key already recorded means the chain has
        // come back to a visited wrapper.
        String objKey = getObjKey(wrapper);
        if (baseKeys.contains(objKey)) {
            //防出现类似 box(new box(..)) 的无限套娃
            return null;
        }
        baseKeys.add(objKey);
        if (base instanceof ContextWrapper) {
            return getContext((ContextWrapper) base,baseKeys,consumer);
        }
        return null;
    }

    private static ContextBridge getContextBridge(ContextWrapper wrapper, Set<String> baseKeys) {
        Context base = wrapper.getBaseContext();
        if (base instanceof ContextBridge) {
            return (ContextBridge) base;
        }
        String objKey = getObjKey(wrapper);
        if (baseKeys.contains(objKey)) {
            //防出现类似 box(new box(..)) 的无限套娃
            return null;
        }
        baseKeys.add(objKey);
        if (base instanceof ContextWrapper) {
            return getContextBridge((ContextWrapper) base, baseKeys);
        }
        return null;
    }

    /**
     * Returns the cached record from the view tag when present, so later calls reuse one instance
     * per view and do not check the bridge again.
     */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        final BaseViewAttr baseViewAttr = getBaseViewAttr(view);
        if (baseViewAttr != null) {
            return baseViewAttr;
        }
        ContextBridge bridge = findBridge(view.getContext());

        // 是否做了适配  没有适配直接返回空
        if (bridge == null || !bridge.isFitConfig()) {
            return null;
        }
        // TextView is tested before ImageView, and any other view gets the base record type.
        BaseViewAttr viewAttr;
        if (view instanceof TextView) {
            viewAttr = new TextViewAttr();
        } else if (view instanceof ImageView) {
            viewAttr = new ImageViewAttr();
        } else {
            viewAttr = new BaseViewAttr();
        }
        // Stored under this tag id so getBaseViewAttr finds it on every later call for the same
        // view.
        view.setTag(R.id.tag_origin_res_map_view_attrs, viewAttr);

        // Records the screen and UI-mode values current at creation time on the record's config.
        String screen = BaseViewAttr.Config.getScreenInfo(view);
        String uiMode = BaseViewAttr.Config.getUiModeInfo(view);
        viewAttr.getConfig().setUiMode(uiMode);
        viewAttr.getConfig().setScreen(screen);
        return viewAttr;
    }

    public static BaseViewAttr getBaseViewAttr(View view) {
        final Object tag = view != null ? view.getTag(R.id.tag_origin_res_map_view_attrs) : null;
        if (tag instanceof BaseViewAttr) {
            return (BaseViewAttr) tag;
        }
        return null;
    }

    /**
     * Resolves a resource id to pixels. Any id that isValidResId rejects, including 0, becomes 0
     * pixels without a lookup.
     */
    private static int getDimen(Resources resources, int id) {
        return isValidResId(id) ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Arguments are resource ids. They are stored on the view's record first and then read back
     * from its margin EdgeParam, so the record decides which ids and which fitRtl mode apply. Does
     * nothing for a null view or when no record can be created.
     */
    public static void setViewMargin(View v,int left,int top,int right,int bottom){
        if (v == null){
            return;
        }
        BaseViewAttr viewAttr = getOrCreateViewAttr(v);
        if (viewAttr == null){
            return;
        }
        viewAttr.setMargins(left,top,right,bottom);
        ViewGroup.LayoutParams uLayoutParams = v.getLayoutParams();
        // Layout params without margin support leave the view unchanged, though the ids are
        // already saved on the record.
        if (uLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) uLayoutParams;
            Resources res = v.getResources();
            EdgeParam margins = viewAttr.getMargins();
            mlp.topMargin = getDimen(res, margins.top);
            mlp.bottomMargin = getDimen(res, margins.bottom);
            // With fitRtl, start/end replace left/right, so the margins follow layout direction.
            if (margins.fitRtl) {
                mlp.setMarginStart(getDimen(res, margins.start));
                mlp.setMarginEnd(getDimen(res, margins.end));
            } else {
                mlp.leftMargin = getDimen(res, margins.left);
                mlp.rightMargin = getDimen(res, margins.right);
            }
            // Needed because assigning fields on the existing params does not by itself start a
            // new layout pass.
            v.requestLayout();
        }
    }
    /**
     * Same flow as setViewMargin but for padding. setPadding and setPaddingRelative request layout
     * themselves, so no explicit request is made here.
     */
    public static void setViewPadding(View v,int left,int top,int right,int bottom){
        if (v == null){
            return;
        }
        BaseViewAttr viewAttr = getOrCreateViewAttr(v);
        if (viewAttr == null){
            return;
        }
        viewAttr.setPaddings(left,top,right,bottom);

        EdgeParam paddings = viewAttr.getPaddings();
        Resources res = v.getResources();
        if (paddings.fitRtl) {
            v.setPaddingRelative(getDimen(res, paddings.start),
                    getDimen(res, paddings.top),
                    getDimen(res, paddings.end),
                    getDimen(res, paddings.bottom));
        } else {
            v.setPadding(getDimen(res, paddings.left),
                    getDimen(res, paddings.top),
                    getDimen(res, paddings.right),
                    getDimen(res, paddings.bottom));
        }
    }

    /**
     * Predicate used by the context-chain walk; true means the tested context is the one wanted.
     */
    public interface  Consumer<T>{
        boolean accept(T t);
    }
}
