/*
 * Wraps one of three title-bar backends and exposes a single API over them. The constructor reads
 * the ROM version and picks a backend type, and onFinishInflate creates that backend and adds it
 * to this vertical layout. Most public methods then branch on mOSTitleType: the two older types go
 * to the same BbkTitleView, directly or by reflection, and the newest goes to VToolbar.
 * decodeDefaultResId and the fixed RIGHT_ICON_* ids translate icons and menu items between
 * backends, and clicks from either backend reach the user listener through onMenuItemClick. The
 * backend fields stay null until onFinishInflate has run, so most members must be called after
 * inflation.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;

/**
 * 过渡用的标题栏，同时兼容 vivo 的 BbkTitleView、掌上大屏（HoldingLayout）和 VToolbar。
 *
 * @deprecated [这个类内部的实现太复杂,且又兼容vivo的标题栏bbkTitleView和vTolbar])
 */
@Deprecated
@RestrictTo(RestrictTo.Scope.TESTS)
public class VToolBarMergeOSTitleLayout extends LinearLayout implements VToolbarInternal.OnMenuItemClickListener {
    private static final String TAG = "VToolBarMergeOSTitleLayout";
    /**
     * The three backend types; initOsTitleType sets exactly one of them per instance, and every
     * branch below compares against it.
     */
    public static final int OS_TITLE_TYPE_BBKTITLEVIEW = 0xFF0;//bbktitleview 的 TitleView
    public static final int OS_TITLE_TYPE_HOLDINGLAYOUT = 0xFF1;//vivo 掌上大屏
    public static final int OS_TITLE_TYPE_VTOOLBAR = 0xFF2;//android 原生的标题栏 内置在toolbar里面
    /**
     * Fixed menu ids handed back to callers. RIGHT_ICON_FIRST and RIGHT_ICON_SEC reuse
     * BbkTitleView's own ids, so they can go straight to its icon methods. RIGHT_ICON_ZERO and
     * RIGHT_ICON_CONTAINER serve as VToolbar item ids and as ids of the menu items built for
     * BbkTitleView clicks.
     */
    public static final int RIGHT_ICON_ZERO = 0xFF51;//兑换menu里面的 bbktitleview右边按钮
    public static final int RIGHT_ICON_FIRST = BbkTitleView.RIGHT_ICON_FIRST;
    public static final int RIGHT_ICON_SEC = BbkTitleView.RIGHT_ICON_SEC;
    public static final int RIGHT_ICON_CONTAINER = 0xFF52;//右上角添加的自定义view
    /**
     * Also the minimum size given to icon-only buttons in resetMenuViewMiniWidthHeight_IconOffset;
     * read from dimension resources in the constructor.
     */
    private int menuViteMinimumWidth;//menuitem的图标最小宽度
    private int menuViteMinimunHeight;//menuitem的最小高度
    protected int mOSTitleType; //对标题是否是bbktitleview/掌上大屏/原生toolbar
    protected float mRomVersion;
    private BbkTitleView mBbkTitleView;
    /**
     * onFinishInflate sets only the field matching mOSTitleType, plus mBbkTitleView in holding
     * mode, where it is taken from inside mHoldingLayout; the others stay null.
     */
    private VHoldingLayout mHoldingLayout;
    private VToolbar mVToolbar;
    private Context mContext;
    private AttributeSet mAttributeSet;
    /**
     * Every menu click from either backend ends here via onMenuItemClick.
     */
    private VToolbarInternal.OnMenuItemClickListener userMenuItemClickListener;//用户设置的回掉
    private VToolbarInternal.OnMenuItemClickListener userMenuItemClickListenerNew;
    /**
     * Starts equal to menuViteMinimumWidth and bounds both sides of the icon drawn by
     * resetMenuViewMiniWidthHeight_IconOffset.
     */
    private int mMaxIconSize;//最大Icon的尺寸
    /**
     * Kept so setSubTitleViewVisible(true) can hand the text back to VToolbar after hiding it by
     * passing null.
     */
    private CharSequence subtitleText;//记录副标题的空间用于显示副标题用的
    private boolean isEditMode = false;//记录后续编辑模式

