/*
 * Manages an icon ImageView in a parent row that is created on demand. Its drawable, resource id,
 * tint, padding, enabled state and visibility flag are stored so restoreState can replay them on a
 * new view. initialize sets the id and margins before creation, and addIconToParent creates and
 * adds the view. The icon is visible only when a drawable exists, the visible flag is set and the
 * caller's visible argument is true. Each real visibility change is reported to stateListener with
 * code 2.
 */
package search.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.widget.support.LayoutIds;
import app.widget.support.StringIds;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.search.SearchIconManager;

public class SearchIconHelper extends VCoordinatorResIds<ImageView> {
    private final String tag = "vsearchview_6.1.0.1_VSearchViewContentIcon";
    /**
     * Set on the view at creation; updatePaddingForState also uses it to choose which padding side
     * to drop.
     */
    private int viewId;
    /**
     * Reapplied by restoreState only when no drawable is stored.
     */
    private int iconResId;
    private int paddingStart = 0;
    private int paddingEnd = 0;
    /**
     * These margins are applied as padding and added to the icon width in addIconToParent, not set
     * as layout margins.
     */
    private int marginStart = 0;
    private int marginEnd = 0;
    private boolean iconVisibleFlag;
    private boolean iconEnabled = true;
    private Drawable iconDrawable;
    private ColorStateList iconTint;
    private PorterDuff.Mode iconTintMode;

    public SearchIconHelper(Context context, ViewGroup parentView, boolean isFold, boolean isTransparent, View.OnClickListener clickListener, StateListener stateListener) {
        super(context, parentView, isFold, isTransparent, clickListener, stateListener);
    }

    private ImageView createIconView() {
        ImageView contentIconView = new ImageView(context);
        contentIconView.setId(viewId);
        contentIconView.setOnClickListener(clickListener);
        ViewCompatUtils.applyDefaultStyle(contentIconView);
        return contentIconView;
    }

    @Override
    protected ImageView createView() {
        return createIconView();
    }

    private void setIconAlpha(float alpha) {
        if (isViewCreated()) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Creates the view first so the drawable reaches it immediately.
     */
    public void setIcon(Drawable drawable) {
        if (!isViewCreated()) {
            createViewIfNeeded();
        }
        applyIconDrawable(drawable);
    }

    /**
     * Ids of zero or below are ignored; before the view exists, only the id is stored.
     */
    public void setIconResId(int drawableId) {
        if (drawableId <= 0) {
            VLogUtils.debug(tag, "setSearchContentIconResId drawableId == -1 return");
            return;
        }
        this.iconResId = drawableId;
        if (isViewCreated()) {
            applyIconDrawable(ColorUtils.getDrawable(context, drawableId));
        }
    }

    public void setIconDescription(String description) {
        if (!isViewCreated()) {
            createViewIfNeeded();
        }
        view.setContentDescription(description);
    }

    /**
     * Stored even when there is no view or drawable yet; applyIconDrawable applies it again
     * whenever a drawable is set.
     */
    public void setIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        this.iconTint = tint;
        this.iconTintMode = tintMode;
        if (isViewCreated() && this.iconDrawable != null) {
            view.setImageDrawable(ViewCompatUtils.tintDrawable(this.iconDrawable, tint, tintMode));
        }
    }

    public void setIconVisibleFlag(boolean visible) {
        this.iconVisibleFlag = visible;
        setIconVisibleState(visible);
    }

    public void setIconPadding(int iconPaddingStart, int iconPaddingEnd) {
        this.paddingStart = iconPaddingStart;
        this.paddingEnd = iconPaddingEnd;
        if (isViewCreated()) {
            view.setPaddingRelative(iconPaddingStart, 0, iconPaddingEnd, 0);
        }
    }

    public void setIconEnabled(boolean enabled) {
        this.iconEnabled = enabled;
        if (isViewCreated()) {
            view.setEnabled(enabled);
        }
    }

