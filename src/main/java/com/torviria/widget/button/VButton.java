package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Button drawn as a rounded shape around a centred text. Draw type 1 fills the shape with the
 * fill color and writes the text in white; draw type 2 draws only the outline in the stroke
 * color; any other type draws text alone. The colors follow the system accent while follow-color
 * is on.
 */
public class VButton extends FrameLayout {

    public static final int DRAW_TYPE_TEXT = 0;
    public static final int DRAW_TYPE_FILL = 1;
    public static final int DRAW_TYPE_STROKE = 2;

    private final TextView mButtonText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mCornerPath = new Path();
    private float[] mCornerRadii;
    private final float mStrokeWidth;
    private int mDrawType = DRAW_TYPE_STROKE;
    private int mStrokeColor;
    private int mFillColor;
    private boolean mFollowFillet;
    private boolean mStateColorIntercept = true;
    private int mNormalFillColor;
    private int mSelectedFillColor;
    private int mBorderColor;
    private int mAccentColor;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // FrameLayout skips onDraw by default. Without this call the shape would never be drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // One dp in pixels, e.g. 3 px at density 3.0.
        mStrokeWidth = density;
        mButtonText = new TextView(context);
        mButtonText.setGravity(Gravity.CENTER);
        mButtonText.setSingleLine(true);
        mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 16 dp by 8 dp, e.g. 48 px by 24 px at density 3.0. The cast truncates, so 16 × 1.33
        // gives 21 px.
        int padH = (int) (16 * density);
        int padV = (int) (8 * density);
        mButtonText.setPadding(padH, padV, padH, padV);
        // Only android:text is read from the attributes. When it is absent, the text stays empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyleAttr, defStyleRes);
        CharSequence text = ta.getText(0);
        ta.recycle();
        if (text != null) {
            mButtonText.setText(text);
        }
        addView(mButtonText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The initial colours come from the theme. applyTextColor must run after this so the text
        // matches the draw type.
        mStrokeColor = mFillColor = VThemeIconUtils.getThemeColor(context);
        applyTextColor();
    }

    public TextView getButtonTextView() {
        return mButtonText;
    }

    public void setText(CharSequence text) {
        mButtonText.setText(text);
    }

    public void setTextColor(int color) {
        mButtonText.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        mButtonText.setTextColor(colors);
    }

    public int getDrawType() {
        return mDrawType;
    }

    public void setDrawType(int drawType) {
        mDrawType = drawType;
        // Text colour depends on the draw type, so it is reset here. This overwrites a colour set
        // through setTextColor.
        applyTextColor();
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    /**
     * On: the fill and stroke take the current system accent.
     */
    public void setFollowSystemColor(boolean follow) {
        // Turning follow off keeps the current colours; it does not restore earlier ones.
        if (follow) {
            mStrokeColor = mFillColor = VThemeIconUtils.getThemeColor(getContext());
        }
        invalidate();
    }

    public void setFollowColor(boolean follow) {
        setFollowSystemColor(follow);
    }

    /**
     * Like setFollowSystemColor, but only while the night mode is on.
     */
    public void setFollowNightSystemColor(boolean follow) {
        // Outside night mode the call does nothing, whatever the value of follow.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            setFollowSystemColor(follow);
        }
    }

    /**
     * Colors of a selectable button: the fill when not selected and when selected, the outline
     * and text when not selected, and the outline and text when selected.
     */
    public void setTextColors(int normalFill, int selectedFill, int border, int accent) {
        mNormalFillColor = normalFill;
        mSelectedFillColor = selectedFill;
        mBorderColor = border;
        mAccentColor = accent;
        // Applied once, for the selection state at this moment. A later change to the selected
        // state needs applySelectedStyle or applyNormalStyle.
        if (isSelected()) {
            applySelectedStyle();
        } else {
            applyNormalStyle();
        }
    }

    /**
     * Ends a running press feedback before the style changes.
     */
    public void editMode() {
        jumpDrawablesToCurrentState();
    }

    /**
     * Keeps the text width while the selected (heavier) weight is applied, so the button does not
     * jump.
     */
    public void prepareSelected() {
        // Measures with the current typeface, so it must run before the heavier weight is set.
        // ceil keeps a fractional width such as 80.4 px from being cut to 80.
        mButtonText.setMinWidth((int) Math.ceil(mButtonText.getPaint().measureText(String.valueOf(mButtonText.getText()))));
    }

    public void applySelectedStyle() {
        // The draw type is set directly rather than through setDrawType. The text therefore keeps
        // the accent colour instead of turning white.
        mDrawType = DRAW_TYPE_FILL;
        mFillColor = mSelectedFillColor;
        mStrokeColor = mAccentColor;
        mButtonText.setTextColor(mAccentColor);
        invalidate();
    }