    public VToolBarMergeOSTitleLayout(Context context) {
        this(context, null);
    }

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttributeSet = attrs;
        menuViteMinimumWidth = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuViteMinimunHeight = ColorUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        mMaxIconSize = menuViteMinimumWidth;
        // The type must be decided here, before inflation finishes, because onFinishInflate reads
        // mOSTitleType to build the backend.
        initOsTitleType();
        // Vertical, so in BbkTitleView and VToolbar modes the backend added at index 0 sits above
        // the children inflated from XML.
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * rom 14 及以上使用 VToolbar
     * rom 11 ~ 11.5 使用掌上大屏的
     * 其余使用 bbktitleview 标题栏
     */
    protected void initOsTitleType() {
        // Worked cases: 14 or 15 gives VToolbar; 11 or 11.5 gives the holding layout; 10, 11.6, 12
        // or 13.5 fall through to BbkTitleView.
        mRomVersion = FontScaleUtils.getRomVersion(mContext);
        if (mRomVersion >= 14) {
            mOSTitleType = OS_TITLE_TYPE_VTOOLBAR;
        } else if (mRomVersion >= 11 && mRomVersion <= 11.5f) {
            mOSTitleType = OS_TITLE_TYPE_HOLDINGLAYOUT;
        } else {
            mOSTitleType = OS_TITLE_TYPE_BBKTITLEVIEW;
        }
    }

    //检查是否是popup子标
    public static boolean isMenuPopView(final MenuItem menuItem) {
        // Both popup ids are accepted because setPopupViewVisibility returns RIGHT_ICON_SEC in
        // BbkTitleView modes and 0xFFF1 in VToolbar mode, so one check in a click handler covers
        // either backend. A null item never matches.
        if (menuItem == null) {
            return false;
        }
        return menuItem.getItemId() == 0xFFF1 || menuItem.getItemId() == RIGHT_ICON_SEC;
    }

    //检查是否是menu的第一个图标
    public static boolean isMenuIndex0(final MenuItem menuItem) {
        // Matches the id that addMenuIndex0Icon always returns.
        if (menuItem == null) {
            return false;
        }
        return menuItem.getItemId() == RIGHT_ICON_ZERO;
    }

    //检查是否是menu的第二个图标
    public static boolean isMenuIndex1(final MenuItem menuItem) {
        // Matches the id that addMenuIndex1Icon always returns.
        if (menuItem == null) {
            return false;
        }
        return menuItem.getItemId() == RIGHT_ICON_FIRST;
    }

