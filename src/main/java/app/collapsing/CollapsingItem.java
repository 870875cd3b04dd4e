/*
 * Holds the state of one element that animates between an expanded and a collapsed form: its view,
 * its text, a collapse fraction, and pairs of start and end bounds and sizes. The fraction runs
 * from 0 (expanded) to -1 (collapsed), and -9999 means it has not been set. The getters pass the
 * fraction through lerpVarOverStartEnd to blend each recorded end value toward its start value.
 * The bound setters keep only their first write, so bounds must be recorded before any later call
 * that could pass other values. The fraction is overwritten on every setFraction call, and every
 * derived value reads it at call time.
 */
package app.collapsing;

import android.animation.TimeInterpolator;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import app.animation.EaseOutInterpolator;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;

public class CollapsingItem {
    public CollapsingItem() {
    }

    private CharSequence text;
    private int textGravity;
    private CharSequence subText;
    private View view;

    private boolean visible;

    private int type = -1;
    private boolean expandable = false;
    private boolean enhanced = true;
    private boolean fade = true;
    // -9999 marks a value that has not been set
    private float fraction = -9999.0F;
    private int gravity = 0;

    /**
     * Each bound array holds two values that are compared and filled element by element; both
     * elements at -9999 means the pair has not been recorded yet.
     */
    private float[] startBound= new float[]{-9999.0F, -9999.0F};
    private float[] endBound= new float[]{-9999.0F, -9999.0F};


    /**
     * setExpandedStart fills originalStartBound and setTextCenter fills originalEndBound; getScale
     * reads element 0 of each as the two ends of the scale.
     */
    private float[] originalStartBound= new float[]{-9999.0F, -9999.0F};
    private float[] originalEndBound= new float[]{-9999.0F, -9999.0F};

    private float expandedY = -9999.0F;
    private float collapsedY = -9999.0F;
    /**
     * Both setAutoSizeSteps and setBounds write this, so whichever of the two runs last decides
     * its value.
     */
    private int count = 0;

    /**
     * Only getRoundedScale reads these; equal anchors make it return 0.
     */
    private float anchorEnd = -9999.0F;
    private float anchorStart = -9999.0F;

    private int lineCount = 0;

    private int markerCount = 0;
    /**
     * Parallel arrays indexed by auto-size step; getAutoSizeScale picks the entry at the text
     * view's current step from each.
     */
    private float[] autoSizeWidths = new float[0];
    private float[] autoSizeHeights = new float[0];

    /**
     * Shared by every instance; it reshapes positive fractions in lerpVarOverStartEnd.
     */
    public static final TimeInterpolator INTERPOLATOR = new EaseOutInterpolator();

    private static final String TAG = "VCollapseItem";

    /**
     * Blends from start to end through MathUtils.lerp, using a fraction range of 0 to -1. A
     * positive percent is first scaled by about 1.08, capped at 1, and reshaped by INTERPOLATOR;
     * for example 0.5 becomes min(0.54, 1) = 0.54 before interpolation, and anything from about
     * 0.926 upward caps at 1. Zero and negative percents, which make up the usual 0 to -1 range,
     * go to lerp unchanged.
     */
    private static float lerpVarOverStartEnd(float start, float end, float collapsingPercent, boolean rounding) {
        float fraction;
        if (collapsingPercent > 0f) {
            float fractionMinmus = Math.min(collapsingPercent * 1.0799999F, 1f);
            fraction = MathUtils.interpolate(0f, 1.0799999F, fractionMinmus, INTERPOLATOR);
            if (CollapsingConfig.DEBUG_ENABLED) {
                VLogUtils.log(TAG, "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = \u3010"
                        + collapsingPercent + ", " + fractionMinmus + ", " + fraction + "\u3011;");
            }
        } else {
            fraction = collapsingPercent;
        }
        return MathUtils.lerp(start, end, 0f, -1f, fraction, false);
    }

    public int getCount() {
        return this.count;
    }

    public CharSequence getText() {
        return this.text;
    }

    public CharSequence getSubText() {
        return this.subText;
    }

    public View getView() {
        return this.view;
    }


    public boolean hasAutoSizeSteps() {
        return (ListUtils.size(this.autoSizeWidths)) > 0
                && ListUtils.size(this.autoSizeHeights) > 0;
    }

    /**
     * Fractions past -1 also count as collapsed. The unset value -9999 is below -1, so an item
     * whose fraction was never set reports collapsed.
     */
    public boolean isCollapsed() {
        if (isBelowMin()) {
            return true;
        }
        return CollapsingConfig.approxEqual(this.fraction, -1f);
    }