    public void applyNormalStyle() {
        mDrawType = DRAW_TYPE_FILL;
        mFillColor = mNormalFillColor;
        mStrokeColor = mBorderColor;
        mButtonText.setTextColor(mBorderColor);
        invalidate();
    }

    /**
     * Lets a text too long for the button scroll instead of being cut.
     */
    public void setMarqueeIsCoverCN(boolean marquee) {
        // A marquee scrolls only while the TextView is selected, hence setSelected.
        mButtonText.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee forever.
        mButtonText.setMarqueeRepeatLimit(marquee ? -1 : 0);
        mButtonText.setSelected(marquee);
    }

    public void setRippleEnabled(boolean enabled) {
        // The ripple is drawn in 0x1F of 0xFF alpha, about 12 percent black. The white mask only
        // bounds the ripple to the view; its colour is not drawn.
        setForeground(enabled ? new RippleDrawable(ColorStateList.valueOf(0x1F000000), null, new ColorDrawable(0xFFFFFFFF)) : null);
    }

    /**
     * On (the default): a disabled button dims itself.
     */
    public void setIsInterceptStateColorComp(boolean intercept) {
        mStateColorIntercept = intercept;
    }

    public void updateTextSize(int unit, float size) {
        mButtonText.setTextSize(unit, size);
    }

    /**
     * Sets one corner's radius in px: 1 = top-start, 2 = bottom-start, 3 = top-end, 4 = bottom-end.
     * Once any corner is set, the background is drawn with these four radii.
     */
    public void setCornerRadius(int corner, int radiusPx) {
        if (corner < 1 || corner > 4) {
            return;
        }
        if (mCornerRadii == null) {
            mCornerRadii = new float[4];
        }
        // Corner numbers are 1-based, and out-of-range ones are ignored. Unset corners stay 0, so
        // setting only one corner leaves the other three square.
        mCornerRadii[corner - 1] = radiusPx;
        invalidate();
    }

    /**
     * On: the corners are fully round (half the height); off: a fixed radius.
     */
    public void setFollowFillet(boolean follow) {
        mFollowFillet = follow;
        invalidate();
    }

    public void setFontWeight(int weight) {
        // weight is on the 1 to 1000 scale, e.g. 400 for normal and 700 for bold.
        mButtonText.setTypeface(Typeface.create(Typeface.DEFAULT, weight, false));
    }

    public void setMaxWidth(int width) {
        mButtonText.setMaxWidth(width);
    }

    public void setMinHeight(int height) {
        mButtonText.setMinHeight(height);
    }

    public void setMinWidth(int width) {
        mButtonText.setMinWidth(width);
    }

    private void applyTextColor() {
        // The fill type writes white text on the fill. The stroke and text-only types use the
        // stroke colour.
        mButtonText.setTextColor(mDrawType == DRAW_TYPE_FILL ? 0xFFFFFFFF : mStrokeColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mButtonText.setEnabled(enabled);
        // A disabled button is drawn at 30 percent opacity.
        if (mStateColorIntercept) {
            // With intercept off the alpha is left as it is, even if an earlier call dimmed it.
            setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawType != DRAW_TYPE_FILL && mDrawType != DRAW_TYPE_STROKE) {
            return;
        }
        // The rect is inset by half the stroke, so a stroke centred on the edge stays inside the
        // view. For example, a 3 px stroke gives a 1.5 px inset. The fill uses the same inset.
        float half = mStrokeWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // Fully round uses half the inset height. For example, 120 px high with a 3 px stroke
        // gives 58.5 px. Otherwise the radius is a fixed 12 dp.
        float radius = mFollowFillet ? mRect.height() / 2 : 12 * getResources().getDisplayMetrics().density;
        if (mDrawType == DRAW_TYPE_FILL) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mFillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
        }
        // Per-corner radii take precedence over mFollowFillet and the 12 dp radius.
        if (mCornerRadii != null) {
            // Start and end swap to right and left in a right-to-left layout. addRoundRect takes
            // x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float topStart = mCornerRadii[0], bottomStart = mCornerRadii[1];
            float topEnd = mCornerRadii[2], bottomEnd = mCornerRadii[3];
            float topLeft = rtl ? topEnd : topStart, topRight = rtl ? topStart : topEnd;
            float bottomRight = rtl ? bottomStart : bottomEnd, bottomLeft = rtl ? bottomEnd : bottomStart;
            mCornerPath.reset();
            mCornerPath.addRoundRect(mRect, new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
            canvas.drawPath(mCornerPath, mPaint);
            return;
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
