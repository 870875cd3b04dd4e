/*
 * Holds a thumb selector's context, screen density and the value FontScaleUtils.getRomVersion
 * reports, and turns dimension resources into pixels. initAttr must run first, because
 * getDimension, getStyleDimension and isDomesticStyle all read the context and density it stores.
 * setDensity replaces the density later and reports whether it changed. A failed lookup is logged
 * and yields 0 rather than throwing.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.TypedArray;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;

public class VBaseThumbConfiguration {
    private static final String TAG = "vindexbar_6.1.0.1_VBaseThumbConfiguration";
    protected Context mContext;
    protected float mRomVersion;
    protected float mDensity;

    protected float getDimension(int res) {
        float dimension;
        try {
            // The dp value comes from ColorUtils and is multiplied by the stored density, e.g. 24
            // dp at density 3.0 gives 72 px; with density still 0 the result is 0.
            dimension = mDensity * ColorUtils.getDimensionInDp(mContext, res);
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDimension", e);
            dimension = 0;
        }
        return dimension;
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    protected float getStyleDimension(TypedArray typedArray, int index, int defId) {
        try {
            // -1 marks an unset attribute. A valid resource id goes through the same
            // dp-times-density path; otherwise the attribute's own dimension is read, with defId
            // converted to pixels as the fallback.
            int styleId = typedArray.getResourceId(index, -1);
            if (ColorUtils.isValidResId(styleId)) {
                return mDensity * ColorUtils.getDimensionInDp(mContext, styleId);
            } else {
                float defPix = getDimension(defId);
                return typedArray.getDimension(index, defPix);
            }
        } catch (Exception ignore) {
            VLogUtils.e(TAG, "getStyleDimension", ignore);
            return 0;
        }
    }

    public void initAttr(Context context, float density) {
        mContext = context;
        mDensity = density;
        mRomVersion = FontScaleUtils.getRomVersion(context);
    }

    public boolean isDomesticStyle() {
        // Reduces to not overseas, or ROM version above 6.0; the version is read fresh from the
        // context here, not from mRomVersion.
        return !VDeviceUtils.isOverseas() ||
                (VDeviceUtils.isOverseas() && FontScaleUtils.getRomVersion(mContext) > 6.0f);
    }

    public boolean setDensity(float density) {
        // Uses exact float comparison and returns true only when the stored density actually
        // changes.
        if (mDensity != density) {
            mDensity = density;
            return true;
        }
        return false;
    }

}