    /**
     * Any positive fraction counts as expanded, as does one approximately equal to 0.
     */
    public boolean isExpanded() {
        if (isAboveZero()) {
            return true;
        }
        return CollapsingConfig.approxEqual(this.fraction, 0f);
    }

    public boolean isVisible() {
        return this.visible == true;
    }

    /**
     * Both checks need expandable; collapsing also needs enhanced and expanding also needs fade,
     * and both of those start out true.
     */
    public boolean isCollapsingEnabled() {
        return this.expandable && this.enhanced;
    }

    public boolean isExpandingEnabled() {
        return this.expandable && this.fade;
    }

    public boolean isExpandableFlag() {
        return this.expandable;
    }

    public boolean isBelowMin() {
        return this.fraction < -1f;
    }

    public boolean isAboveZero() {
        return this.fraction > 0f;
    }

    public void setAutoSizeSteps(float[] autoSizeWidths, float[] autoSizeHeights, int count) {
        this.count = count;
        this.autoSizeWidths = autoSizeWidths;
        this.autoSizeHeights = autoSizeHeights;
    }
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing unless setVisible(true) was called. Otherwise a view must already be set: it is
     * hidden with GONE while collapsed, including when the fraction is unset, and shown otherwise,
     * and then the alpha is applied.
     */
    public void setAlpha(float alpha) {
        if (this.visible == false) return;
        if (isCollapsed()) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }
        this.view.setAlpha(alpha);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setEnhanced(boolean enhanced) {
        this.enhanced = enhanced;
    }

    /**
     * First write wins: the copy happens only while both stored elements are still -9999. The
     * values are copied rather than the array, so later changes to the caller's array do not reach
     * this item. setCollapsedStart, setTextCenter and setCollapsedEnd follow the same rule for
     * their own arrays.
     */
    public void setExpandedStart(float[] bound) {
        if (this.originalStartBound[0] == -9999.0F && this.originalStartBound[1] == -9999.0F) {
            this.originalStartBound[0] = bound[0];
            this.originalStartBound[1] = bound[1];
        }

    }

    public void setCollapsedStart(float[] bound) {
        if (this.startBound[0] == -9999.0F && this.startBound[1] == -9999.0F) {
            this.startBound[0] = bound[0];
            this.startBound[1] = bound[1];
        }
    }


    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setTextCenter(float[] bound) {
        if (this.originalEndBound[0] == -9999.0F && this.originalEndBound[1] == -9999.0F) {
            this.originalEndBound[0] = bound[0];
            this.originalEndBound[1] = bound[1];
        }

    }

    public float[] getAutoSizeWidths() {
        return this.autoSizeWidths;
    }

    public void setCollapsedEnd(float[] bound) {
        if (this.endBound[0] == -9999.0F && this.endBound[1] == -9999.0F) {
            this.endBound[0] = bound[0];
            this.endBound[1] = bound[1];
        }
    }

    public float[] getAutoSizeHeights() {
        return this.autoSizeHeights;
    }

    public void setMarkerCount(int markerCount) {
        this.markerCount = markerCount;
    }

    /**
     * Returns the heights array only when collapsed; unset, expanded and in-between fractions all
     * return the widths array. The unset check comes first because -9999 would otherwise count as
     * collapsed.
     */
    public float[] getCurrentSizes() {
        if (this.fraction == -9999.0F) {
            return this.getAutoSizeWidths();
        } else if (this.isCollapsed()) {
            return this.getAutoSizeHeights();
        } else if (this.isExpanded()) {
            return this.getAutoSizeWidths();
        } else {
            return this.getAutoSizeWidths();
        }
    }

    public void setAnchors(float anchorEnd, float anchorStart) {
        this.anchorEnd = anchorEnd;
        this.anchorStart = anchorStart;
    }

    /**
     * The unset check runs first; without it, -9999 would fall into the collapsed branch.
     */
    public float getCurrentValue() {
        if (this.fraction == -9999.0F) {
            return -9999.0F;
        } else if (this.isCollapsed()) {
            return this.getExpandedY();
        } else if (this.isExpanded()) {
            return this.getCollapsedY();
        } else {
            return this.getCollapsedY();
        }
    }

    public void setTextGravity(int gravity) {
        this.textGravity = gravity;
    }

    public int getGravity() {
        return this.gravity;
    }


    /**
     * Compares the string forms, so a new CharSequence with the same characters, such as the same
     * text with different spans, leaves the stored object in place.
     */
    public void setText(CharSequence text, int mode) {
        if (StringUtils.isSame("" + this.text, "" + text)) {
            return;
        }
        this.text = text;
    }

    public int getType() {
        return this.type;
    }