    /**
     * The argument becomes the visible flag after the icon is attached.
     */
    public void show(boolean update) {
        if (!isAttached()) {
            addIconToParent();
        }
        setIconVisibleFlag(update);
    }

    /**
     * A stored drawable takes priority over a resource id, and padding is replayed only when both
     * values are non-negative.
     */
    @Override
    protected void restoreState() {
        if (view != null) {
            if (iconDrawable != null) {
                applyIconDrawable(iconDrawable);
            } else if (iconResId > 0) {
                setIconResId(iconResId);
            }
            if (paddingStart >= 0 && paddingEnd >= 0) {
                setIconPadding(paddingStart, paddingEnd);
            }
            setIconVisibleFlag(iconVisibleFlag);
            setIconEnabled(iconEnabled);
        }
    }

    @Override
    public void onStateChanged(int newState, boolean withAnimation) {
        // Visible when newState is 1 or the base state is 0, otherwise hidden. Either way the
        // drawable and the visible flag must also allow it.
        setIconVisibleState(1 == newState || state == 0);
        if (1 == newState || state == 0) {
            setIconAlpha(1.0f);
        }
    }

    /**
     * A null drawable is ignored and the previous one is kept; a stored tint is reapplied to the
     * new drawable.
     */
    public void applyIconDrawable(Drawable drawable) {
        if (drawable == null) {
            VLogUtils.debug(tag, "setSearchContentIcon drawableId == null return");
            return;
        }
        iconDrawable = drawable;
        if (isViewCreated()) {
            view.setImageDrawable(drawable);
            setAccessibilityPath(iconDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
            if (iconTint != null && iconTintMode != null) {
                setIconTint(iconTint, iconTintMode);
            }
        }
    }

    /**
     * The view with id layoutIdH drops its end padding while the cancel button is visible; any
     * other id drops its start padding. For example, margins of 8 and 12 with cancel visible give
     * padding 0 and 12 on another id.
     */
    public void updatePaddingForState(boolean isCancelBtnVisible) {
        if (this.viewId == LayoutIds.layoutIdH) {
            setIconPadding(marginStart, !isCancelBtnVisible ? marginEnd : 0);
        } else {
            setIconPadding(!isCancelBtnVisible ? marginStart : 0, marginEnd);
        }
    }

    /**
     * Effective only before the view is created; later calls log and return.
     */
    public void initialize(int viewId, int marginStart, int marginEnd) {
        if (view != null) {
            if (VLogUtils.isDebug) {
                VLogUtils.debug(tag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        this.viewId = viewId;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        setIconPadding(marginStart, marginEnd);
    }

    public void addIconToParent() {
        if (!isViewCreated()) {
            createViewIfNeeded();
        }
        if (view.getParent() != null || parentView == null) {
            return;
        }
        int viewWidth = ColorUtils.getDimensionPixelSize(context, StringIds.stringIdExtraM);
        LinearLayout.LayoutParams params;
        // With a large font scale the size is fixed at start margin plus icon width plus end
        // margin, by icon width. For example, width 24 with margins 8 and 12 gives 44 by 24.
        if (FontScaleUtils.isLargeFontScale(context)) {
            params = new LinearLayout.LayoutParams(
                    marginStart + viewWidth + marginEnd, viewWidth);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        ViewCompatUtils.resizeView(view, marginStart + viewWidth + marginEnd, viewWidth, SearchIconManager.iconSize);
        parentView.addView(view, params);
    }

    public void setIconVisibleState(boolean visible) {
        updateVisibility(iconDrawable == null || !iconVisibleFlag || !visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when the visibility is unchanged, so the listener hears only real changes.
     */
    private void updateVisibility(int visibility) {
        if (!isViewCreated() || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
        if (stateListener != null) {
            stateListener.onStateChanged(2, visibility == View.VISIBLE);
        }
    }

    public boolean isIconVisible() {
        return isViewCreated() && view.getVisibility() == View.VISIBLE;
    }

    public boolean hasIcon() {
        return isViewCreated() && iconDrawable != null;
    }
}
