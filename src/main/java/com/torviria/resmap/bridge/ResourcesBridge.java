/*
 * Wraps an existing Resources so that each id-based lookup first passes the id through the bound
 * MapInterface, which may swap in another id, and then resolves it in the superclass. The
 * superclass shares the base's implementation object. from creates the wrapper and resMapHelper
 * binds the map; until a map is bound, ids pass through unchanged. checkImpl re-syncs the shared
 * implementation when base gets a new one, and two forwarding methods pass setup calls on to the
 * map.
 */
package com.torviria.resmap.bridge;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.torviria.resmap.map.MapInterface;

import java.io.InputStream;

/**
 * Resources that share the implementation of the base Resources and look every id up through the
 * bound MapInterface first, so a versioned or device-specific resource stands in for the one asked.
 */
public class ResourcesBridge extends Resources {

    /**
     * Source of the shared implementation, and the Resources handed to the map on every lookup.
     */
    private final Resources base;
    private final ContextBridge context;
    /**
     * Null until resMapHelper is called; each map-aware method checks it, so an unbound bridge
     * resolves ids exactly like base.
     */
    private MapInterface mapHelper;

    private ResourcesBridge(Resources base, ContextBridge context) {
        super(base.getClassLoader());
        this.base = base;
        this.context = context;
        // Points the superclass at base's implementation so that its lookups read the same data
        // and configuration as base.
        setImpl(base.getImpl());
    }

    /**
     * The map still has to be bound with resMapHelper before any id is remapped.
     */
    public static ResourcesBridge from(Resources base, ContextBridge context) {
        return new ResourcesBridge(base, context);
    }

    /**
     * Returns this so the call chains after from; a later call replaces the map, and passing null
     * turns mapping off again.
     */
    public ResourcesBridge resMapHelper(MapInterface helper) {
        this.mapHelper = helper;
        return this;
    }

    public Resources getBase() {
        return base;
    }

    /** Follows the base Resources when it was given a new implementation (e.g. a new configuration). */
    public void checkImpl() {
        // Reference comparison: when base has received a new implementation, for instance after a
        // configuration change, the bridge adopts it; otherwise it would keep the one copied at
        // construction.
        if (getImpl() != base.getImpl()) {
            setImpl(base.getImpl());
        }
    }

    public int getMapId(int id) {
        // With no map, getMapId(X) returns X; with a map that sends X to Y, it returns Y. The map
        // is given base, not this bridge.
        return mapHelper == null ? id : mapHelper.getMapId(base, id);
    }

    public boolean hasMapId(int id) {
        // True only when the map returns a different id; an id mapped to itself counts as
        // unmapped.
        return getMapId(id) != id;
    }

    /**
     * Forwarded only when a map is bound; otherwise the call is silently dropped.
     */
    public void loadIsolateResourceXml(int id) {
        if (mapHelper != null) {
            mapHelper.loadIsolateResourceXml(base, id);
        }
    }

    /**
     * Same rule as loadIsolateResourceXml: ignored while no map is bound.
     */
    public void setDemesticPattern(boolean isDomestic) {
        if (mapHelper != null) {
            mapHelper.setDemesticPattern(isDomestic);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // Every override below follows this pattern: the id is mapped first and the superclass
        // resolves the result, so a NotFoundException concerns the mapped id rather than the one
        // the caller passed.
        return super.getText(getMapId(id));
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return super.getText(getMapId(id), def);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return super.getQuantityText(getMapId(id), quantity);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return super.getString(getMapId(id));
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return super.getString(getMapId(id), formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        return super.getQuantityString(getMapId(id), quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        return super.getQuantityString(getMapId(id), quantity);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return super.getTextArray(getMapId(id));
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return super.getStringArray(getMapId(id));
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return super.getIntArray(getMapId(id));
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return super.obtainTypedArray(getMapId(id));
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return super.getDimension(getMapId(id));
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return super.getDimensionPixelOffset(getMapId(id));
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return super.getDimensionPixelSize(getMapId(id));
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        // Here the parameter base shadows the field; getMapId still reads the field, and base and
        // pbase pass through unchanged.
        return super.getFraction(getMapId(id), base, pbase);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return super.getDrawable(getMapId(id));
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        // Only the id is remapped; the theme passed in is used as given.
        return super.getDrawable(getMapId(id), theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return super.getDrawableForDensity(getMapId(id), density, theme);
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        return super.getColor(getMapId(id));
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        return super.getColor(getMapId(id), theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return super.getColorStateList(getMapId(id));
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        return super.getColorStateList(getMapId(id), theme);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return super.getBoolean(getMapId(id));
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return super.getInteger(getMapId(id));
    }

    @Override
    public float getFloat(int id) {
        return super.getFloat(getMapId(id));
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return super.getLayout(getMapId(id));
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return super.getAnimation(getMapId(id));
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return super.getXml(getMapId(id));
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        return super.openRawResource(getMapId(id));
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        return super.openRawResource(getMapId(id), value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        return super.openRawResourceFd(getMapId(id));
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // outValue is filled for the mapped resource, not the one asked for.
        super.getValue(getMapId(id), outValue, resolveRefs);
    }
}
