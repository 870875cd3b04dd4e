/*
 * Manages a search edit field that is created on demand and placed in a parent row. Its hint,
 * text, colors, tint, listeners, margin and visibility are kept in fields, so they can be set
 * before the view exists and replayed by restoreState. initialize stores the color attributes,
 * hint and listeners once, before creation. addEditToParent creates the view through the base
 * class and adds it with weight 1. startWidthAnimation ties the edit's alpha, visibility and
 * accessibility importance to an animator the caller supplies. Colors are resolved lazily, with
 * zero meaning "not yet resolved", and the dark flag switches where hint and tint colors come
 * from.
 */
package search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.support.AttrIds;
import app.widget.support.DrawableIds;
import app.widget.support.LayoutIds;

import com.torviria.core.utils.VEditTextUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.search.VSearchEditText;

public class SearchEditHelper extends VCoordinatorResIds<VSearchEditText> {
    private final String tag = "vsearchview_6.1.0.1_VSearchView3SearchIconHelper";
    /**
     * Cached dark-mode hint color, looked up by resource name; zero means it has not been looked
     * up yet.
     */
    private int hintColorResolved;
    /**
     * Light-mode hint color read from hintColorAttr; zero means it has not been read yet.
     */
    private int hintColorFallback;
    private int hintColorAttr;
    /**
     * Color read from textColorAttr; zero means it has not been read yet.
     */
    private int hintColorCache;
    private int textColorAttr;
    /**
     * Current text color; zero makes resolveTextColor read it again.
     */
    private int textColorCache = 0;
    /**
     * Current hint color; in light mode, zero makes resolveHintColor use the fallback.
     */
    private int hintColor;
    /**
     * Kept so that addEditToParent can apply a margin that was set before the view was added.
     */
    private int marginStart = 0;
    /**
     * Last tint chosen by refreshTint, or passed to setTint with updateCache set; in light mode it
     * is computed only once.
     */
    private ColorStateList tintCache;
    /**
     * Starts at 6 and is overwritten by createEditText based on the fold flag and screen size,
     * then handed to VEditTextUtils.applyInputStyle.
     */
    private int inputType = 6;
    /**
     * True while the watcher is not registered through addTextWatcher, so it gates a single
     * registration; removeTextWatcher sets it back.
     */
    private boolean textWatcherAttached = true;
    private boolean editVisible = true;
    /**
     * Last tint accepted in light mode; setTint compares default colors against it to skip
     * repeats.
     */
    private ColorStateList tint;
    private TextWatcher textWatcher;
    private View.OnLongClickListener longClickListener;
    private TextView.OnEditorActionListener editorActionListener;
    private CharSequence hint;
    /**
     * Pending text held until the view exists; setText clears it once the text reaches the view.
     */
    private CharSequence text;

    public SearchEditHelper(Context context, ViewGroup parentView, boolean isFold, boolean isTransparent, View.OnClickListener clickListener, StateListener stateListener) {
        super(context, parentView, isFold, isTransparent, clickListener, stateListener);
    }

    @Override
    protected VSearchEditText createView() {
        return createEditText();
    }

    private void setTextAlpha(float alpha) {
        if (isViewCreated()) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Ignores newState and withAnimation: every state change shows the edit at full opacity.
     */
    @Override
    public void onStateChanged(int newState, boolean withAnimation) {
        setEditVisible(true);
        setTextAlpha(1.0f);
    }

    /**
     * Tints the cursor and then the selection handles, which always use SRC_IN whatever tintMode
     * is. It also sets the selection highlight to the tint's default color at 35% alpha. tint must
     * be non-null because getDefaultColor is called on it.
     */
    private void applyCursorTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (!isViewCreated()) {
            return;
        }
        Drawable textCursorDrawable = view.getTextCursorDrawable();
        if (textCursorDrawable != null) {
            Drawable newDrawable = ViewCompatUtils.tintDrawable(textCursorDrawable, tint, tintMode);
            if (newDrawable != null) {
                view.setTextCursorDrawable(newDrawable);
            }
        }
        applySelectHandleTint(tint, PorterDuff.Mode.SRC_IN);
        view.setHighlightColor(ViewCompatUtils.colorWithAlpha(tint.getDefaultColor(), 0.35f));
    }

