/*
 * A ContextWrapper that hands out a ResourcesBridge instead of the base Resources and a
 * LayoutInflaterBridge instead of the base LayoutInflater, so resource lookups and inflation pass
 * through the id-mapping layer. The resources wrapper is cached and rebuilt whenever the base
 * Resources object changes. The chosen MapInterface is pushed into that wrapper both when it is
 * set and on each rebuild. The fitConfig flag, read through isFitConfig, decides whether the view
 * helpers create per-view records for this context.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.map.MapInterface;

public class ContextBridge extends ContextWrapper {

    private ResourcesBridge resourceBridge;
    private MapInterface mResHelper;
    private boolean fitConfig;

    public ContextBridge(Context base) {
        super(base);
    }

    /**
     * 注册或注销适配框架的 配置变化 {@link com.torviria.resmap.ConfigMonitor}
     * @param enable 是否监听
     *
     * @return this
     */
    public ContextBridge fitConfig(boolean enable){
        // Registration and unregistration are keyed on the base context, not on this wrapper.
        fitConfig = enable;
        if (enable) {
            ConfigMonitor.get().registerConfigChange(getBaseContext());
        }else {
            ConfigMonitor.get().unregisterConfigChange(getBaseContext());
        }
        return this;
    }

    /**
     * 获取配置后的 资源id
     * @param id 老id
     * @return 新id
     */
    public int getResMapId(int id){
        // The id comes back unchanged when the current resources are not a ResourcesBridge.
        Resources resources = getResources();
        if (resources instanceof ResourcesBridge){
            return ((ResourcesBridge) resources).getMapId(id);
        }
        return id;
    }

    /**
     * 绑定自定义的 资源ID映射器 {@link MapInterface}
     * @param mapHelper 映射器 可以为NULL
     * @return this
     */
    public ContextBridge setResourceHelper(MapInterface mapHelper) {
        // Null becomes the pass-through helper that returns each id unchanged, so from here the
        // resources wrapper receives a non-null mapper.
        this.mResHelper = mapHelper != null ? mapHelper : EmptyResHelper.INSTANCE;//object 绑定不能为NULL
        Resources resources = getResources();
        if (resources instanceof ResourcesBridge){
            ((ResourcesBridge) resources).resMapHelper(mResHelper);
        }
        return this;
    }

    /**
     * 是否注册框架监听 配置变化
     * @return 是否监听
     */
    public boolean isFitConfig() {
        return fitConfig;
    }

    /**
     * 加载隔离资源 xml 文件
     * @param layout xml ID
     * @return this
     */
    public ContextBridge loadIsolateResourceXml(int layout){
        // Any exception from loading is swallowed, and the call still returns this for chaining.
        try {
            Resources resources = getResources();
            if (resources instanceof ResourcesBridge){
                ((ResourcesBridge) resources).loadIsolateResourceXml(layout);
            }
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public Resources getResources() {
        //每次获取这边都检查一下 base 资源对象是否变化
        // 变化了 重新创建新的 ResourcesBridge
        Resources base = super.getResources();
        // Reference comparison. A different base Resources instance gets a fresh wrapper carrying
        // the current helper; otherwise the existing wrapper runs its own check.
        if (resourceBridge == null || resourceBridge.getBase() != base) {
            resourceBridge = ResourcesBridge.from(base,this).resMapHelper(mResHelper);
        }else {
            resourceBridge.checkImpl();
        }
        return resourceBridge;
    }

    @Override
    public Object getSystemService(String name) {
        // Asks the base context directly, then wraps any LayoutInflater that is not already a
        // bridge, binding it to this context. Each such call builds a new wrapper.
        Object systemService = getBaseContext().getSystemService(name);
        if (systemService instanceof LayoutInflater){
            if (!(systemService instanceof LayoutInflaterBridge)){
                //将当前 LayoutInflater 绑定 当前ContextBridge
                systemService = LayoutInflaterBridge.from((LayoutInflater) systemService,this);
            }
        }
        return systemService;
    }

    static class EmptyResHelper implements MapInterface{
        public static final EmptyResHelper INSTANCE = new EmptyResHelper();

        @Override
        public int getMapId(Resources baseResource, int resId) {
            return resId;
        }
    }
}