    public void setSubText(CharSequence subText) {
        this.subText = subText;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Returns the stored originalStartBound array itself, not startBound, so writing into the
     * returned array changes this item.
     */
    public float[] getStartBound() {
        return this.originalStartBound;
    }

    /**
     * Unlike the bound setters, this overwrites on every call and also replaces count.
     */
    public void setBounds(float collapsedY, float expandedY, int count) {
            this.expandedY = expandedY;
            this.collapsedY = collapsedY;
            this.count = count;
    }

    public float getExpandedY() {
        return this.expandedY;
    }


    public float[] getCollapsedStartBound() {
        return this.startBound;
    }

    /**
     * NaN is reported as the unset value, so callers only need to test one sentinel.
     */
    public float getFraction() {
        return Float.isNaN(this.fraction) ? -9999.0F : this.fraction;
    }

    public float[] getOriginalEndBound() {
        return this.originalEndBound;
    }

    public float getCollapsedY() {
        return this.collapsedY;
    }

    public float[] getEndBound() {
        return this.endBound;
    }

    public float getAnchorEnd() {
        return this.getScale(false);
    }

    /**
     * Blends between 1 and startX / endX, taken from element 0 of the original start and end
     * bounds; for example, bounds of 100 and 200 give a target of 0.5. If either bound is unset
     * the result is 1, and with withFraction a collapsed item also gives 1.
     */
    public float getScale(boolean withFraction) {
        float endX = this.getOriginalEndBound()[0];
        float startX = this.getStartBound()[0];
        if (endX != -9999.0F && startX != -9999.0F) {
            if (withFraction && this.isCollapsed()) {
                return 1.0F;
            } else {
                return lerpVarOverStartEnd(1.0F, startX / endX, this.getFraction(), true);
            }
        } else {
            return 1.0F;
        }
    }

    /**
     * Returns two values; each one is -9999 while its bound pair or the fraction is unset.
     */
    public float[] getCurrentFloats() {
        return this.interpolateSizes(this.getOriginalEndBound(), this.getStartBound(), true);
    }

    /**
     * Works like getScale(true) but takes its two ends from the caller; getAutoSizeScale relies on
     * it.
     */
    public float getScaleFor(float endX, float startX) {
        if (endX != -9999.0F && startX != -9999.0F) {
            if (isCollapsed()) {
                return 1.0F;
            } else {
                return lerpVarOverStartEnd(1.0F, startX / endX, this.getFraction(), true);
            }
        } else {
            return 1.0F;
        }
    }

    /**
     * Equal anchors, including both still unset, give 0. Otherwise the blended value is formatted
     * with no decimals and parsed back, which rounds it to a whole number; for example, 12.6
     * becomes 13.
     */
    public float getRoundedScale() {
        if (this.anchorEnd == this.anchorStart) return 0f;
        return StringUtils.parseFloat(StringUtils.format("%.0f", this.interpolateSizes(new float[]{this.anchorEnd}, new float[]{this.anchorStart}, false)[0]));
    }

    /**
     * Applies the same rounding to the blend of collapsedY toward expandedY. If either value is
     * unset the blend is -9999, and that value passes through the rounding unchanged.
     */
    public float getRoundedCollapsedScale() {
        return StringUtils.parseFloat(StringUtils.format("%.0f", this.interpolateSizes(new float[]{this.getCollapsedY()}, new float[]{this.getExpandedY()}, false)[0]));
    }

    /**
     * The auto-size path needs a view that is both a TextView and an AutoSizeableTextView, plus
     * recorded auto-size steps. Anything else falls back to collapsedY and expandedY as the two
     * ends of the scale.
     */
    public float getAutoSizeScale() {
        if (this.view instanceof AutoSizeableTextView && this.view instanceof TextView && this.hasAutoSizeSteps()) {
            TextView textView = (TextView) this.view;
            int[] autoSizeTextAvailableSizes = ((AutoSizeableTextView) this.view).getAutoSizeTextAvailableSizes();
            int textSize = (int) textView.getPaint().getTextSize();

            int i;
            // Finds the step whose size matches the paint's current text size, truncated to an
            // int.
            for (i = 0; i < autoSizeTextAvailableSizes.length; ++i) {
                if (CollapsingConfig.approxEqual(textSize, autoSizeTextAvailableSizes[i])) {
                    break;
                }
            }

            // fall back to the first step when the text size is not one of the steps
            i = i == autoSizeTextAvailableSizes.length ? 0 : i;

            // Reads the width and height at that step, falling back to element 0 and then to -9999
            // through ListUtils.getOrDefault; a -9999 end makes getScaleFor return 1.
            float endX = ListUtils.getOrDefault(
                    this.getAutoSizeWidths(), i, ListUtils.getOrDefault(
                            this.getAutoSizeWidths(), 0, -9999.0F));
            float startX = ListUtils.getOrDefault(
                    this.getAutoSizeHeights(), i, ListUtils.getOrDefault(
                            this.getAutoSizeHeights(), 0, -9999.0F));
            float scale = this.getScaleFor(
                    endX, startX);

            return scale;
        } else {
            return this.getScaleFor(this.getCollapsedY(), this.getExpandedY());
        }
    }

    /**
     * Arrays of different sizes give null. Each element becomes -9999 when its end, its start or
     * the fraction is unset, checked in that order; otherwise the end is blended toward the start.
     */
    public float[] interpolateSizes(float[] endBounds, float[] startBounds, boolean imprecision) {
        if (ListUtils.size(endBounds) != ListUtils.size(startBounds)) return null;
        float[] results = new float[endBounds.length];
        float fraction = this.getFraction();

        for (int i = 0; i < endBounds.length; ++i) {
            float endBound = endBounds[i];
            if (endBound == -9999.0F) {
                results[i] = -9999.0F;
            } else {
                float startBound = startBounds[i];
                if (startBound == -9999.0F) {
                    results[i] = -9999.0F;
                } else if (fraction == -9999.0F) {
                    results[i] = -9999.0F;
                } else if ((endBound == -2.0F || endBound == -1.0F) || (startBound == -2.0F || startBound == -1.0F)) {
                    // wrap_content / match_parent values are taken as they are
                    results[i] = startBound;
                } else {
                    results[i] = lerpVarOverStartEnd(endBound, startBound, fraction, imprecision);
                }
            }
        }

        return results;
    }

    /**
     * Blends endBound toward startBound, then lays each set result over the view's current
     * LayoutParams width and height. An unset element keeps the LayoutParams value; for example,
     * results of {-9999, 48} over params of {-1, 20} give {-1, 48}. Without a view or without
     * params, the raw blend is returned, and it may still hold -9999.
     */
    public float[] getLayoutSizes() {
        float[] ret = interpolateSizes(getEndBound(), getCollapsedStartBound(), false);
        if (this.view == null || this.view.getLayoutParams() == null) return ret;
        ViewGroup.LayoutParams lp = this.view.getLayoutParams();
        float[] lret = new float[]{lp.width, lp.height};
        if (ret[0] != -9999F) {
            lret[0] = ret[0];
        }
        if (ret[1] != -9999F) {
            lret[1] = ret[1];
        }
        return lret;
    }


    /**
     * Returns an x and a y offset inside the view; both stay 0 when there is no view.
     */
    public float[] getTextOffsets() {
        float[] ret = new float[2];
        if (getView() == null) {
            return ret;
        }

        View elementView = getView();
        int gravity = getGravity();
        int[] elementSizes = ViewCompatUtils.getSize(elementView);
        float start, end, centerY;
        // For laid-out text with content, x comes from the first line's edges and y from half the
        // font's top-to-bottom height. That half uses integer division, so a height of 45 gives
        // 22.
        if (getView() instanceof TextView && StringUtils.isNotEmpty("" + ((TextView) getView()).getText()) && ((TextView) getView()).getLayout() != null) {
            Layout layout = ((TextView) getView()).getLayout();
            start = layout.getLineLeft(0);
            end = layout.getLineRight(0);
            Paint.FontMetricsInt fontMetricsInt = ((TextView) getView()).getPaint().getFontMetricsInt();
            centerY = fontMetricsInt != null ? (fontMetricsInt.bottom - fontMetricsInt.top) / 2 : elementSizes[1] * 1.0F / 2F;
        } else {
            // Other views use the padded content edges for x and half of the view's second size
            // element for y.
            start = getView().getPaddingLeft();
            end = elementSizes[0] - getView().getPaddingRight();
            centerY = elementSizes[1] * 1.0F / 2F;
        }

        // Gravity 0 takes the line start in left-to-right layouts and the end otherwise, and 4
        // does the reverse. Gravities 1 to 3 take the horizontal middle of the view. Any other
        // value leaves x at 0. Every handled case uses centerY for y.
        switch (gravity) {
            case 0:
                ret[0] = getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? start : end;
                ret[1] = centerY;
                break;
            case 1:
                ret[0] = elementSizes[0] * 1.0F / 2F;

                ret[1] = centerY;
                break;
            case 2:
                ret[0] = elementSizes[0] * 1.0F / 2F;

                ret[1] = centerY;
                break;
            case 3:
                ret[0] = elementSizes[0] * 1.0F / 2F;

                ret[1] = centerY;
                break;
            case 4:
                ret[0] = getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? end : start;

                ret[1] = centerY;
                break;
        }
        return ret;
    }

    public int getMarkerCount() {
        return this.markerCount;
    }

    public int getTextGravityValue() {
        return this.textGravity;
    }
}
