/*
 * A LayoutInflater that puts a FactoryBox in front of view creation, so views it builds from XML
 * are passed with their attributes to ResMapManager.parseAttr. The box first asks the factory it
 * wraps, then falls back to the inflater's own fully-qualified-name creation. When
 * ResMapManager.isFitCustom is true, the inflater it was copied from is kept; it receives later
 * setFactory2 calls and is tried first for short tag names. setFactory2 is overridden so a factory
 * set later fills the box's empty slot instead of replacing the box.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torviria.resmap.ResMapManager;

public class LayoutInflaterBridge extends LayoutInflater {

    private LayoutInflater mOriginalLayoutInflater;
    private final FactoryBox factoryBox;

    static void doLayoutAttrParser(View v,AttributeSet attrs) {
        ResMapManager.parseAttr(v, attrs, 0, 0);
    }

    /**
     * The superclass copy constructor carries over the original's factories, so the box built next
     * starts with the copied Factory2 as its main factory. The original's own Factory2 fills that
     * slot only if it is still empty.
     */
    protected LayoutInflaterBridge(LayoutInflater original, Context newContext) {
        super(original, newContext);
        factoryBox = new FactoryBox(this);
        if (ResMapManager.isFitCustom()){
            factoryBox.setFactoryMain(original.getFactory2());
        }
        // Installs the box through super, bypassing the override below, so the box is not itself
        // treated as a factory to store.
        super.setFactory2(factoryBox);
        if (ResMapManager.isFitCustom()){
            this.mOriginalLayoutInflater = original;
        }
    }

    /**
     * No factories are copied and no original inflater is kept, so the box starts with no main
     * factory.
     */
    protected LayoutInflaterBridge(Context base) {
        super(base);
        factoryBox = new FactoryBox(this);
        super.setFactory2(factoryBox);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Keeps the current chain only in custom-fit mode; otherwise the clone starts without the
        // factories set on this one.
        return ResMapManager.isFitCustom() ? new LayoutInflaterBridge(this, newContext) : new LayoutInflaterBridge(newContext) ;
    }

    static LayoutInflater from(LayoutInflater original,Context context){
        return new LayoutInflaterBridge(original,context);
    }

    private static final String[] CLASS_PREFIX_LIST = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    /**
     * Builds only fully qualified names such as com.example.MyView, with no prefix. A short name
     * like TextView, or a class that cannot be found, returns null so the platform continues with
     * its own lookup.
     */
    View createViewWithPrefix(String name,AttributeSet attrs){
        // 只处理带包名的完整类名
        if (-1 == name.indexOf('.')) {
            return null;
        }
        try {
            return createView( name, null, attrs);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Tries each package in order, and a miss throws ClassNotFoundException so the next one is
        // tried; e.g. WebView fails under android.widget and then succeeds as
        // android.webkit.WebView.
        for (String prefix : CLASS_PREFIX_LIST) {
            try {
                if (mOriginalLayoutInflater != null) {
                    mOriginalLayoutInflater.createView(name, prefix, attrs);
                }
                final View view = createView(name, prefix, attrs);
                if (view != null) {
                    doLayoutAttrParser(view,attrs);
                    return view;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        // Names outside the three packages go to the superclass, which applies its own default
        // prefix.
        return super.onCreateView(name, attrs);
    }

    @Override
    protected View onCreateView(View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
        // This version tries the three prefixes only when an original inflater is kept. The result
        // of the superclass path is also sent to the attribute parser.
        if (mOriginalLayoutInflater != null) {
            for (String prefix : CLASS_PREFIX_LIST) {
                try {
                    View view = mOriginalLayoutInflater.createView(name, prefix, attrs);
                    if (view != null) {
                        doLayoutAttrParser(view,attrs);
                        return view;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        View view = super.onCreateView(parent, name, attrs);
        doLayoutAttrParser(view,attrs);
        return view;
    }

    @Override
    public void setFactory2(Factory2 factory) {
        //保存原始包中的工厂
        if (mOriginalLayoutInflater != null) {
            mOriginalLayoutInflater.setFactory2(factory);
        }
        // 将之前创建的再次绑定
        boolean saved;
        // getFactory2 here normally returns the installed box. Its empty main slot takes the
        // factory, and the platform setter is used only when that slot is already filled.
        Factory2 factory2 = getFactory2();
        if (factory2 instanceof FactoryBox){
            saved = ((FactoryBox) factory2).setFactoryMain(factory);
        }else {
            saved = factoryBox.setFactoryMain(factory);
        }
        if (!saved) {
            super.setFactory2(factory);
        }
    }

    private static class FactoryBox implements Factory2{
        private final LayoutInflaterBridge inflater;
        private Factory2 factoryMain;

        public FactoryBox(LayoutInflaterBridge inflater) {
            this.inflater = inflater;
            factoryMain = inflater.getFactory2();
        }

        boolean setFactoryMain(Factory2 factory2){
            // Only an empty slot is filled, so the first factory stored stays and later ones are
            // refused with false.
            boolean inject = factoryMain == null;
            if (inject){
                factoryMain = factory2;
            }
            return inject;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The wrapped factory gets the first chance, and the inflater's fully-qualified-name
            // creation is the fallback. Whatever results is then handed to the attribute parser.
            View view = null;
            if (factoryMain != null){
                view = factoryMain.onCreateView(name, context,attrs);
            }
            //调用自身的
            if (view == null){
                view = inflater.createViewWithPrefix(name, attrs);
            }
            doLayoutAttrParser(view,attrs);
            return view;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (factoryMain != null){
                view = factoryMain.onCreateView(parent, name,context,attrs);
            }
            if (view == null){
                view = inflater.createViewWithPrefix(name, attrs);
            }
            doLayoutAttrParser(view,attrs);
            return view;
        }
    }
}
