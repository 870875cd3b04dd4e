/*
 * An EditText for a search box that fades the end of text too wide for the view while unfocused,
 * limits input to 255 characters, and dispatches clicks itself. While the field is unfocused and
 * the first line is wider than the view, onDraw attaches one GradientSpan whose paint draws with
 * gradientShader. That shader is rebuilt whenever size, text color or text size changes. The span
 * is removed on focus, when the text fits, on long press and on click. setOnClickListener only
 * stores the listener: onTouchEvent calls it on ACTION_UP and sets clickHandled, so performClick
 * does not call it again in the same event. An InputMethodStateObserver clears focus when the
 * input method hides while text is present, and losing focus scrolls the text back to its starting
 * edge.
 */
package com.torviria.widget.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;

import app.widget.support.StringIds;

import java.util.HashSet;
import java.util.Set;

public class VSearchEditText extends EditText {
    /**
     * A press counts as long once this delay passes after ACTION_DOWN.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    /**
     * Created on the first attach and kept across later detach and reattach.
     */
    private InputMethodStateObserver focusHelper;
    private final InputMethodStateObserver.InputMethodStateListener focusListener =
            new InputMethodStateObserver.InputMethodStateListener() {
                @Override
                public void onInputMethodStateChanged(boolean isInputMethodShow) {
                    // 输入法收起且已有文字时清除焦点
                    if (!isInputMethodShow && !TextUtils.isEmpty(getText())) {
                        clearFocus();
                    }
                }
            };
    /**
     * When true, onLayout applies endPadding as the end padding.
     */
    private boolean autoAdjustEndPadding;
    /**
     * A HashSet holds each listener once, however often it is added, and gives no fixed call
     * order.
     */
    private final Set<OnFocusChangeListener> focusChangeListeners = new HashSet<>();
    private boolean longPressed = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the view, and it
     * runs the long-press runnable.
     */
    private Handler handler = new Handler();
    private OnClickListener clickListener;
    /**
     * One span instance is reused, so getSpanStart on it shows whether it is currently attached.
     */
    private CharacterStyle gradientSpan = new GradientSpan();
    private Shader gradientShader;
    /**
     * Alpha factors that pair with gradientPositions: full at 0, 94% at 0.8 of the span, clear at
     * 0.98. For text alpha 255 this gives 255, 239 and 0.
     */
    private final float[] alphaStops = { 1.f, 0.94f, 0.f };
    private final float[] gradientPositions = {0.f, 0.8f, 0.98f};
    /**
     * Fixed in the constructor; when false, every fade path is skipped.
     */
    private boolean fadeEnabled;
    /**
     * Set when onTouchEvent has already called the listener, and cleared by a runnable posted
     * after that event.
     */
    private boolean clickHandled = false;
    /**
     * -1 means not loaded yet; setAutoAdjustEndPadding reads the resource only once.
     */
    private int endPadding = -1;
    private final OnFocusChangeListener focusChangeHandler = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 如果丢失焦点，就回到文本框的起点
            if (!hasFocus) {
                // Posted so the scroll runs after the current focus change finishes.
                post(
                        new Runnable() {
                            @Override
                            public void run() {
                                scrollToDirectionEdge();
                            }
                        });
            }
        }
    };

    public VSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public VSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Foldable devices take the text size from a dimension resource instead of the styled
        // size.
        if (FoldUtils.isFoldable()) {
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ColorUtils.getDimensionPixelSize(mContext, StringIds.stringIdExtraB));
        }

        fadeEnabled = FontScaleUtils.isTextFadeSupported(mContext);
        setAutoAdjustEndPadding(fadeEnabled);

        if (fadeEnabled) {
            // View keeps a single focus listener, so a later setOnFocusChangeListener call
            // replaces this one and the scroll-back.
            setOnFocusChangeListener(focusChangeHandler);
        }
        // Goes through the overridden setFilters, which finds a MaxLengthFilter already present
        // and adds no second one.
        setFilters(new InputFilter[] {new MaxLengthFilter()});
    }

    private void removeGradientSpans() {
        if (!fadeEnabled) {
            return;
        }
        Editable text = getText();
        // 只移除自己的渐变span，以免影响其他span
        GradientSpan[] spans = text.getSpans(0, getText().length(), GradientSpan.class);
        // Every GradientSpan is removed, although onDraw attaches only the single shared instance.
        for (GradientSpan span : spans) {
            text.removeSpan(span);
        }
    }

    private void scrollToDirectionEdge() {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Layout layout = getLayout();
            if (layout != null) {
                // RTL scrolls so the right end of the first line meets the inner right edge: line
                // right 900, width 600, paddingEnd 20 gives 320. Narrower text goes negative and
                // is clamped to 0.
                int textWidth = (int) (layout.getLineRight(0) - getWidth() + getPaddingEnd());
                int toScrollX = Math.max(0, textWidth);
                scrollTo(toScrollX, 0);
            }
        } else {
            scrollTo(0, 0);
        }
    }

    private void updateGradientShader() {
        int searchViewWidth = getMeasuredWidth();
        // Skipped until the view is measured and has a layout, so the span keeps drawing with the
        // previous shader, which is null at first.
        if (searchViewWidth <= 0 || getLayout() == null) {
            return;
        }
        int targetColor = getCurrentTextColor();
        int[] gradientColors = new int[alphaStops.length];
        int originAlpha = Color.alpha(targetColor);
        // An alpha outside 0..255 is logged and treated as 0, which makes every stop transparent.
        if (originAlpha < 0 || originAlpha > 255) {
            VLogUtils.e("VSearchEditText", "Get origin alpha failed, alpha is " + originAlpha
                    + " origin color is " + targetColor);
            originAlpha = 0;
        }
        boolean rtl = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < alphaStops.length; i++) {
            int alpha = (int) (originAlpha * alphaStops[i]);
            // Each stop keeps the text color's RGB and puts the scaled alpha in the top byte.
            gradientColors[i] = (alpha << 24 | targetColor & 0x00ffffff);
        }
        // LTR runs the gradient from x 0 to the measured width, so the fade falls at the right
        // end.
        if (!rtl) {
            gradientShader =
                    new LinearGradient(
                            0,
                            0,
                            searchViewWidth,
                            0,
                            gradientColors,
                            gradientPositions,
                            Shader.TileMode.CLAMP);
        } else {
            // RTL starts at the horizontal position of character 0 and runs one view width to the
            // left, for example 800 to 200 with width 600, so the fade falls on the left side.
            int startProgress = (int) getLayout().getPrimaryHorizontal(0);
            int endProgress = startProgress - getWidth();
            gradientShader =
                    new LinearGradient(
                            startProgress,
                            0,
                            endProgress,
                            0,
                            gradientColors,
                            gradientPositions,
                            Shader.TileMode.CLAMP);
        }
    }

    @Override
    public boolean callOnClick() {
        // Returns true only when the locally stored listener exists, and calls it directly.
        super.callOnClick();
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return false;
    }

    /**
     * 增加在窗口获得焦点时回调的焦点变化监听器
     */
    public void addFocusChangeListener(OnFocusChangeListener l) {
        // These listeners run when the window gains focus, not when this view gains focus.
        focusChangeListeners.add(l);
    }

    /**
     * 删除焦点变化监听器
     */
    public void removeFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListeners.remove(l);
    }

    @Override
    public boolean hasOnClickListeners() {
        super.hasOnClickListeners();
        // The result reflects only the listener stored by setOnClickListener.
        return clickListener != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (focusHelper == null) {
            // The same observer is registered on each attach and unregistered on each detach.
            focusHelper = new InputMethodStateObserver(mContext);
        }
        focusHelper.registerCallback(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销输入法状态监听
        if (focusHelper != null) {
            focusHelper.unregisterCallback();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果fadeEnabled为false，就不走这段fading的逻辑了，直接交给父类onDraw处理。
        if (fadeEnabled) {
            // The fade applies only while unfocused with the first line wider than the view; the
            // text then scrolls to its starting edge and the span is attached over the whole text
            // once.
            if (!isFocused()) {
                float textWidth = getLayout() == null ? 0f : getLayout().getLineWidth(0);
                if (textWidth > getWidth()) {
                    scrollToDirectionEdge();
                    // -1 means the shared span is not attached to the current Editable.
                    if (getText().getSpanStart(gradientSpan) == -1) {
                        // The span we rewrote doesn't exist in editable, set it and it will take
                        // effect.
                        getText().setSpan(gradientSpan, 0, getText().length(), Spanned
                                .SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    removeGradientSpans();
                }
            } else {
                // While focused the text is drawn plain so it can be edited.
                removeGradientSpans();
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean w, int l, int t, int r, int b) {
        super.onLayout(w, l, t, r, b);
        // Only the end padding is set here; start, top and bottom padding become 0.
        if (autoAdjustEndPadding && getParent() != null) {
            ViewGroup emptyViewGroup = (ViewGroup) getParent();
            // RTL且左边为0，或右边与父容器宽度一致时，设置结束端内边距
            if ((getLayoutDirection() == LAYOUT_DIRECTION_RTL && l == 0)
                    || emptyViewGroup.getMeasuredWidth() == r) {
                setPaddingRelative(0, 0, endPadding, 0);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fadeEnabled) {
            // The shader spans the measured width, so a size change needs a new one.
            updateGradientShader();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down resets the flag and schedules the runnable; holding for
                // LONG_PRESS_TIMEOUT marks a long press and removes the fade.
                longPressed = false;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                longPressed = true;
                                removeGradientSpans();
                            }
                        },
                        LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Passing null removes every pending callback on this handler, including the
                // long-press runnable.
                handler.removeCallbacksAndMessages(null);
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                // A click is sent on release only when it was not a long press, a listener exists,
                // the release point is inside the view and the view is enabled.
                handler.removeCallbacksAndMessages(null);
                // 非长按且抬起点在控件内时，直接回调点击
                if (!longPressed
                        && clickListener != null
                        && ViewCompatUtils.isTouchInView(this, event)
                        && isEnabled()) {
                    removeGradientSpans();
                    clickListener.onClick(this);
                    clickHandled = true;
                }
                break;
            default:
                break;
        }
        // super still handles the event, so cursor placement, selection and the framework's
        // performClick go on as usual.
        boolean result = super.onTouchEvent(event);
        // 避免随后的performClick重复回调点击
        if (clickHandled) {
            // The reset is posted so a performClick run during this same event still sees the flag
            // and skips a second call.
            post(
                    new Runnable() {
                        @Override
                        public void run() {
                            clickHandled = false;
                        }
                    });
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Every stored listener is called with true each time the window gains focus; losing
        // window focus notifies none.
        if (hasWindowFocus && !focusChangeListeners.isEmpty()) {
            for (OnFocusChangeListener l : focusChangeListeners) {
                l.onFocusChange(this, hasWindowFocus);
                VLogUtils.debug("VSearchEditText", "SearchEdit get delayed windows focus");
            }
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (clickListener != null) {
            // The click sound plays even when onTouchEvent has already called the listener.
            playSoundEffect(SoundEffectConstants.CLICK);
            if (!clickHandled) {
                // 在onTouch时调用过了。
                clickListener.onClick(this);
            }
            return true;
        }
        return false;
    }

    public void setAutoAdjustEndPadding(boolean autoAdjustEndPadding) {
        this.autoAdjustEndPadding = autoAdjustEndPadding;
        // The padding resource is read only the first time auto-adjust is turned on.
        if (autoAdjustEndPadding && endPadding < 0) {
            endPadding =
                    ColorUtils.getDimensionPixelSize(mContext, StringIds.stringIdExtraA);
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Adds a MaxLengthFilter unless one is already present: [A] becomes [A, MaxLengthFilter],
        // and [A, MaxLengthFilter] stays as it is. A null or empty array is passed on unchanged.
        if (filters != null && filters.length > 0) {
            int originalSize = filters.length;
            int newSize = originalSize + 1;
            InputFilter[] newFilters = new InputFilter[newSize];
            boolean foundMaxFilter = false;
            for (int i = 0; i < newSize; i++) {
                if (i < filters.length) {
                    newFilters[i] = filters[i];
                    if (filters[i] instanceof MaxLengthFilter) {
                        foundMaxFilter = true;
                    }
                }
                if (!foundMaxFilter && i == originalSize) {
                    newFilters[i] = new MaxLengthFilter();
                    filters = newFilters;
                }
            }
        }
        super.setFilters(filters);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The gradient colors come from the text color, so the shader is rebuilt.
        if (fadeEnabled) {
            updateGradientShader();
        }
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        super.setTextSize(unit, textSize);
        // A new text size changes the layout, so the shader is rebuilt from it.
        if (fadeEnabled) {
            updateGradientShader();
        }
    }

    // 限制总长度为255个字符，且不截断代理对；输入法组合中的文字不处理
    public static class MaxLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(
                CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null while any span is composing accepts input method composition
            // unchanged.
            if (source instanceof Spanned
                    && ((Spanned) source).getSpans(0, source.length(), Object.class).length > 0) {
                Object[] spans = ((Spanned) source).getSpans(0, source.length(), Object.class);
                for (Object span : spans) {
                    if ((((Spanned) source).getSpanFlags(span)
                            & Spanned.SPAN_COMPOSING)
                            != 0) {
                        return null;
                    }
                }
            }
            int originLength = source.length();
            // Length of the existing text that stays after the replacement. For example, with 250
            // characters and nothing replaced, finalLength is 5.
            int destRemainLength = dest.length() - (dend - dstart);
            int finalLength = 255 - destRemainLength;
            if (finalLength <= 0) {
                return "";
            } else if (finalLength >= originLength - start) {
                return source;
            } else {
                // With start 0 and finalLength 5, finalEnd is 5; if char 4 is a high surrogate,
                // finalEnd drops to 4 so the pair is not split, and reaching start returns an
                // empty string.
                int finalEnd = start + finalLength;
                if (Character.isHighSurrogate(source.charAt(finalEnd - 1))) {
                    finalEnd--;
                    if (finalEnd == start) {
                        return "";
                    }
                }
                return source.subSequence(start, finalEnd);
            }
        }
    }

    /**
     * The shader is read at draw time, so rebuilding gradientShader changes the fade without
     * attaching the span again.
     */
    private final class GradientSpan extends CharacterStyle implements UpdateAppearance {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setShader(gradientShader);
        }
    }
}
