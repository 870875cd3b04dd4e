/*
 * Wraps a TypedArray so that each typed getter first checks whether the value at the index is a
 * resource reference that the bridge's map replaces. If so, it reads the replacement from
 * resources; otherwise the call goes to the wrapped array. Mapping only happens when resources is
 * a ResourcesBridge; with any other Resources every call is plain delegation. Structural queries,
 * raw peeks, getFont, getNonResourceString and recycle always go straight to the wrapped array.
 */
package com.torviria.resmap.bridge;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A TypedArray over another one: a value given as a resource reference is read through the bridge's
 * resource map, so the mapped resource stands in for it; everything else is read from the wrapped array.
 */
public class TypedArrayBridge extends TypedArray {

    /**
     * Supplies the theme for colour, colour-list and drawable lookups of mapped values.
     */
    private final ContextBridge context;
    private final TypedArray array;
    private final Resources resources;

    public TypedArrayBridge(ContextBridge context, TypedArray array, Resources resources) {
        // The same resources is given to the superclass and returned by getResources, so callers
        // see the bridge.
        super(resources);
        this.context = context;
        this.array = array;
        this.resources = resources;
    }

    /** The mapped resource id of the value at index, or 0 when the value is no reference or has no mapping. */
    private int mapped(int index) {
        // getResourceId yields 0 for a value that is not a reference, so plain literals fall
        // through to the wrapped array.
        int id = array.getResourceId(index, 0);
        if (id == 0 || !(resources instanceof ResourcesBridge)) {
            return 0;
        }
        int target = ((ResourcesBridge) resources).getMapId(id);
        // If the attribute references A and the map returns B, this returns B; if the map returns
        // A, it returns 0 and the caller reads the array. 0 serves as the no-mapping marker
        // because it is never a valid resource id.
        return target != id ? target : 0;
    }

    @Override
    public int length() {
        return array.length();
    }

    @Override
    public int getIndexCount() {
        return array.getIndexCount();
    }

    @Override
    public int getIndex(int at) {
        return array.getIndex(at);
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public CharSequence getText(int index) {
        int id = mapped(index);
        return id != 0 ? resources.getText(id) : array.getText(index);
    }

    @Override
    public String getString(int index) {
        int id = mapped(index);
        return id != 0 ? resources.getString(id) : array.getString(index);
    }

    @Override
    public String getNonResourceString(int index) {
        return array.getNonResourceString(index);
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getBoolean(id) : array.getBoolean(index, defValue);
    }

    @Override
    public int getInt(int index, int defValue) {
        int id = mapped(index);
        // A mapped value is read as an integer resource; defValue only applies in the fallback.
        return id != 0 ? resources.getInteger(id) : array.getInt(index, defValue);
    }

    @Override
    public float getFloat(int index, float defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getFloat(id) : array.getFloat(index, defValue);
    }

    @Override
    public int getColor(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getColor(id, context.getTheme()) : array.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        int id = mapped(index);
        return id != 0 ? resources.getColorStateList(id, context.getTheme()) : array.getColorStateList(index);
    }

    @Override
    public int getInteger(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getInteger(id) : array.getInteger(index, defValue);
    }

    @Override
    public float getDimension(int index, float defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getDimension(id) : array.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getDimensionPixelOffset(id) : array.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getDimensionPixelSize(id) : array.getDimensionPixelSize(index, defValue);
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        int id = mapped(index);
        // Both layout-dimension overloads read a mapped value as a pixel size; name or defValue
        // matter only in the fallback.
        return id != 0 ? resources.getDimensionPixelSize(id) : array.getLayoutDimension(index, name);
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getDimensionPixelSize(id) : array.getLayoutDimension(index, defValue);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        int id = mapped(index);
        return id != 0 ? resources.getFraction(id, base, pbase) : array.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getResourceId(int index, int defValue) {
        int id = mapped(index);
        // Returns the substitute id, so callers that load the id themselves still get the mapped
        // resource.
        return id != 0 ? id : array.getResourceId(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        int id = mapped(index);
        // Mapped drawables are inflated with the bridge context's current theme.
        return id != 0 ? resources.getDrawable(id, context.getTheme()) : array.getDrawable(index);
    }

    @Override
    public Typeface getFont(int index) {
        return array.getFont(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        int id = mapped(index);
        return id != 0 ? resources.getTextArray(id) : array.getTextArray(index);
    }

    @Override
    public boolean getValue(int index, TypedValue outValue) {
        int id = mapped(index);
        if (id != 0) {
            // resolveRefs is true, and the method returns true whenever a mapping exists; a
            // missing target makes getValue throw instead.
            resources.getValue(id, outValue, true);
            return true;
        }
        return array.getValue(index, outValue);
    }

    @Override
    public int getType(int index) {
        // These queries describe the original, unmapped value, so they can disagree with what the
        // mapped getters return.
        return array.getType(index);
    }

    @Override
    public boolean hasValue(int index) {
        return array.hasValue(index);
    }

    @Override
    public boolean hasValueOrEmpty(int index) {
        return array.hasValueOrEmpty(index);
    }

    @Override
    public TypedValue peekValue(int index) {
        return array.peekValue(index);
    }

    @Override
    public String getPositionDescription() {
        return array.getPositionDescription();
    }

    @Override
    public int getChangingConfigurations() {
        return array.getChangingConfigurations();
    }

    @Override
    public void recycle() {
        // Recycles the wrapped array; every getter reads from it, so the wrapper must not be used
        // afterwards.
        array.recycle();
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
