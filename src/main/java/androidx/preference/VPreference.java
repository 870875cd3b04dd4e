/*
 * Defines a Preference subclass that reads extra style attributes when it is built and, when bound
 * to a VListContent row, sets that row's subtitle, summary and click handling. Construction first
 * reads a system styleable by reflection for an extra summary and a divider flag. It then reads
 * the VPreference styleable, the app's manifest meta-data and ROM checks into instance fields,
 * which setters such as setCardType and updateRadius use later. The reflected attribute ids, the
 * manifest item-click cache, the card-style switch and the default card radius are static and
 * shared by every instance. Each bind stores the current row, which setMarginStartAndEnd and
 * showCardListItemSelector act on; before any bind those calls only store values or do nothing.
 */
package androidx.preference;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemPropUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.cymerio.powersaving.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VPreference extends Preference {
    private static final String TAG = "vandroidxpreference_6.0.1.3_VPreference";

    /**
     * Whether the list adapter draws its rows as cards. Card attributes and setters take effect
     * only while this is on.
     */
    public static boolean isCardStyle;

    /**
     * The row of the standard (non-VListContent) item layout, kept from the last bind.
     */
    protected View mGoogleItemView;

    /**
     * Hands clicks on a bound VListContent row to Preference's performClick(View), so the row
     * behaves like a standard preference click; initListContentLayout installs it on each bind.
     */
    protected final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performClick(v);
        }
    };

    /**
     * Every other constructor ends here. The style loader runs after the superclass constructor,
     * so a subclass override of it runs before that subclass's own field initialisers.
     */
    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
    }

    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VPreference(@NonNull Context context) {
        this(context, null);
    }

    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses androidx's preferenceStyle theme attribute as the default style when the theme
        // defines it, otherwise the platform's preferenceStyle.
        this(context, attrs, androidx.core.content.res.TypedArrayUtils.getAttr(context,
                androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle));
    }

    /**
     * Named sizes that may be passed to setIconSize; mAppIconSize stays -1 when neither the
     * vAppIconSize attribute nor setIconSize gave a value.
     */
    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;

    protected Context mContext;

    protected int mTitleCardSpacing;
    private static final int DEFAULT_TITLE_CARD_PADDING = VDensityUtils.dp2Px(FoldUtils.isFoldable()? 12 : 8);

    /**
     * Levels understood by updateRadius. There is no level 1, so 1 and any other unlisted value
     * fall to the 12dp default.
     */
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    //是否采用跟随系统颜色的风格
    protected boolean mFollowSystemColor;
    protected boolean mIsGlobalTheme = false;
    //是否显示分割线
    protected boolean mShowDivider = true;
    //是否显示图标
    protected boolean mShowIcon;
    //子标题
    protected CharSequence mSubtitle;
    protected TextView mSubtitleView;
    protected TextView mTitleView;
    //是否显示开关
    protected boolean mShowWidget;
    //是否显示角标
    protected boolean mShowBadge;
    //是否显示转圈
    protected boolean mShowLoading;
    //当前Preference所承载的是否是子fragement
    protected boolean isLoadFragment;
    //含自定义控件
    protected View mWidgetView;
    protected boolean mHasCustomWidget;
    protected int mCustomWidgetLayout;
    protected boolean mShowArrow;
    //是否是item自身点击事件
    protected boolean mIsItemClick;
    protected boolean mAccessClickable = true;
    //是否可以缓存
    protected boolean mIsEditTextCache;
    //是否禁止复用
    protected boolean mDisableReuse;
    //是否需要选中背景
    protected boolean mIsNeedSelectedBackground;
    // 去除焦点分割线
    protected boolean vDisFocusDivider;
    // 是否是dialog
    protected boolean vIsAlertDialog;
    // 是否是档位seekbar
    protected boolean vIsGearSeekbar;

    protected ViewListener mViewListener;

    protected Object mMoveButtonWaitListener;

    protected boolean mIsCollapsed;

    protected static boolean sIsManifestItemClick;

    protected static int sManifestItemClickTAG = -1;

    /**
     * Compared with the ROM version from FontScaleUtils: mIsOverOS5 holds when that version is at
     * least this value and the device is not overseas.
     */
    public static final float OS5 = 15.0f;
    protected boolean mIsOverOS5;
    // 频繁刷新
    protected boolean mFrequentRefresh;

    protected Drawable mCustomDrawable;

    protected int mDefaultTitleResId;

    protected boolean isOnlyVos60;
    protected boolean mIsVos60;

    protected CharSequence mSummaryEx;
    /**
     * Filled once by the static block below; while null or empty, the reflective attribute read is
     * skipped in every instance.
     */
    private static int[] sAttrPreferenceID ;
    private static int sAttrPreferenceSummaryExID;
    private static int sAttrPreferenceShowDividerID;

    protected String vLocaleLanguage;

    protected static final int DEFAULT_CARD_PADDING = VDensityUtils.dp2Px(4);
    protected int mItemIncreasePaddingTop;
    protected int mItemIncreasePaddingBottom;

    private static final int DEFAULT_NO_TITLE_CARD_PADDING = VDensityUtils.dp2Px(16);

    protected VListContent mListContent;
    protected VListHeading mListHeading;
    /**
     * -1 means no margin is set; setMarginStartAndEnd never applies -1 to a bound view.
     */
    protected int mListContentSAEMargin = -1;
    protected int mListContentEndMargin = -1;
    protected int mListHeadingSAEMargin = -1;

    protected int mItemClickBackground = 0;
    protected int mCardBackground = 0;
    protected int mCardDividerColor = 0;
    //是否使用了弹跳电机
    protected boolean isSupportAmplitudeMotor = "1".equals(SystemPropUtils.getProperty("persist.vivo.support.lra", "0"));

    private boolean mIsCardGroup;
    protected int mCardSpacing;
    protected int mDefaultCardRadius;
    protected int mCardRadius;
    /**
     * Shared by all instances and rewritten with 12dp for the current context on each
     * construction; updateRadius compares against it to tell a default radius from a custom one.
     */
    protected static int DEFAULT_CARD_RADIUS;
    protected int mAppIconSize = -1;
    /**
     * -1 until the vCardType attribute or setCardType gives a value; setCardType changes it only
     * while isCardStyle is on.
     */
    private int mCardType = -1;
    protected int mLastCardType = -1;
    protected int mCardMargin = -1;
    protected boolean mShowDividerLine = true;
    // 1/2的分割线
    protected boolean mHalfDividerLine = true;

    protected boolean isOverSeas = RomUtils.isOverseas();

    static {
        // Reads the extra attribute ids by reflection from an internal styleable class. The fields
        // are static, so the argument passed to get is ignored. Any failure is only logged.
        if(sAttrPreferenceID == null || (sAttrPreferenceID != null && sAttrPreferenceID.length == 0)) {
            int android_R_attr_logColor = 0;
            try {
                Class<?> s_oClass = Class.forName("com.vivo.internal.R$styleable");
                Field s_oField = s_oClass.getDeclaredField("Preference");
                s_oField.setAccessible(true);
                sAttrPreferenceID = (int[]) s_oField.get(android_R_attr_logColor);

                s_oField = s_oClass.getDeclaredField("Preference_summaryEx");
                s_oField.setAccessible(true);
                sAttrPreferenceSummaryExID = (int) s_oField.get(android_R_attr_logColor);

                s_oField = s_oClass.getDeclaredField("Preference_showDivider");
                s_oField.setAccessible(true);
                sAttrPreferenceShowDividerID = (int) s_oField.get(android_R_attr_logColor);

            } catch (Exception e) {
                VLogUtils.debug(TAG, "setUpVivoAttrs Exception:" + e);
            }
        }
    }

    public boolean isDisableReuse() {
        return mDisableReuse;
    }

    public void setMarginEndDiff(int diffMarginEnd) {

    }

    /**
     * 是否国内风格
     */
    public boolean isDomesticStyle(Context context) {
        return !RomUtils.isOverseas() || FontScaleUtils.isNewRomStyle(mContext);
    }

    /**
     * Once the flag is true it is returned without reading anything; only a false flag sends the
     * lookup to the application's manifest meta-data. A non-empty value there is parsed with
     * Boolean.parseBoolean, so anything but "true" in any letter case gives false. A missing key,
     * an empty value or a failed lookup leaves the flag unchanged.
     */
    private boolean getAccessClickable(Context context) {
        if (mAccessClickable) {
            return mAccessClickable;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object metaValue = bundle.get("torviria.checkboxPreference.accessClickable");
                    if (metaValue != null) {
                        String value = metaValue.toString();
                        if (!TextUtils.isEmpty(value)) {
                            mAccessClickable = Boolean.parseBoolean(value);
                            VLogUtils.info("getAccessClickable mAccessClickable : " + mAccessClickable);
                            return mAccessClickable;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.isDebug) {
                VLogUtils.error(TAG, "getAccessClickable error = ", e);
            }
        }
        return mAccessClickable;
    }

    /**
     * Same manifest lookup as getAccessClickable, but for the item-click key, and the result goes
     * into a static shared by every instance. While sManifestItemClickTAG is -1 the manifest is
     * read. A lookup that finds no usable value sets the tag to 1, and after that the static is
     * returned at once.
     */
    private boolean getIsItemClick(Context context) {
        if (sManifestItemClickTAG != -1) {
            return sIsManifestItemClick;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object metaValue = bundle.get("torviria.checkboxPreference.itemClick");
                    if (metaValue != null) {
                        String value = metaValue.toString();
                        if (!TextUtils.isEmpty(value)) {
                            sIsManifestItemClick = Boolean.parseBoolean(value);
                            VLogUtils.info("getIsItemClick mIsItemClick : " + sIsManifestItemClick);
                            return sIsManifestItemClick;
                        }
                    }
                }
            }
            sManifestItemClickTAG = 1;
        } catch (Exception e) {
            if (VLogUtils.isDebug) {
                VLogUtils.error(TAG, "getIsItemClick error = ", e);
            }
        }
        return sIsManifestItemClick;
    }


    /**
     * Gate checked by notifyChanged; a subclass can return false here to stop change notifications
     * from reaching the list.
     */
    protected boolean isAllowNotify() {
        return true;
    }

    /**
     * Changes mCardRadius only while mDefaultCardRadius is within 1px of DEFAULT_CARD_RADIUS, so a
     * radius set to something else by attribute or setCardRadius is left alone. For example, with
     * 12dp at 36px, a default of 36 or 37 passes, and CORNER_RADIUS_LARGE_LEVEL then gives 24dp; a
     * custom 48 keeps its value. A theme-following radius takes precedence over any level.
     */
    public void updateRadius(int level) {
        if (VLogUtils.isDebug) {
            VLogUtils.debug(TAG, "updateRadius level=" + level
                    + ",VPixelUtils.dp2Px(12)=" + DEFAULT_CARD_RADIUS
                    + ",mDefaultCardRadius=" + mDefaultCardRadius);
        }
        if (Math.abs(mDefaultCardRadius - DEFAULT_CARD_RADIUS) <= 1) {
            if (FontScaleUtils.isRadiusFollowTheme(mContext)) {
                mCardRadius = VThemeIconUtils.getThemeRadius(mContext, 100, true);
            } else {
                switch (level) {
                    case CORNER_RADIUS_SMALL_LEVEL:
                        mCardRadius = VDensityUtils.dp2Px(4);
                        break;
                    case CORNER_RADIUS_MEDIUM_LEVEL:
                        mCardRadius = VDensityUtils.dp2Px(17);
                        break;
                    case CORNER_RADIUS_LARGE_LEVEL:
                        mCardRadius = VDensityUtils.dp2Px(24);
                        break;
                    default:
                        mCardRadius = VDensityUtils.dp2Px(12);
                        break;
                }
            }
        }
    }

    /**
     * Order matters here. The reflective read runs first, so mSummaryEx and mShowDivider exist
     * before this styleable is read. mContext is set before isDomesticStyle, getIsItemClick and
     * the ROM checks use it. mCardRadius holds the 12dp default before vCardRadius may replace it.
     */
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int mDefStyleAttr, int mDefStyleRes) {
        setUpVivoAttrs(context, attrs, mDefStyleAttr, mDefStyleRes);
        // DEFAULT_CARD_RADIUS is static, so this assignment changes the shared value for every
        // instance.
        mCardRadius = DEFAULT_CARD_RADIUS = VDensityUtils.dp2Px(context, 12);
        mContext = context;
        // Follows the system colour only under the new ROM style; otherwise the flag is false.
        mFollowSystemColor = FontScaleUtils.isNewRomStyle(context) ? VThemeIconUtils.isFollowSystemColor() : false;
        mIsGlobalTheme = VPadUtils.isGlobalTheme(mContext);
        final TypedArray a
                = context.obtainStyledAttributes(attrs, R.styleable.VPreference, mDefStyleAttr, mDefStyleRes);
        // An explicit vsubtitle wins. Otherwise a non-empty extra summary becomes the subtitle,
        // and with neither, mSubtitle stays null.
        if (a.hasValue(R.styleable.VPreference_vsubtitle)) {
            mSubtitle = a.getText(R.styleable.VPreference_vsubtitle);
        } else if (!TextUtils.isEmpty(mSummaryEx)) {
            mSubtitle = mSummaryEx;
        }
        mShowWidget = a.getBoolean(R.styleable.VPreference_vshowWidget, true);
        mShowBadge = a.getBoolean(R.styleable.VPreference_vshowBadge, false);
        //默认显示分割线
        if (a.hasValue(R.styleable.VPreference_vshowDivider)) {
            mShowDivider = a.getBoolean(R.styleable.VPreference_vshowDivider, true);
        }
        
        mAppIconSize = a.getInt(R.styleable.VPreference_vAppIconSize, -1);
        mShowLoading = a.getBoolean(R.styleable.VPreference_vshowLoading, false);
        isLoadFragment = a.getBoolean(R.styleable.VPreference_vloadFragment, false);
        mShowIcon = a.getBoolean(R.styleable.VPreference_vshowIcon, true);
        // The arrow defaults to on for the domestic style and to off otherwise.
        mShowArrow = a.getBoolean(R.styleable.VPreference_vshowArrow, isDomesticStyle(mContext));
        mIsItemClick = a.getBoolean(R.styleable.VPreference_vIsItemClick, false);
        sIsManifestItemClick = getIsItemClick(mContext);
        // The manifest value can switch item click on but never off, because it is ORed into the
        // attribute value.
        mIsItemClick |= sIsManifestItemClick;
        mAccessClickable = a.getBoolean(R.styleable.VPreference_vAccessClickable, true);
        // getAccessClickable returns at once when the attribute already gave true, so the manifest
        // only matters when vAccessClickable is false; the OR means it can only turn the flag on.
        mAccessClickable = mAccessClickable | getAccessClickable(mContext);
        VLogUtils.debug(TAG, "mIsItemClick=" + mIsItemClick + ",mAccessClickable=" + mAccessClickable);

        mIsEditTextCache = a.getBoolean(R.styleable.VPreference_vIsEditTextCache, true);
        mIsNeedSelectedBackground = a.getBoolean(R.styleable.VPreference_vIsNeedSelectedBackground, true);
        mDisableReuse = a.getBoolean(R.styleable.VPreference_vDisableReuse, false);
        vDisFocusDivider = a.getBoolean(R.styleable.VPreference_vDisFocusDivider, false);
        vIsAlertDialog = a.getBoolean(R.styleable.VPreference_vIsAlertDialog, false);
        vIsGearSeekbar = a.getBoolean(R.styleable.VPreference_vIsGearSeekbar, false);
        mFrequentRefresh = a.getBoolean(R.styleable.VPreference_vFrequentRefresh, false);

        mIsOverOS5 = FontScaleUtils.getRomVersion(mContext) >= OS5 && !isOverSeas;
        mIsCardGroup = a.getBoolean(R.styleable.VPreference_vIsCardGroup,
                isCardStyle);
        // Card grouping needs the attribute (which defaults to isCardStyle), a passing ROM check
        // and VListBase.supportsCardStyle; if any fails, every card field below keeps its default.
        mIsCardGroup = mIsCardGroup && (mIsOverOS5 || FontScaleUtils.isNewRomStyle(mContext)) && VListBase.supportsCardStyle(context);
        // Card rows default to 14dp start and end padding; other rows get -1, meaning none.
        mListContentSAEMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardPadding,
                mIsCardGroup ? VDensityUtils.dp2Px(14) : -1);
        if (mIsCardGroup) {
            mCardMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardMargin, -1);
            mCardType = a.getInt(R.styleable.VPreference_vCardType, -1);;
            // The new ROM style gives a default card spacing of 17dp, otherwise 16dp.
            int cardSpacingDP = FontScaleUtils.isNewRomStyle(mContext) ? VDensityUtils.dp2Px(17) : VDensityUtils.dp2Px(16);
            mCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, cardSpacingDP);
            //标题卡片间距
            int defaultTitleCardSpacing = FoldUtils.isFoldable() ? VDensityUtils.dp2Px(12)
                    : VDensityUtils.dp2Px(FontScaleUtils.isNewRomStyle(mContext) ? 9 : 8);
            // Reads the same vCardSpacing attribute as mCardSpacing, so only the defaults differ:
            // 12dp on foldables, else 9dp or 8dp by ROM style.
            mTitleCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, defaultTitleCardSpacing);
            // Sets both the working and the default radius, so updateRadius's 1px comparison sees
            // the attribute value.
            mDefaultCardRadius = mCardRadius = a.getDimensionPixelOffset(R.styleable.VPreference_vCardRadius, mCardRadius);
            // Applies the type's padding and divider rules; it does nothing unless isCardStyle is
            // on.
            setCardType(mCardType);
        }
        a.recycle();

        vLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();

        float systemVersion = FontScaleUtils.getRomVersion(mContext);
        String osName = FontScaleUtils.getOsName();
        // mIsVos60 needs a version above 5.0 and an OS name equal to "vos", ignoring case;
        // isOnlyVos60 needs exactly 6.0.
        mIsVos60 = systemVersion > 5.0f && "vos".equalsIgnoreCase(osName);
        isOnlyVos60 = systemVersion == 6.0f && "vos".equalsIgnoreCase(osName);
    }

    /**
     * Runs before the VPreference styleable is read. It does nothing when the static block found
     * no ids, and any exception is swallowed without logging.
     */
    protected void setUpVivoAttrs(Context o_Context, AttributeSet attrs, int defStyle, int defStyleRes) {
        try {
            if(sAttrPreferenceID != null && sAttrPreferenceID.length > 0) {
                TypedArray a = o_Context.obtainStyledAttributes(attrs, sAttrPreferenceID, defStyle, defStyleRes);
                mSummaryEx = a.getText(sAttrPreferenceSummaryExID);
                mShowDivider = a.getBoolean(sAttrPreferenceShowDividerID, true);
                a.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新文本
     */
    public void refreshText() {

    }

    /**
     * VThemeIconUtils.setSystemColor chooses which callback runs: the secondary text colour for
     * day or night, or the category title colour resource by default. A null view does nothing,
     * and a failed resource lookup is only logged.
     */
    public void categoryFollowSystemColor(Context context, final TextView textView) {
        if (null != textView) {
            VThemeIconUtils.setSystemColor(context, VThemeIconUtils.isFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                public void setMyDynamicColor() {
                    textView.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.SECONDARY_TEXT_COLOR));
                }

                public void setMyDynamicColorNightMode() {
                    textView.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.SECONDARY_TEXT_COLOR_NIGHT));
                }

                public void setViewDefaultColor() {
                    try {
                        textView.setTextColor(context.getResources().getColor(PreferenceResUtils.getCategoryTitleColorResID()));
                    } catch (Exception ex) {
                        VLogUtils.error(TAG, textView.getText() + " categoryFollowSystemColor title error:", ex);
                    }
                }
            });
        }
    }

    /**
     * Returns at once unless the device is overseas, so elsewhere neither colour nor alpha
     * changes. A disabled title and subtitle are dimmed to 0.4 alpha under a dynamic colour theme
     * and to 0.3 otherwise; enabled ones get 1.0. Either view may be null.
     */
    public void prefrenceFollowSystemColor(Context context, final TextView title, final TextView subtitleView, boolean isEnable) {
        if (!RomUtils.isOverseas()) {
            return;
        }
        VThemeIconUtils.setSystemColor(context, VThemeIconUtils.isFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
            public void setMyDynamicColor() {
                if (null != title) {
                    title.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.PRIMARY_TEXT_COLOR));
                }
                if (null != subtitleView) {
                    subtitleView.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.SECONDARY_TEXT_COLOR));
                }
            }

            public void setMyDynamicColorNightMode() {
                if (null != title) {
                    title.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.PRIMARY_TEXT_COLOR_NIGHT));
                }
                if (null != subtitleView) {
                    subtitleView.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.SECONDARY_TEXT_COLOR_NIGHT));
                }
            }

            public void setViewDefaultColor() {
                if (null != title) {
                    try {
                        if (VLogUtils.isDebug) {
                            if (PreferenceResUtils.getTitleColorResID() != 0) {
                                VLogUtils.debug(TAG, title.getText()
                                        + " setViewDefaultColor getTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getTitleColorResID()));
                            }
                            if (mDefaultTitleResId != 0) {
                                VLogUtils.debug(TAG, title.getText()
                                        + " setViewDefaultColor mDefaultTitleResId:" + context.getResources().getResourceName(mDefaultTitleResId));
                            }
                        }
                        // A colour set through setTitleColorResId takes precedence; 0 means none
                        // was set.
                        title.setTextColor(context.getResources().getColor(mDefaultTitleResId == 0 ?
                                PreferenceResUtils.getTitleColorResID() : mDefaultTitleResId));
                    } catch (Exception ex) {
                        VLogUtils.error(TAG, title.getText() + " setViewDefaultColor title error:", ex);
                    }
                }
                if (null != subtitleView) {
                    try {
                        if (VLogUtils.isDebug) {
                            if (PreferenceResUtils.getSubTitleColorResID(mIsVos60) != 0) {
                                VLogUtils.debug(TAG, "setViewDefaultColor getSubTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getSubTitleColorResID(mIsVos60)));
                            }
                        }
                        // mIsVos60 selects which subtitle colour resource PreferenceResUtils
                        // returns.
                        subtitleView.setTextColor(context.getResources().getColor(PreferenceResUtils.getSubTitleColorResID(mIsVos60)));
                    } catch (Exception ex) {
                        VLogUtils.error(TAG, "setViewDefaultColor subtitleView error:", ex);
                    }
                }
            }
        });
        if (VThemeIconUtils.isDynamicColorTheme(context)) {
            if (title != null) {
                title.setAlpha(isEnable ? 1.0f : 0.4f);
            }
            if (subtitleView != null) {
                subtitleView.setAlpha(!isEnable ? 0.4f : 1.0f);
            }
        } else {
            if (title != null) {
                title.setAlpha(isEnable ? 1.0f : 0.3f);
            }
            if (subtitleView != null) {
                subtitleView.setAlpha(!isEnable ? 0.3f : 1.0f);
            }
        }

    }

    public boolean isAlertDialog() {
        return vIsAlertDialog;
    }

    /**
     * 是否滑动档位
     */
    public boolean isGearSeekbar() {
        return vIsGearSeekbar;
    }

    public static interface ViewListener {
        public void viewInit(View preferenceView);
    }

    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    public View getCustomWidgetView(){
        return mWidgetView;
    }

    public boolean getCustomWidget(){
        return mHasCustomWidget;
    }

    public Object getWaitListener() {
        return mMoveButtonWaitListener;
    }

    public void setItemClickBackground(int itemClickBackground) {
        this.mItemClickBackground = itemClickBackground;
    }

    public void setTitleColorResId(int resId) {
        mDefaultTitleResId = resId;
    }
    
    public void setIconSize(int iconSize) {
        this.mAppIconSize = iconSize;
    }
    
    public void setCardRadius(int radius) {
        this.mCardRadius = radius;
        mDefaultCardRadius = radius;
    }

    /**
     * No-op while isCardStyle is off, so the flag then keeps the value it got at construction.
     */
    public void setCardGroup(boolean isCardGroup) {
        if (isCardStyle) {
            mIsCardGroup = isCardGroup;
        }
    }

    public boolean isCardGroup() {
        return mIsCardGroup;
    }

    /**
     * Sets the title spacing as well, so after this call both spacings are equal.
     */
    public void setCardSpacing(int spacing) {
        mCardSpacing = spacing;
        mTitleCardSpacing = spacing;
    }

    public void setCardBackground(int cardBackground) {
        this.mCardBackground = cardBackground;
    }
    
    /**
     * No-op while isCardStyle is off.
     */
    public void setCardMargin(int marginDP) {
        if (isCardStyle) {
            mCardMargin = marginDP;
        }
    }

    public int getCardType() {
        return mCardType;
    }

    public int getLastCardType() {
        return mLastCardType;
    }

    /**
     * Each type sets the extra padding outright rather than adding to it, and sets the divider
     * flag. Type 1 pads top and bottom by DEFAULT_CARD_PADDING with no divider; 2 pads only the
     * top and shows the divider; 3 pads only the bottom with no divider; 4 pads neither and shows
     * it. Any other value clears both. At 3x density, type 1 gives 12px above and below. Because
     * this overwrites mShowDividerLine, a later call undoes an earlier showDividerLine.
     */
    public void setCardType(int cardType) {
        if (isCardStyle) {
            mCardType = cardType;
            switch (cardType) {
                case 1:
                    increasePaddingTop(DEFAULT_CARD_PADDING);
                    increasePaddingBottom(DEFAULT_CARD_PADDING);
                    setCardCardDividerShow(false);
                    break;
                case 3:
                    increasePaddingTop(0);
                    increasePaddingBottom(DEFAULT_CARD_PADDING);
                    setCardCardDividerShow(false);
                    break;
                case 2:
                    increasePaddingTop(DEFAULT_CARD_PADDING);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(true);
                    break;
                case 4:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(true);
                    break;
                default:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(false);
                    break;
            }
        }
    }

    public void setCardCardDividerShow(boolean isShow) {
        mShowDividerLine = isShow;
    }

    public boolean isCardDividerShow() {
        return mShowDividerLine;
    }

    public void setCustomWidget(boolean hasCustomWidget) {
        this.mHasCustomWidget = hasCustomWidget;
    }

    public void setNeedSelectedBackground(boolean needSelectedBackground) {
        this.mIsNeedSelectedBackground = needSelectedBackground;
    }

    public void setDividerLineColor(int color) {
        this.mCardDividerColor = color;
    }

    public void setDisableReuse(boolean disableReuse) {
        this.mDisableReuse = disableReuse;
    }

    /**
     * Writes the same flag as setCardCardDividerShow; a later setCardType call overwrites it.
     */
    public void showDividerLine(boolean isShow, boolean isHalfDividerLine) {
        mShowDividerLine = isShow;
        mHalfDividerLine = isHalfDividerLine;
    }

    /**
     * Replaces the extra top padding rather than adding to it; setCardType also overwrites it, as
     * it does the bottom padding.
     */
    public void increasePaddingTop(int paddingTop) {
        mItemIncreasePaddingTop = paddingTop;
    }

    /**
     * Does nothing before a VListContent row has been bound.
     */
    public void showCardListItemSelector() {
        if (null != mListContent) {
            mListContent.resetBackgroundColor();
        }
    }

    public void increasePaddingBottom(int paddingBottom) {
        mItemIncreasePaddingBottom = paddingBottom;
    }

    public void setItemClick(boolean isClick) {
        mIsItemClick = isClick;
    }

    public VListContent getListContent() {
        return mListContent;
    }

    public VListHeading getListHeading() {
        return mListHeading;
    }

    /**
     * Before any row is bound, the margin is only stored, for both content and heading. Once
     * either view is bound, the margin is applied through VListBase's setMarginStartAndEnd by
     * reflection, with setAccessible so a non-public method can be reached, and the stored fields
     * are left as they were. -1 is never applied, and failures are logged only when
     * VLogUtils.isDebug is set.
     */
    public void setMarginStartAndEnd(int margin) {
        VLogUtils.debug(TAG, "setMarginStartAndEnd margin=" + margin);
        if (null == mListContent && null == mListHeading) {
            mListContentSAEMargin = margin;
            mListHeadingSAEMargin = margin;
            return;
        }
        try {
            Class clazz = Class.forName("com.torviria.widget.listitem.VListBase");
            if (null != clazz) {
                Method method = clazz.getDeclaredMethod("setMarginStartAndEnd", new Class[]{int.class});
                if (null != method) {
                    method.setAccessible(true);
                    if (null != mListContent && margin != -1) {
                        method.invoke(mListContent, margin);
                    }
                    if (null != mListHeading && margin != -1) {
                        method.invoke(mListHeading, margin);
                    }
                }
            }
        } catch (Exception ex) {
            if (VLogUtils.isDebug) {
                VLogUtils.error(TAG, "setMarginStartAndEnd :", ex);
            }
        }
    }

    /**
     * Acts only on a VListContent; any other view, or null, is ignored. Calls VListBase's
     * enableCustomWidgetAlpha by reflection and logs failures only when VLogUtils.isDebug is set.
     */
    public void enableCustomWidgetAlpha(View view, boolean enable) {
        if (view instanceof VListContent) {
            try {
                Class clazz = Class.forName("com.torviria.widget.listitem.VListBase");
                if (null != clazz) {
                    java.lang.reflect.Method method = clazz.getDeclaredMethod("enableCustomWidgetAlpha", new Class[]{boolean.class});
                    if (null != method) {
                        method.setAccessible(true);
                        method.invoke((VListContent) view, enable);
                    }
                }
            } catch (Exception ex) {
                if (VLogUtils.isDebug) {
                    VLogUtils.error(TAG, "enableCustomWidgetAlpha :", ex);
                }
            }

        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.mFollowSystemColor = followSystemColor;
    }

    /**
     * Lets subclasses suppress list refreshes through isAllowNotify; setSubtitle and
     * setBadgeVisibility both go through here.
     */
    @Override
    protected void notifyChanged() {
        if (isAllowNotify()) {
            super.notifyChanged();
        }
    }

    /**
     * A VListContent row is set up by initListContentLayout, with the summary as its second line;
     * any other row is kept as the standard item view.
     */
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (holder.itemView instanceof VListContent) {
            // Must run before the next lines, since it stores the bound row in mListContent.
            initListContentLayout(holder.itemView);
            // A row with a subtitle of its own shows the summary at its end.
            mListContent.setSubtitle(mSubtitle != null ? mSubtitle : getSummary());
            if (mSubtitle != null) {
                mListContent.setSummary(getSummary());
            }
        } else {
            mGoogleItemView = holder.itemView;
        }
    }

    /**
     * The new subtitle reaches the row on the next bind, which notifyChanged requests unless
     * isAllowNotify refuses.
     */
    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        notifyChanged();
    }

    /**
     * Because rows are recycled, mListContent refers to the most recently bound row;
     * getListContent, setMarginStartAndEnd and showCardListItemSelector all act on it.
     */
    protected void initListContentLayout(View rootView) {
        mListContent = (VListContent) rootView;
        mListContent.setOnClickListener(mClickListener);
    }

    /**
     * In item-click mode the whole row takes the selectable (pressed) background.
     */
    protected void setListBackground(VListContent listContent, boolean isItemClick) {
        listContent.setSelectable(isItemClick);
    }

    /**
     * Sets the view and then every descendant recursively, visiting children from last to first; a
     * view that is not a ViewGroup is set alone.
     */
    protected void setEnabledStateOnViews(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup vg = (android.view.ViewGroup) v;
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                setEnabledStateOnViews(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Like setSubtitle, this takes effect on the next bind that notifyChanged triggers.
     */
    public void setBadgeVisibility(boolean visible) {
        mShowBadge = visible;
        notifyChanged();
    }

    /**
     * Called when the accessibility services change; subclasses refresh their click mode.
     */
    protected void onAccessResponse() {
    }

    public void resetNotWaitChange(boolean isChecked) {
    }
}