    /**
     * Matches the id addMenuView returns in BbkTitleView modes; in VToolbar mode the return comes
     * from VToolbar.addMenuView for the requested RIGHT_ICON_CONTAINER.
     */
    public static boolean isMenuAddView(final MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }
        return menuItem.getItemId() == RIGHT_ICON_CONTAINER;
    }

    /**
     * Single entry point for menu clicks. VToolbar calls it once setMenuItemClickListener
     * registers this layout, and the BbkTitleView button handlers call it with a built item. It
     * returns false, meaning not handled, while no user listener is set.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (this.userMenuItemClickListener == null) {
            return false;
        } else {
            return this.userMenuItemClickListener.onMenuItemClick(item);
        }
    }

    /**
     * Builds exactly one backend from the attributes this layout was inflated with, so those XML
     * attributes style the backend as well.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final LayoutParams layoutParamsNormal = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Index 0 places the title above the inflated children.
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW) {
            mBbkTitleView = new BbkTitleView(mContext, mAttributeSet);
            addView(mBbkTitleView, 0, layoutParamsNormal);
        } else if (mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mHoldingLayout = new VHoldingLayout(mContext, mAttributeSet);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.height = LayoutParams.MATCH_PARENT;
            // Moves every inflated child into the holding layout. Removing a child shifts the
            // later ones down, so i-- makes the loop recheck the same index; the loop ends once
            // this layout has no children left.
            for (int i = 0; i < getChildCount(); i++) {
                View nowView = getChildAt(i);
                if (nowView == null) {
                    continue;
                }
                if (nowView != mHoldingLayout) {
                    if (nowView.getParent() != null) {
                        ((ViewGroup) nowView.getParent()).removeView(nowView);
                    }
                    ((ViewGroup) mHoldingLayout).addView(nowView);
                    i--;
                }
            }
            addView(mHoldingLayout, layoutParams);
            // A view built in code does not receive onFinishInflate from the inflater, so it is
            // invoked by hand, after its children are in place.
            mHoldingLayout.onFinishInflate();
            // The holding layout owns its own BbkTitleView, looked up by class simple name, so
            // holding mode reuses every BbkTitleView branch below.
            mBbkTitleView = (BbkTitleView) mHoldingLayout.getHeaderSubViews().get(BbkTitleView.class.getSimpleName());
        } else {
            mVToolbar = new VToolbar(mContext, mAttributeSet);
            addView(mVToolbar, 0, layoutParamsNormal);
            // Invoked by hand for the same reason as in the holding branch.
            mVToolbar.onFinishInflate();
        }
    }

    //3859/3857/3874 为 VToolbar 对应的默认图标 id
    private int decodeDefaultResId(int resId) {
        // Maps a caller's icon id to one the active backend understands. In BbkTitleView modes,
        // 3859 becomes TITLE_BTN_BACK and 0 becomes TITLE_BTN_NORMAL; an ordinary drawable id goes
        // through VToolBarDefaultIcon.getInternalResourceStatic and is replaced only when the
        // result is valid. In VToolbar mode the mapping runs backwards, so TITLE_BTN_BACK becomes
        // 3859 and TITLE_BTN_NORMAL becomes 0. Any other id returns unchanged.
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            if (resId == 3859) {
                return BbkTitleView.TITLE_BTN_BACK;
            }
            if (resId == 3857) {
                return BbkTitleView.TITLE_BTN_CREATE;
            }
            if (resId == 3874) {
                return BbkTitleView.TITLE_BTN_NEW;
            }
            if (resId == 0) {
                //原来没有icon 有text情况
                return BbkTitleView.TITLE_BTN_NORMAL;
            }
            // BbkTitleView's own constants are left as they are; only other ids are offered to the
            // internal-resource lookup.
            if (!(resId == BbkTitleView.TITLE_BTN_BACK || resId == BbkTitleView.TITLE_BTN_CREATE || resId == BbkTitleView.TITLE_BTN_NEW || resId == BbkTitleView.TITLE_BTN_NORMAL)) {
                int resIdNew = VToolBarDefaultIcon.getInternalResourceStatic(resId, mContext, mRomVersion);
                if (ColorUtils.isValidResId(resIdNew)) {
                    return resIdNew;
                }
            }
        } else {
            if (resId == BbkTitleView.TITLE_BTN_BACK) {
                return 3859;
            }
            if (resId == BbkTitleView.TITLE_BTN_CREATE) {
                return 3857;
            }
            if (resId == BbkTitleView.TITLE_BTN_NEW) {
                return 3874;
            }
            if (resId == BbkTitleView.TITLE_BTN_NORMAL) {
                return 0;
            }
        }
        return resId;
    }

    public void setLeftButtonText(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showLeftButton();
            // Clearing compound drawables removes an icon left by setNavigationIcon, so only the
            // text shows.
            mBbkTitleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            mBbkTitleView.setLeftButtonText(text);
        } else {
            mVToolbar.setLeftButtonText(text);
        }
    }

    public void setRightButtonText(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            // Removes an icon left by addMenuIndex0Icon, which is stored as a compound drawable on
            // this same button.
            mBbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            mBbkTitleView.setRightButtonText(text);
        } else {
            mVToolbar.setRightButtonText(text);
        }
    }

    public void setTitle(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setCenterText(text);
        } else {
            mVToolbar.setTitle(text);
        }
    }

    public void setCenterTitleText(CharSequence text) {
        // Both title setters write the same center text in BbkTitleView modes; only VToolbar tells
        // title and center title apart.
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setCenterText(text);
        } else {
            mVToolbar.setCenterTitleText(text);
        }
    }

    public void setSubtitle(CharSequence text) {
        // Recorded before branching, so setSubTitleViewVisible can reuse it in either mode.
        subtitleText = text;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // An empty or null subtitle hides the sub view rather than showing a blank line.
            if (TextUtils.isEmpty(text)) {
                mBbkTitleView.setCenterSubViewVisible(false);
            } else {
                mBbkTitleView.setCenterSubViewVisible(true);
                mBbkTitleView.setCenterSubText(text);
            }
        } else {
            mVToolbar.setSubtitle(text);
        }
    }

    public void setVerHighLightVisiable(boolean isAfterAndroid13, boolean visiable) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            // In BbkTitleView modes a true isAfterAndroid13 makes the call do nothing; otherwise
            // the line visibility is set by reflection.
            if (isAfterAndroid13) {
                //不需要处理
            } else {
                //跟随标题和掌上大屏
                ReflectionUtils.invokeMethod(mBbkTitleView, "setTextLineVisibility", new Class[]{boolean.class}, new Object[]{visiable});
            }
        } else {
            mVToolbar.setHighlightVisibility(visiable);
        }
    }

    public void setTitleDividerVisibility(boolean visibility) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            mBbkTitleView.showDivider(visibility);
        } else {
            mVToolbar.setTitleDividerVisibility(visibility);
        }
    }

    public void setHeadingLevel(int level, boolean isHeading) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            //11/12 的标题栏 和 掌上大屏的标题栏 isHeading 是都属于1
            ReflectionUtils.invokeMethod(mBbkTitleView, "setHeadingLevel", new Class[]{boolean.class}, new Object[]{level == 1});
        } else {
            mVToolbar.setHeadingLevel(level, isHeading);
        }
    }

    public int addMenuIndex1Icon(int resId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // In this file initRightIconButton is called before each access to the FIRST or SEC
            // icon views.
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewDrawableRes(RIGHT_ICON_FIRST, decodeDefaultResId(resId));
            // Text is cleared first because resetMenuViewMiniWidthHeight_IconOffset only acts on a
            // TextView with empty text.
            mBbkTitleView.setIconViewText(RIGHT_ICON_FIRST, null);
            resetMenuViewMiniWidthHeight_IconOffset(getBBKIconViewById(RIGHT_ICON_FIRST));
        } else {
            // Updating an existing item rather than adding one stops repeated calls from creating
            // a second item with the same id.
            if (mVToolbar.containsMenuItem(RIGHT_ICON_FIRST)) {
                mVToolbar.updateMenuItem(RIGHT_ICON_FIRST, decodeDefaultResId(resId));
            } else {
                mVToolbar.addMenuItem(decodeDefaultResId(resId), RIGHT_ICON_FIRST, 1);
            }
        }
        return RIGHT_ICON_FIRST;
    }

    public int addMenuIndex0Icon(int resId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            mBbkTitleView.setRightButtonIcon(decodeDefaultResId(resId));
            // Empty text is needed for the icon resize below to run.
            mBbkTitleView.setRightButtonText("");
            resetMenuViewMiniWidthHeight_IconOffset(mBbkTitleView.getRightButton());
        } else {
            if (mVToolbar.containsMenuItem(RIGHT_ICON_ZERO)) {
                mVToolbar.updateMenuItem(RIGHT_ICON_ZERO, decodeDefaultResId(resId));
            } else {
                mVToolbar.addMenuItem(decodeDefaultResId(resId), RIGHT_ICON_ZERO);
            }
        }
        return RIGHT_ICON_ZERO;
    }

    public int addMenuIndex1Text(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewText(RIGHT_ICON_FIRST, text);
            // Compound drawables are cleared so an icon from addMenuIndex1Icon does not show
            // beside the text.
            View view = getBBKIconViewById(RIGHT_ICON_FIRST);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawables(null, null, null, null);
            }
            return RIGHT_ICON_FIRST;
        } else {
            // In this mode the returned id comes from VToolbar, not from the fixed constant.
            return mVToolbar.addMenuTextItem(text, RIGHT_ICON_FIRST, 1);
        }
    }

    public int addMenuIndex0Text(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            mBbkTitleView.setRightButtonText(text);
            mBbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            return RIGHT_ICON_ZERO;
        } else {
            return mVToolbar.addMenuTextItem(text, RIGHT_ICON_ZERO, 0);
        }
    }

    public int addMenuView(View menuView) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // Goes through reflection; the error line below is logged on every call in this mode,
            // whether or not that call worked.
            ReflectionUtils.invokeMethod(mBbkTitleView, "addContainerView", new Class[]{View.class}, new Object[]{menuView});
            VLogUtils.e(TAG, "addMenuView: you romversion is low; not support mBbkTitleView.addContainerView(view)");
            return RIGHT_ICON_CONTAINER;
        } else {
            return mVToolbar.addMenuView(menuView, RIGHT_ICON_CONTAINER, 3);
        }
    }

    public View getMenuIndex0View() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // In BbkTitleView modes index 0 is the right button, which is why addMenuIndex0Icon
            // and addMenuIndex0Text write to it.
            return mBbkTitleView.getRightButton();
        } else {
            return mVToolbar.getMenuItemView(RIGHT_ICON_ZERO);
        }
    }

    public View getMenuIndex1View() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return getBBKIconViewById(RIGHT_ICON_FIRST);
        } else {
            return mVToolbar.getMenuItemView(RIGHT_ICON_FIRST);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showLeftButton();
            mBbkTitleView.setLeftButtonClickListener(listener);
        } else {
            mVToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Stores the user listener, then routes each backend's clicks into onMenuItemClick. In
     * BbkTitleView modes, the three right-side buttons get handlers that wrap the clicked view and
     * its text in a VMenuItemImpl carrying RIGHT_ICON_ZERO, RIGHT_ICON_FIRST or RIGHT_ICON_SEC.
     * That lets isMenuIndex0, isMenuIndex1 and isMenuPopView classify the item.
     */
    public @SuppressLint("RestrictedApi")
    void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        this.userMenuItemClickListener = listener;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(new VMenuItemImpl(mContext).initCustomMenuItemView(RIGHT_ICON_ZERO, 0, v, getBBKTitleViewBtnStr(v), null));
                }
            });
            mBbkTitleView.setIconViewOnClickListner(RIGHT_ICON_FIRST, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(new VMenuItemImpl(mContext).initCustomMenuItemView(RIGHT_ICON_FIRST, 0, v, getBBKTitleViewBtnStr(v), null));
                }
            });
            mBbkTitleView.setIconViewOnClickListner(RIGHT_ICON_SEC, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(new VMenuItemImpl(mContext).initCustomMenuItemView(RIGHT_ICON_SEC, 0, v, getBBKTitleViewBtnStr(v), null));
                }
            });

        } else {
            // This layout becomes VToolbar's listener and forwards each click to the stored user
            // listener.
            mVToolbar.setMenuItemClickListener(this);
        }
    }

    public @SuppressLint("RestrictedApi")
    View getNavigationView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getLeftButton();
        } else {
            return mVToolbar.getNavButtonView();
        }
    }

    public @SuppressLint("RestrictedApi")
    TextView getTitleView() {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            return mBbkTitleView.getCenterView();
        } else {
            return mVToolbar.getTitleTextView();
        }
    }

    public void setNavigationIcon(int icon) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            mBbkTitleView.showLeftButton();
            mBbkTitleView.setLeftButtonIcon(decodeDefaultResId(icon));
            // Text is emptied so the resize below turns the icon into a sized compound drawable.
            mBbkTitleView.setLeftButtonText("");
            resetMenuViewMiniWidthHeight_IconOffset(mBbkTitleView.getLeftButton());
        } else {
            mVToolbar.setNavigationIcon(decodeDefaultResId(icon));
        }
    }

    public @SuppressLint("RestrictedApi")
    View getLeftButton() {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            return mBbkTitleView.getLeftButton();
        } else {
            return mVToolbar.getLeftButton();
        }
    }

    public @SuppressLint("RestrictedApi")
    View getRightButton() {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            return mBbkTitleView.getRightButton();
        } else {
            return mVToolbar.getRightButton();
        }
    }

    public @SuppressLint("RestrictedApi")
    TextView getCenterTitleView() {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            return mBbkTitleView.getCenterView();
        } else {
            return mVToolbar.getCenterTitleView();
        }
    }

    /**
     * Null outside VToolbar mode, just as getHoldingLayout is null outside holding mode.
     */
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public HoldingLayout getHoldingLayout() {
        return mHoldingLayout;
    }

    /**
     * Set in both BbkTitleView and holding modes; null in VToolbar mode.
     */
    public BbkTitleView getBbkTitleView() {
        return mBbkTitleView;
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    public void setHoldingLayoutInterceptEnabled(boolean enabled) {
        // Only holding mode has an intercept setting; other modes ignore the call.
        if (getOSTitleType() != OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return;
        }
        getHoldingLayout().setInterceptEnabled(enabled);
    }

    public void setEditMode(boolean isSet) {
        isEditMode = isSet;
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            if (isEditMode) {
                // Edit mode forces the main title to the center; leaving it restores whatever
                // VToolbarUtils.romMergeTitleCenter picks for this ROM version.
                ReflectionUtils.invokeMethod(mBbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{true});
            } else {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{VToolbarUtils.romMergeTitleCenter(mContext, mRomVersion, 2, false, null)});
            }
        } else {
            mVToolbar.setEditMode(isSet);
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setSubTitleViewVisible(boolean isShow) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            mBbkTitleView.setCenterSubViewVisible(isShow);
        } else {
            // Hiding passes null, and showing passes back the text saved by setSubtitle; if none
            // was saved, showing passes null as well.
            mVToolbar.setSubtitle(isShow ? subtitleText : null);
        }
    }

    public void setHighLightColor(boolean isText, int colorOfText) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            // isText chooses between the text highlight color and the line color on BbkTitleView;
            // VToolbar receives both arguments unchanged.
            if (isText) {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setHighlightColor", new Class[]{int.class}, new Object[]{colorOfText});
            } else {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setTextLineColor", new Class[]{int.class}, new Object[]{colorOfText});
            }
        } else {
            mVToolbar.setHighlightColor(isText, colorOfText);
        }
    }

    //弹出菜单的按钮
    public int setPopupViewVisibility(boolean isShow) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewVisible(RIGHT_ICON_SEC, isShow);
            // The returned id differs by mode, RIGHT_ICON_SEC or 0xFFF1, and isMenuPopView accepts
            // either.
            return RIGHT_ICON_SEC;
        } else {
            mVToolbar.setPopupViewVisibility(isShow);
            return 0xFFF1;
        }
    }

    //弹出菜单的按钮
    public int setPopupViewDrawable(int resId) {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewDrawableRes(RIGHT_ICON_SEC, decodeDefaultResId(resId));
            resetMenuViewMiniWidthHeight_IconOffset(getBBKIconViewById(RIGHT_ICON_SEC));
            return RIGHT_ICON_SEC;
        } else {
            // The popup is made visible before its drawable is set, so in this mode setting a
            // drawable also shows it; the BbkTitleView side only changes the drawable.
            mVToolbar.setPopupViewVisibility(true);
            mVToolbar.setPopupViewDrawable(decodeDefaultResId(resId));
            return 0xFFF1;
        }
    }

    public int getOSTitleType() {
        return mOSTitleType;
    }

    public View getMenuPopupView() {
        // Looks the popup up by id, unlike getPopupView, which goes by child position.
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return getBBKIconViewById(RIGHT_ICON_SEC);
        } else {
            return mVToolbar.getMenuItemView(0xFFF1);
        }
    }

    public View getPopupView() {
        if ((mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT)) {
            // The popup is found by position: the title view's last child, or that child's own
            // last child when it is a view group. ViewGroup.getChildAt returns null for an
            // out-of-range index, so an empty title view yields null.
            View lastChild = mBbkTitleView.getChildAt(mBbkTitleView.getChildCount() - 1);
            if (lastChild instanceof ViewGroup) {
                ViewGroup childVgr = ((ViewGroup) lastChild);
                lastChild = childVgr.getChildAt(childVgr.getChildCount() - 1);
            }
            return lastChild;
        } else {
            return mVToolbar.getMenuItemView(0xFFF1);
        }
    }

    private View getBBKIconViewById(final int iconId) {
        // Goes through reflection; any result that is not a View, null included, becomes null, so
        // callers must handle null.
        Object iconView = ReflectionUtils.invokeMethod(mBbkTitleView, "getIconViewById", new Class[]{int.class}, new Object[]{iconId});
        if (iconView instanceof View) {
            return (View) iconView;
        } else {
            return null;
        }
    }

    //对bbktitleview的renXing适配moc的偏差
    private void resetMenuViewMiniWidthHeight_IconOffset(View v) {//这里可以把icon的放在内部
        // Moves a button's background drawable into its left compound drawable, sized to fit
        // mMaxIconSize, and gives the button a minimum size. Buttons showing text, and a null
        // view, are left alone. Example with both limits at 48: a 72x36 icon scales by 48/72 to
        // 48x24 with no offset. A 24x96 icon scales by 48/96 to 12x48 and is shifted (48-12)/2 =
        // 18 pixels right to center it.
        if (v == null) {
            return;
        }
        if (v instanceof TextView && TextUtils.isEmpty(((TextView) v).getText())) {
            ViewCompatUtils.setMinimumWidth(v, menuViteMinimumWidth);
            ViewCompatUtils.setMinimumHeight(v, menuViteMinimunHeight);
            Drawable icon = ((TextView) v).getBackground();
            ((TextView) v).setBackground(null);
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // Width is checked before height, so an icon too large on both sides is scaled twice.
            // For example, 100x200 becomes 48x96, then 24x48.
            if (w > menuViteMinimumWidth) {
                float ratio = (float) menuViteMinimumWidth / w;
                w = mMaxIconSize;
                h = (int) (h * ratio);
            }
            if (h > mMaxIconSize) {
                float ratio = (float) mMaxIconSize / h;
                w = (int) (w * ratio);
                h = mMaxIconSize;
            }
            Rect bounds = new Rect(0, 0, w, h);
            // The offset centers a narrow icon horizontally in the mMaxIconSize slot; vertical
            // placement is left to the TextView.
            bounds.offset((mMaxIconSize - w) / 2, 0);
            icon.setBounds(bounds);
            ((TextView) v).setCompoundDrawables(icon, null, null, null);
        }
    }

    private String getBBKTitleViewBtnStr(View v) {
        // Text is copied into a String by concatenation. A non-TextView or null text gives null,
        // which is passed on to the built menu item.
        String text = null;
        if (v instanceof TextView) {
            if (((TextView) v).getText() != null) {
                text = "" + ((TextView) v).getText();
            }
        }
        return text;
    }


}
