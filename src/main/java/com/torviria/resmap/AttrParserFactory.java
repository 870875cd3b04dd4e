/*
 * Runs the attribute parsers registered for a view's class, handing each one the view's styled
 * attributes and the context's ResourcesBridge. The registry maps view classes to parser classes
 * in registration order. parserOf makes one instance per parser class and reuses it. doParser
 * works on a snapshot of the registry, so registration and parsing can happen on different
 * threads.
 */
package com.torviria.resmap;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attribute parsers by view type. Every view gets the ConfigAttrParser; a parser registered for a
 * view class also runs for its subclasses. One instance of each parser class serves all views.
 */
public class AttrParserFactory {

    private static final String TAG = "AttrParserFactory";
    private static final AttrParserFactory INSTANCE = new AttrParserFactory();

    /**
     * Kept in insertion order with View.class first; registering a view class again replaces its
     * parser but keeps its place in the order.
     */
    private final Map<Class<? extends View>, Class<? extends BaseAttrParser<View>>> parsers = new LinkedHashMap<>();
    /**
     * Parser instances, keyed by parser class and made lazily by parserOf.
     */
    private final Map<Class<?>, BaseAttrParser<View>> instances = new LinkedHashMap<>();

    private AttrParserFactory() {
        parsers.put(View.class, ConfigAttrParser.class);
    }

    public static AttrParserFactory get() {
        return INSTANCE;
    }

    public synchronized void registerParser(Class<? extends View> viewType, Class<? extends BaseAttrParser<View>> parser) {
        parsers.put(viewType, parser);
    }

    private synchronized BaseAttrParser<View> parserOf(Class<? extends BaseAttrParser<View>> cls) {
        BaseAttrParser<View> parser = instances.get(cls);
        if (parser == null) {
            try {
                // Needs a no-argument constructor. When creation fails, the error is logged and
                // nothing is cached, so the next call tries again, and doParser skips the null
                // parser.
                parser = cls.getDeclaredConstructor().newInstance();
                instances.put(cls, parser);
            } catch (Exception e) {
                VLogUtils.e(TAG, "cannot create " + cls.getName(), e);
            }
        }
        return parser;
    }

    /** Records the view's attributes (when its context adapts to configuration changes) with each matching parser. */
    public void doParser(View view, AttributeSet set, int defStyleAttr, int defStyleRes) {
        Resources resources = view.getContext().getResources();
        // Views whose context resources are not a ResourcesBridge, and views with no attribute
        // record, are left unparsed.
        if (!(resources instanceof ResourcesBridge) || ParserUtil.getOrCreateViewAttr(view) == null) {
            return;
        }
        Map<Class<? extends View>, Class<? extends BaseAttrParser<View>>> current;
        synchronized (this) {
            // Copying the registry under the lock lets registerParser run during the loop without
            // disturbing the iteration.
            current = new LinkedHashMap<>(parsers);
        }
        for (Map.Entry<Class<? extends View>, Class<? extends BaseAttrParser<View>>> e : current.entrySet()) {
            // isInstance also matches subclasses, so one view can run several parsers in
            // registration order: a TextView runs the View parser first, then any parser
            // registered for TextView.
            if (!e.getKey().isInstance(view)) {
                continue;
            }
            BaseAttrParser<View> parser = parserOf(e.getValue());
            if (parser == null) {
                continue;
            }
            TypedArray array = view.getContext().obtainStyledAttributes(set, parser.getStyleableAttr(), defStyleAttr, defStyleRes);
            try {
                parser.parserAttrIds(view, array, (ResourcesBridge) resources);
            } finally {
                // The array is recycled even when the parser throws, because a TypedArray must be
                // recycled after use.
                array.recycle();
            }
        }
    }
}