    /**
     * Each handle is tinted on its own; a null handle, or a null result from tintDrawable, leaves
     * that handle as it is.
     */
    private void applySelectHandleTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (!isViewCreated()) {
            return;
        }
        Drawable textSelectHandleLeft = view.getTextSelectHandleLeft();
        Drawable textSelectHandleRight = view.getTextSelectHandleRight();
        Drawable textSelectHandle = view.getTextSelectHandle();
        if (textSelectHandleLeft != null) {
            Drawable newDrawable = ViewCompatUtils.tintDrawable(textSelectHandleLeft, tint, tintMode);
            if (newDrawable != null) {
                view.setTextSelectHandleLeft(newDrawable);
            }
        }
        if (textSelectHandleRight != null) {
            Drawable newDrawable2 = ViewCompatUtils.tintDrawable(textSelectHandleRight, tint, tintMode);
            if (newDrawable2 != null) {
                view.setTextSelectHandleRight(newDrawable2);
            }
        }
        if (textSelectHandle != null) {
            Drawable newDrawable3 = ViewCompatUtils.tintDrawable(textSelectHandle, tint, tintMode);
            if (newDrawable3 != null) {
                view.setTextSelectHandle(newDrawable3);
            }
        }
    }

    private VSearchEditText createEditText() {
        VSearchEditText mSearchView = new VSearchEditText(context, null, AttrIds.attrIdB);
        mSearchView.setId(LayoutIds.layoutIdG);
        if (isTransparent) {
            mSearchView.setBackground(null);
        }
        // With saving disabled, the framework does not restore this view's state, so the text is
        // kept by this helper instead.
        mSearchView.setSaveEnabled(false);
        // the style level depends on the device and screen state
        if (isFold) {
            if (FoldUtils.isFoldDevice()) {
                if (!ViewCompatUtils.isLargeScreen(context)) {
                    inputType = 2;
                } else {
                    inputType = 4;
                }
            } else {
                inputType = 5;
            }
        } else if (ViewCompatUtils.isLargeScreen(context)) {
            inputType = 5;
        }
        // Examples: fold flag on a fold device with a normal screen gives 2, and with a large
        // screen gives 4. Fold flag on a non-fold device gives 5, and no fold flag on a large
        // screen also gives 5. No fold flag on a normal screen keeps the current value, 6 by
        // default.
        setInputTypeStyle(inputType);
        return mSearchView;
    }

    /**
     * Switching to YES also sends a hover-enter event, so accessibility services pick up the newly
     * reachable edit.
     */
    private void setAccessibilityImportance(int importantForAccessibility) {
        if (isViewCreated()) {
            view.setImportantForAccessibility(importantForAccessibility);
            if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    /**
     * Going to search, alpha follows progress; leaving, it is inverted. Progress 0.25 gives alpha
     * 0.25 when entering and 0.75 when leaving.
     */
    private void updateRightButtonAlpha(boolean isToSearch, float animProgress) {
        float alpha;
        if (isToSearch) {
            alpha = animProgress;
        } else {
            alpha = 1.0f - animProgress;
        }
        setTextAlpha(alpha);
    }

    /**
     * A null animator does nothing. Listeners are added, not replaced, so binding the same
     * animator twice registers two sets.
     */
    private void bindWidthAnimation(ValueAnimator modeAnim, boolean isToSearch) {
        if (VLogUtils.isDebug) {
            VLogUtils.debug(tag, "SearchRightButtonWidthAnim：isToSearch=" + isToSearch);
        }
        if (modeAnim != null) {
            if (isToSearch) {
                // Zeroes alpha right away so the edit does not show at full opacity before the
                // first frame.
                updateRightButtonAlpha(true, 0.0f);
            }
            modeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator must produce Float values, as from ValueAnimator.ofFloat; any
                    // other value type fails this cast.
                    float progress = (Float) animation.getAnimatedValue();
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(tag, "SearchRightButtonWidthAnim：progress=" + progress);
                    }
                    updateRightButtonAlpha(isToSearch, progress);
                }
            });
            modeAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(tag, "SearchRightButtonWidthAnim onAnimationStart：isToSearch=" + isToSearch);
                    }
                    // Visibility is forced on only when entering search; leaving changes only
                    // alpha and accessibility, and never sets GONE.
                    if (isToSearch) {
                        setEditVisible(true);
                    }
                    updateRightButtonAlpha(isToSearch, 0.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(tag, "SearchRightButtonWidthAnim onAnimationEnd：isToSearch=" + isToSearch);
                    }
                    // At the end, accessibility importance follows the direction and alpha is
                    // pinned to the final value.
                    if (!isToSearch) {
                        setAccessibilityImportance(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    } else {
                        setAccessibilityImportance(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    updateRightButtonAlpha(isToSearch, 1.0f);
                }
            });
        }
    }

    /**
     * Dark mode reloads the tint from the theme on every call; light mode computes it only while
     * tintCache is null. setTint then skips the work if the default color matches the stored tint.
     */
    public void refreshTint() {
        if (isDark) {
            tintCache = ColorStateList.valueOf(ColorUtils.getColor(context,
                    VPadUtils.getThemeColor(context, DrawableIds.drawableIdJ, isDark, "title_btn_text_defualt_normal_light")));
        } else if (tintCache == null) {
            tintCache = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context));
        }
        setTint(tintCache, PorterDuff.Mode.SRC_IN, false);
    }

    /**
     * Clears all hint caches so resolveHintColor reads the colors again, for example after the
     * dark flag changes.
     */
    public void resetHintColors() {
        hintColorResolved = 0;
        hintColorFallback = 0;
        hintColor = 0;
        setHintColor(resolveHintColor());
    }

    public void resetTextColors() {
        hintColorCache = 0;
        textColorCache = 0;
        setTextColor(resolveTextColor());
    }

    public void setEditEnabled(boolean enabled) {
        if (isViewCreated()) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Applies only in light mode; in dark mode the resource-based hint color from resolveHintColor
     * stays.
     */
    public void setHintColorIfUnset(int hintColor) {
        if (!isDark) {
            setHintColor(hintColor);
        }
    }

    /**
     * While the view is not yet in a parent, the value is only stored, and addEditToParent applies
     * it. Existing layout params must be MarginLayoutParams for the cast.
     */
    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        if (isViewCreated() && view.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.setMarginStart(marginStart);
            view.setLayoutParams(mlp);
        }
    }

    /**
     * Not stored, so restoreState does not reapply it; applyCursorTint later tints whatever cursor
     * the view then holds.
     */
    public void setCursorDrawable(Drawable drawable) {
        if (isViewCreated()) {
            view.setTextCursorDrawable(drawable);
        }
    }

    /**
     * A null tint, or one whose default color equals the stored tint's, returns early even if
     * their other states differ. In dark mode the tint reaches the view but is not stored.
     */
    public void setTint(ColorStateList tint, PorterDuff.Mode tintMode, boolean updateCache) {
        if (tint == null || this.tint != null && tint.getDefaultColor() == this.tint.getDefaultColor()) {
            return;
        }
        if (!isDark) {
            this.tint = tint;
            if (updateCache) {
                tintCache = tint;
            }
        }
        applyCursorTint(tint, tintMode);
    }

    public void setEditVisible(boolean editVisible) {
        this.editVisible = editVisible;
        if (isViewCreated()) {
            view.setVisibility(editVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stored first; the style is applied to the view only once it exists.
     */
    public void setInputTypeStyle(int inputType) {
        this.inputType = inputType;
        if (isViewCreated()) {
            VEditTextUtils.applyInputStyle(context, inputType, inputType);
        }
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (isViewCreated()) {
            view.setHint(hint);
        }
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
        if (isViewCreated()) {
            view.setHintTextColor(hintColor);
        }
    }

    /**
     * Unlike setInputTypeStyle, nothing is stored, so the value is lost if the view is recreated.
     */
    public void setInputType(int inputType) {
        if (isViewCreated()) {
            view.setInputType(inputType);
        }
    }

    /**
     * After showing non-empty text, the cursor moves to its end. A selection failure is logged
     * instead of thrown.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (isViewCreated()) {
            view.setText(text);
            if (!TextUtils.isEmpty(text)) {
                try {
                    int textLength = view.getText().length();
                    view.setSelection(TextUtils.isEmpty(text) ? 0 : textLength);
                } catch (Exception e) {
                    VLogUtils.error(tag, "Set search edit selection failed", e);
                }
            }
            // the pending text is only kept until the view exists
            this.text = "";
        }
    }

    /**
     * Writing textColorCache makes later resolveTextColor calls return this color.
     */
    public void setTextColor(int textColor) {
        this.textColorCache = textColor;
        if (isViewCreated()) {
            view.setTextColor(textColor);
        }
    }

    /**
     * Replays stored values after the base class restore. Text and hint are replayed only if
     * non-empty, colors through the resolvers and tint only if one was stored. addTextWatcher is
     * guarded by its flag, so repeated restores register the watcher once.
     */
    @Override
    protected void restoreState() {
        super.restoreState();
        if (view != null) {
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
            setTextColor(resolveTextColor());
            setHintColor(resolveHintColor());
            if (tint != null) {
                applyCursorTint(tint, PorterDuff.Mode.SRC_IN);
            }
            if (!TextUtils.isEmpty(hint)) {
                setHint(hint);
            }
            addTextWatcher();
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            view.setOnEditorActionListener(editorActionListener);
            setEditVisible(editVisible);
        }
    }

    /**
     * Makes sure the edit exists and sits in the parent before its alpha is bound to the animator.
     */
    public void startWidthAnimation(ValueAnimator rightButtonWidthAnim, boolean isToSearch) {
        if (!isAttached()) {
            this.addEditToParent();
        }
        bindWidthAnimation(rightButtonWidthAnim, isToSearch);
    }

    /**
     * Dark mode always returns the color found by resource name and also writes it into hintColor.
     * After a switch to light mode, that nonzero value is returned until resetHintColors clears
     * it.
     */
    public int resolveHintColor() {
        if (isDark) {
            if (hintColorResolved == 0) {
                hintColorResolved = ColorUtils.getColor(context, VPadUtils.getIdentifier(context, "edittext_hint_color_light", "color", "vivo"));
            }
            hintColor = hintColorResolved;
        } else if (hintColor == 0) {
            if (hintColorFallback == 0) {
                hintColorFallback = ColorUtils.getColor(context, hintColorAttr);
            }
            hintColor = hintColorFallback;
        }
        return hintColor;
    }

    /**
     * Before the view exists, returns the pending text or an empty string; afterwards, returns the
     * view's current text as a String.
     */
    public CharSequence getText() {
        if (!isViewCreated()) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
            return "";
        }
        return view.getText().toString();
    }

    public int resolveTextColor() {
        // Zero means not yet resolved; the color read from textColorAttr is cached in
        // hintColorCache.
        if (textColorCache == 0) {
            if (hintColorCache == 0) {
                hintColorCache = ColorUtils.getColor(context, textColorAttr);
            }
            textColorCache = hintColorCache;
        }
        return textColorCache;
    }

    /**
     * Effective only before the view is created; later calls just log and return. The two
     * attributes are read later by the color resolvers.
     */
    public void initialize(int hintColorAttr, int textColorAttr, CharSequence hint, TextWatcher textWatcher, View.OnLongClickListener longClickListener, TextView.OnEditorActionListener editorActionListener) {
        if (view != null) {
            if (VLogUtils.isDebug) {
                VLogUtils.debug(tag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        this.hintColorAttr = hintColorAttr;
        this.textColorAttr = textColorAttr;
        setHint(hint);
        this.textWatcher = textWatcher;
        this.longClickListener = longClickListener;
        this.editorActionListener = editorActionListener;
    }

    /**
     * Adds the view only if it has no parent and parentView is set. Width 0 with weight 1 lets the
     * edit take the row's leftover horizontal space.
     */
    public void addEditToParent() {
        if (!isViewCreated()) {
            this.createViewIfNeeded();
        }
        if (view.getParent() != null || parentView == null) {
            return;
        }
        LinearLayout.LayoutParams searchEtParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchEtParams.weight = 1.0f;
        searchEtParams.gravity = Gravity.CENTER_VERTICAL;
        searchEtParams.setMarginStart(marginStart);
        parentView.addView(view, searchEtParams);
    }

    public void addTextWatcher() {
        if (isViewCreated() && textWatcherAttached) {
            view.addTextChangedListener(textWatcher);
            textWatcherAttached = false;
        }
    }

    /**
     * Resets the flag so the next addTextWatcher registers the watcher again.
     */
    public void removeTextWatcher() {
        if (isViewCreated()) {
            view.removeTextChangedListener(textWatcher);
            textWatcherAttached = true;
        }
    }
}
