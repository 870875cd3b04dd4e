/*
 * Keeps the look and the item lists of an index bar thumb: text size, color and typeface, the
 * active block's size, corner radius and color, the hover color, header and footer icon sizes, and
 * item heights. Each visual property has a default taken from a resource id that initAttr records,
 * a custom value set by callers, and a cached current value. Zero or null means the current value
 * is not yet resolved, so each getter resolves it on first use. The alphabet is held twice: as the
 * original list and as a displayed list, which changeAlphabetListModel either copies or collapses
 * into first letters and placeholder entries. calculateFontAndTextHeight combines paint metrics
 * with these heights to size the items, and setDensity clears cached resource sizes so that the
 * getters load them again.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses mContext, mDensity, mRomVersion, getDimension and isDomesticStyle, none of which is
 * declared here, so they come from VBaseThumbConfiguration.
 */
public class VThumbConfiguration extends VBaseThumbConfiguration {
    private static final String TAG = "vindexbar_6.1.0.1_VThumbConfiguration";

    /**
     * isSpecial marks an item with any of these contents as special wherever it sits, in addition
     * to the first and last positions; the repeated "#" has no effect on contains.
     */
    private static final List<String> DEFAULT_SPECIAL = Arrays.asList("#", "#", "A", "a", "Z", "z");

    /**
     * Measured by calculateMaxTextWidth in place of an item whose content is null or empty.
     */
    public static final String DEFAULT_CONTENT = "";
    /**
     * Content given to each placeholder entry that changeSimpleAlphabetList inserts for a
     * collapsed group.
     */
    public static final String DEFAULT_PLACEHOLDER = ".";

    /**
     * 省略文字占位符 占位。。。的3做分组+头部尾部 最小数量
     */
    public static final int MIN_SIMPLE_NUM = 3;
    /**
     * 控件的默认选中色【默认：高亮】
     */
    private int mDefaultActiveColor;
    /**
     * Recorded by initActiveColorResId; it is turned into mDefaultActiveColor only when
     * getCurrentActiveColor finds that cache at zero.
     */
    private int mDefaultActiveColorResId;
    /**
     * 控件的[当前]选中色【有可能是：默认的也有可能是：系统开发者颜色，自定义颜色】【默认：高亮】
     */
    private int mCurrentActiveColor;
    /**
     * 控件的自定义选中色 外部设置 用户通过 {@link #setCustomActiveColor(int)} 进行设置【默认：高亮】
     */
    private int mCustomActiveColor;
    /**
     * 系统全局主题色
     */
    private int mGlobalThemeActiveColor;

    /**
     * 控件的3方按下色
     */
    private int mDefaultHoverColor;
    /**
     * Recorded by initHoverColorResId and resolved lazily by getCurrentHoverColor.
     */
    private int mDefaultHoverColorResId;

    /**
     * Cached result of getCurrentHoverColor; zero makes the next call choose again between the
     * custom and the default color.
     */
    private int mCurrentHoverColor;

    /**
     * Set through setCustomHoverColor; when nonzero it wins over the default whenever the current
     * hover color is resolved again.
     */
    private int mCustomHoverColor;

    /**
     * 控件的选中区域高度【默认：选中色块时】
     */
    private float mDefaultActiveHeight;
    /**
     * Stays -1 when the attribute held a raw nonzero dimension, which then lives only in
     * mDefaultActiveHeight; setDensity checks for -1 to keep that raw value.
     */
    private int mDefaultActiveHeightResId;
    /**
     * 控件的【当前】选中区域高度【默认：选中色块时】
     */
    private float mCurrentActiveHeight;
    /**
     * 控件的自定义选中区域高度 外部设置 用户通过 {@link #setCustomActiveHeight(float)} 进行设置【默认：选中色块时】
     */
    private float mCustomActiveHeight;

    /**
     * 控件的选中区域圆角【默认】
     */
    private float mDefaultActiveRadius;
    /**
     * Same rule as the height id: -1 with a nonzero raw radius means mDefaultActiveRadius must not
     * be cleared, because there is no resource to reload it from.
     */
    private int mDefaultActiveRadiusResId;
    /**
     * 控件的【当前】选中区域圆角【默认】
     */
    private float mCurrentActiveRadius;
    /**
     * 控件的自定义选中区域圆角 外部设置 用户通过 {@link #setCustomActiveRadius(float)} 进行设置【默认：选中色块时】
     */
    private float mCustomActiveRadius;

    /**
     * Loaded lazily from a bundled dimen by getDefaultHFIconWidth; setDensity sets it back to zero
     * so it is loaded again.
     */
    private float mDefaultHFIconWidth;
    /**
     * Loaded lazily like the width; setDensity also clears it.
     */
    private float mDefaultHFIconHeight;

    /**
     * Cached header/footer icon height; zero makes getCurrentHFIconHeight pick the custom or the
     * default value again.
     */
    private float mCurrentHFIconHeight;
    /**
     * Cached header/footer icon width with the same zero-means-unresolved rule.
     */
    private float mCurrentHFIconWidth;

    /**
     * A nonzero value takes precedence over the bundled default width when the current width is
     * resolved.
     */
    private float mCustomHFIconWidth;
    /**
     * A nonzero value takes precedence over the bundled default height when the current height is
     * resolved.
     */
    private float mCustomHFIconHeight;

    /**
     * 控件的选中区域宽度【默认：选中色块时】
     */
    private float mDefaultActiveWidth;
    /**
     * -1 paired with a nonzero mDefaultActiveWidth marks a raw attribute dimension, which
     * setDensity leaves in place.
     */
    private int mDefaultActiveWidthResId;
    /**
     * 控件的【当前】选中区域宽度【默认：选中色块时】
     */
    private float mCurrentActiveWidth;
    /**
     * 控件的自定义选中区域宽度 外部设置 用户通过 {@link #setCustomActiveWidth(float)} 进行设置【默认：选中色块时】
     */
    private float mCustomActiveWidth;
    /**
     * 控件的默认item高度【默认】
     */
    private float mDefaultItemHeight;
    /**
     * 横屏下 - 控件的默认item高度【默认】
     */
    private float mDefaultItemHeightLandscapeScreen;

    /**
     * 简单模式下 - 控件的默认item高度【默认】
     */
    private float mDefaultSimpledItemHeight;
    /**
     * 控件的自定义item高度 外部设置 用户通过 {@link #setCustomItemHeight(float)} 进行设置【默认：数据项时】
     */
    private float mCustomItemHeight;
    /**
     * 控件的【当前】item高度【默认】
     */
    protected float mCurrentItemHeight = 0;
    /**
     * 控件的[完整]item高度 主要补充item间宽度过窄时 3方交互滑动距离改变
     */
    protected float mFullItemHeight;

    /**
     * 控件的字体高度【默认：字体】
     */
    private float mFontHeight = 0;



    /**
     * 控件文字大小【默认】
     */
    private float mDefaultTextSize;
    /**
     * Starts at -1, so until initAttr runs getCurrentTextSize does no resource lookup and
     * setDensity does not clear the text size.
     */
    private int mDefaultTextSizeResId = -1;
    /**
     * 控件当文字大小【默认】
     */
    private float mCurrentTextSize;
    /**
     * 控件的自定义文字大小 外部设置 用户通过 {@link #setCustomTextSize(float)} 进行设置【默认：数据项】
     */
    private float mCustomTextSize;

    /**
     * 控件的默认文字字体【默认】
     */
    private Typeface mDefaultTypeface;
    /**
     * 控件的[当前]文字字体【有可能是：默认的 也有可能是：外部更改后的值】【默认】
     */
    private Typeface mCurrentTypeface;
    /**
     * 控件的自定义文字字体 外部设置 用户通过 {@link #setCustomTypeface(Typeface)} 进行设置【默认：数据项】
     */
    private Typeface mCustomTypeface;

    /**
     * 控件的默认字体颜色
     */
    private int mDefaultTextColor;
    /**
     * Chosen by initTextColorResId and loaded into mDefaultTextColor only when getCurrentTextColor
     * needs the default.
     */
    private int mDefaultTextColorResId;
    /**
     * 控件的[当前]文字颜色【有可能是：默认的 也有可能是：外部更改后的值、系统开发者模式、系统深色模式】【默认】
     */
    private int mCurrentTextColor;
    /**
     * 控件的自定义文字颜色 外部设置 用户通过 {@link #setCustomTextColor(int)} 进行设置【默认：数据项】
     */
    private int mCustomTextColor;
    /**
     * 控件的系统全局主题--文字颜色
     */
    private int mGlobalThemeTextColor;

    public static final String OffsetStandardText = "A";


    /**
     * 头部图标List
     */
    private List<VIndexBarHeaderFooterIcon> mHeaderList = new ArrayList<>();
    /**
     * 尾部图标List
     */
    private List<VIndexBarHeaderFooterIcon> mFooterList = new ArrayList<>();
    /**
     * 字母List
     */
    private List<VIndexBarContent> mAlphabetList = new ArrayList<>();
    /**
     * 原始字母List
     */
    private List<VIndexBarContent> mOriginAlphabetList = new ArrayList<>();

    /**
     * 特殊列表位置
     */
    private List<Integer> specialPosList;

    /**
     * Only records resource ids or raw sizes from the TypedArray; colors and dimensions are loaded
     * later by the lazy getters, which rely on the ids set here.
     */
    public void initAttr(Context context, TypedArray ta, float density) {
        super.initAttr(context, density);
        //文字大小
        initTextSize(ta);
        //文字颜色
        initTextColorResId(ta);
        // 初始化 active 属性
        initActive(ta);
        // 初始化 hover 属性
        initHoverColorResId(ta);
    }

    private void initHoverColorResId(TypedArray ta) {
        // If the attribute is absent, the bundled hover color resource is used; the color value
        // itself is loaded later by getCurrentHoverColor.
        mDefaultHoverColorResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_hover_color_rom14_0);
    }

    /**
     * Clearing both caches makes getCurrentHoverColor reload the default from
     * mDefaultHoverColorResId. A nonzero custom hover color is kept and wins again on the next
     * call.
     */
    private void initHoverColor() {
        mCurrentHoverColor = 0;
        mDefaultHoverColor = 0;
    }

    /**
     * Width, height and radius each follow one rule. A resource reference is kept as an id.
     * Otherwise the raw dimension is read, and only when that is zero does the id switch to a
     * bundled dimen. For example, a literal dimension gives getResourceId the -1 default and a
     * nonzero pixel value, so the raw size is kept.
     */
    private void initActive(TypedArray ta) {
        // active 特效宽度
        mDefaultActiveWidthResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveWidth, -1);
        if (!ColorUtils.isValidResId(mDefaultActiveWidthResId)) {
            // The assignment inside the test stores the raw size; a nonzero value leaves the id as
            // getResourceId returned it.
            if (0 == (mDefaultActiveWidth = ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth, 0))) {
                mDefaultActiveWidthResId = R.dimen.vigour_tmbsel_active_width_rom16_0;
            }
        }
        // active 特效高度
        mDefaultActiveHeightResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveHeight, -1);
        if (!ColorUtils.isValidResId(mDefaultActiveHeightResId)) {
            if (0 == (mDefaultActiveHeight = ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight, 0))) {
                mDefaultActiveHeightResId = R.dimen.vigour_tmbsel_active_height_rom16_0;
            }
        }
        // active 特效圆角
        mDefaultActiveRadiusResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveRadius, -1);
        if (!ColorUtils.isValidResId(mDefaultActiveRadiusResId)) {
            if (0 == (mDefaultActiveRadius = ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius, 0))) {
                mDefaultActiveRadiusResId = R.dimen.vigour_tmbsel_active_radius_rom16_0;
            }
        }
        initActiveColorResId(ta);
    }

    private void initActiveColor() {
        mCurrentActiveColor = 0;
        mGlobalThemeActiveColor = 0;
        mDefaultActiveColor = 0;
    }

    /**
     * The attribute always wins when present. Only the fallback changes: ROM 14 or lower without
     * the new style uses the ROM 14 color, and otherwise FoldUtils.isPad picks between the pad and
     * the phone ROM 15 color.
     */
    private void initActiveColorResId(TypedArray ta) {
        if (FontScaleUtils.isRom14OrLower(mRomVersion) && !FontScaleUtils.isNewStyle()) {
            mDefaultActiveColorResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_active_color_rom14_0);
            return;
        }
        boolean isPad = FoldUtils.isPad();
        int defaultColor = isPad ? R.color.torviria_vindexbar_active_color_pad_rom15_0 : R.color.torviria_vindexbar_active_color_rom15_0;
        mDefaultActiveColorResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, defaultColor);
    }

    /**
     * 重置字体颜色
     */
    private void initTextColor() {
        //初始化色值
        mCurrentTextColor = 0;
        // The global theme cache is cleared too, so getCurrentTextColor loads it again if the
        // global theme is on.
        mGlobalThemeTextColor = 0;
        mDefaultTextColor = 0;
    }

    /**
     * 获取默认字体颜色 resId
     *
     * @param ta
     */
    private void initTextColorResId(TypedArray ta) {
        // This test is the logical complement of the one in initActiveColorResId, so the new-style
        // or newer-ROM case gets the ROM 15 text color.
        if (FontScaleUtils.isNewStyle() || !FontScaleUtils.isRom14OrLower(mRomVersion)) {
            mDefaultTextColorResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, R.color.torviria_vindexbar_text_color_rom15_0);
        } else {
            mDefaultTextColorResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, R.color.torviria_vindexbar_text_color);
        }
    }

    /**
     * 获取默认字体大小
     */
    private void initTextSize(TypedArray ta) {
        // text size
        mDefaultTextSizeResId = ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextSize, -1);
        // Same resource-or-raw-dimension rule as initActive; a zero or absent size falls back to
        // the bundled text size dimen.
        if (!ColorUtils.isValidResId(mDefaultTextSizeResId)) {
            if (0 == (mDefaultTextSize = ta.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize, 0))) {
                mDefaultTextSizeResId = R.dimen.vigour_tmbsel_new_text_size_rom16_0;
            }
        }
    }

    /**
     * 字体高度初始化 并计算默认item高度
     *
     * @param mPaint
     */
    public void calculateFontAndTextHeight(Paint mPaint, boolean isSimpled) {
        // The font height is |leading + ascent| + descent, cut to an int. For example, ascent
        // -30.5, descent 8.2 and leading 0 give 38.7, stored as 38. It must be set before the item
        // heights below, because they are clamped to it.
        final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        /*
            descent:负 - 相当于基线它是指基线以下的合适间距大小。这些值越小，文本间的行距越小
            ascent:正 - 相当于基线它的大小那就是多出baseline之上的距离
            top:文字的顶部（最高点）与baseline的距离
            bottom:字符的下部（最低点）与baseline的距离
            leading:两行文字间的空白距离
            ascent和descent两个值是最重要的，它们分别确定了一个文字的基本显示范围。
            baseline的初始位置是（0,0），其中descent为正，ascent为负，bottom为正，top为负。调用canvas.drawText()函数的时候第二个参数就是基线处的坐标位置。
            -ascent+descent是文本区域的高度（即一行文字的高度）。
            ascent = top - baseline，descent = bottom - baseline
            -ascent+descent+leading为行间距，leading值是行间距大小，事实上-ascent+descent+leading+下一行的-ascent即为一个baseline到另一个baseline的距离大小。这值越大，行间距就越大。
            值得注意的是descent，bottom和ascent，top的正负性。大部分时候这四个值是：top<ascent<descent<bottom，但也有不少情况下是top<ascent<bottom<descent。而在谷歌的默认字体的三种字号中，大字体Descent = Bottom，而中字体和小字体都是正常的top<ascent<descent<bottom。
            如果我们的目标是在一个固定的区域中显示下一定的文字，那么可以用“text_baseline = area_height/2 + fontMetrics.ascent – fontMetrics.descent/2;”这条公式来进行文字垂直居中。
         */

        mFontHeight = (int) (Math.abs(fontMetrics.leading + fontMetrics.ascent) + fontMetrics.descent);

        //计算出计算前的 数据项高度数值
        int rotation;
        Context applicationContext = mContext.getApplicationContext();
        // The application context is preferred for the WindowManager, and mContext is used if that
        // is null; the rotation is read only when no custom height is set.
        WindowManager systemService = (WindowManager) (applicationContext == null ? mContext : applicationContext).getSystemService(Context.WINDOW_SERVICE);
        float itemHeight;
        float fullItemHeight;
        // A nonzero custom height sets both the visible and the full item height, whatever the
        // rotation or mode.
        if (0 != mCustomItemHeight) {
            itemHeight = mCustomItemHeight;
            fullItemHeight = mCustomItemHeight;
        } else {
            rotation = systemService.getDefaultDisplay().getRotation();
            // In portrait, simple mode uses the compact height for visible items, while the full
            // height always uses the normal item height.
            itemHeight = isSimpled ? getDefaultSimpledItemHeight() : getDefaultItemHeight();
            fullItemHeight = getDefaultItemHeight();
            // At 90 or 270 degrees the normal mode switches to the landscape height, simple mode
            // keeps the compact height, and the full height becomes the landscape one.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                itemHeight = isSimpled ? getDefaultSimpledItemHeight() : getDefaultItemHeightLandscapeScreen();
                fullItemHeight = getDefaultItemHeightLandscapeScreen();
            }
        }
        // Items are never shorter than one line of text: a 20px item height with a 38px font
        // height gives 38.
        mCurrentItemHeight = Math.max(itemHeight, getFontHeight());
        // Only calculateFullListHeight reads this value, so the collapsed layout does not shrink
        // the full list height.
        mFullItemHeight = Math.max(fullItemHeight, getFontHeight());
    }

    /**
     * 计算字母列表中最大的文字宽度，不小于选中区域宽度
     *
     * @param mPaint
     * @return
     */
    public float calculateMaxTextWidth(Paint mPaint) {
        // Scans the displayed list, so placeholder entries are measured too; each width is cut to
        // an int, and an empty list returns just the active width.
        float maxContentWordWidth = 0;
        for (int i = 0, size = getAlphabetList().size(); i < size; i++) { // item
            final VIndexBarContent item = getAlphabetList().get(i);
            final int wordWidth = (int) mPaint.measureText(item != null && !TextUtils.isEmpty(item.getContent()) ? item.getContent() : DEFAULT_CONTENT);
            maxContentWordWidth = Math.max(maxContentWordWidth, wordWidth);
        }
        return Math.max(maxContentWordWidth, getCurrentActiveWidth());
    }

    /**
     * 计算数据列表项高度【可见的】
     */
    public float calculateListHeight(boolean isSimpled) {
        // getCurrentItemHeight recalculates only while its cache is zero, so isSimpled matters
        // only then; the count includes header and footer icons.
        return getCurrentItemHeight(isSimpled) * getDataListCount();
    }

    /**
     * 计算数据列表项高度【全量数据】
     */
    public float calculateFullListHeight() {
        if (VLogUtils.sIsDebugOpen) {
            VLogUtils.debug(TAG, "calculateFullListHeight mFullItemHeight=" + mFullItemHeight + ",DataListCount=" + getDataListCount());
        }
        // Uses the original alphabet count, so collapsing does not change it: 2 headers, 26
        // letters, 1 footer and a full item height of 40 give 29 * 40 = 1160.
        return mFullItemHeight * getOriginDataListCount();
    }

    /**
     * 将字母等分化
     *
     * @param originList      原字母列表
     * @param numberOfSegments 显示的分组数量
     * @return 字母等分化列表
     */
    public List<List<VIndexBarContent>> splitList(List<VIndexBarContent> originList, int numberOfSegments) {
        // Returns subList views backed by originList, not copies. numberOfSegments must be at
        // least 1, since segmentSize divides by it; changeSimpleAlphabetList always passes 1 or
        // more.
        List<List<VIndexBarContent>> result = new ArrayList<>();
        int size = originList.size();
        // Integer division, so the remainder is handled after the loop: size 10 in 3 segments
        // gives segmentSize 3.
        int segmentSize = size / numberOfSegments;
        if(VLogUtils.sIsDebugOpen){
            VLogUtils.debug(TAG, "splitList size=" + size + ",numberOfSegments=" + numberOfSegments + ",segmentSize="+segmentSize);
        }
        int temp = 0;
        // Produces exactly numberOfSegments entries; when size is smaller than the count,
        // segmentSize is 0 and every slice starts out empty.
        for (int i = 0; i < numberOfSegments; i++) {
            int start = i * segmentSize;
            int end = Math.min(start + segmentSize, size);
            result.add(originList.subList(start, end));
            temp+=segmentSize;
        }
        // temp only reaches size when the division was exact; otherwise the leftover items join
        // the last segment.
        if(temp<size){
            // For 10 items in 3 segments, the last [6,9) becomes [6,10). For 2 items in 3
            // segments, temp and segmentSize are both 0, so the last segment becomes [0,2) and
            // holds every item.
            result.set(result.size()-1, originList.subList(temp-segmentSize, size));
        }
        return result;
    }

    /**
     * 改变字母列表 为等分化 或 全量化
     *
     * @param canSimpleModel true - 等分化（实现文字省略 折起来） false - 全量模式
     * @param maxShowCountBaseParent 父布局可显示的最大数量
     */
    public void changeAlphabetListModel(boolean canSimpleModel, int maxShowCountBaseParent) {
        // Collapsing needs both permission and more than MIN_SIMPLE_NUM original letters.
        // Otherwise the displayed list is reset to a copy of the original. With fewer than two
        // special positions the displayed list is left as it was.
        int startSimplePos = 0;
        int endSimplePos = 0;
        if (VLogUtils.sIsDebugOpen) {
            VLogUtils.debug(TAG, "changeAlphabetListModel isSimpleModel=" + canSimpleModel + ",maxShowNum=" + maxShowCountBaseParent);
        }
        if (canSimpleModel && getOriginAlphabetListCount() > MIN_SIMPLE_NUM) {
            // The slots left for letters after header and footer icons, raised to at least
            // MIN_SIMPLE_NUM.
            int alphabetMaxShowNum = (maxShowCountBaseParent - getHeaderListCount() - getFooterListCount());
            if (VLogUtils.sIsDebugOpen) {
                VLogUtils.debug(TAG, "changeAlphabetListModel alphabetMaxShowNum=" + alphabetMaxShowNum + ",specialPosList=" + specialPosList.toString());
            }
            alphabetMaxShowNum = Math.max(alphabetMaxShowNum, MIN_SIMPLE_NUM);
            //特殊位置
            int headSpecialNum = 0, footerSpecialNum = 0;
            if (specialPosList != null && specialPosList.size() >= 2) {
                // Two pointers walk in from both ends of specialPosList. Each one moves past a run
                // of positions that are one apart, and each step adds to headSpecialNum.
                int l = 0, r = specialPosList.size() - 1;
                while (l <= r) {
                    boolean tmp1 = false, tmp2 = false;
                    // The first pass always moves both pointers, because l starts at 0 and r at
                    // the last index, so l - 1 and r + 1 are valid indexes afterwards.
                    if (l == 0 || (Math.abs(specialPosList.get(l) - specialPosList.get(l - 1)) == 1)) {
                        ++headSpecialNum;
                        tmp1 = true;
                        ++l;
                    }
                    if (r == specialPosList.size() - 1 || (Math.abs(specialPosList.get(r) - specialPosList.get(r + 1)) == 1)) {
                        ++headSpecialNum;
                        tmp2 = true;
                        --r;
                    }
                    if (VLogUtils.sIsDebugOpen) {
                        VLogUtils.debug(TAG, "changeAlphabetListModel left=" + l + ",right=" + r + ",findLeft=" + tmp1 + ",findRight=" + tmp2);
                    }
                    // Stops when neither end continues its run; the loop also ends once the
                    // pointers cross.
                    if (!tmp1 && !tmp2) {
                        break;
                    }
                }
                if (VLogUtils.sIsDebugOpen) {
                    VLogUtils.debug(TAG, "changeAlphabetListModel left=" + l + ",right=" + r + ",headSpecialNum=" + headSpecialNum + ",footerSpecialNum=" + footerSpecialNum);
                }
                // The position just past the leading run marks where collapsing starts, and the
                // first special position after the trailing gap marks where it ends. With "#",
                // A..Z, the special positions are [0,1,26], so start is 1, end is 26 and
                // headSpecialNum is 3.
                startSimplePos = specialPosList.get(l - 1);
                endSimplePos = specialPosList.get(r + 1);
                //剔除特殊位置
                int showNumWithoutSpecial = alphabetMaxShowNum - headSpecialNum;
                // For 27 letters with 3 specials this gives 25, then oneThirdNum 8, and the cap 8
                // - 1 + (25 - 8) / 2 = 15.
                int remainNum = getOriginAlphabetListCount() - headSpecialNum + 1;
                int oneThirdNum = remainNum / 3;
                // min(12, 15) gives 12 shown letters in the example, so
                // changeSimpleAlphabetList(12, 1, 26) is called.
                int maxStandardNum = Math.min(showNumWithoutSpecial, oneThirdNum - 1 + (remainNum - oneThirdNum) / 2);
                //左右省略逻辑
                if (maxStandardNum < 1) {
                    // When not even one letter fits under the cap, the range runs up to the last
                    // index. That last letter is then kept outside the collapsed groups, and with
                    // under two free slots the whole list from index 0 is collapsed into the limit
                    // minus two.
                    if (showNumWithoutSpecial < 2) {
                        changeSimpleAlphabetList(alphabetMaxShowNum - 2, 0, getOriginAlphabetListCount()-1);
                    } else {
                        changeSimpleAlphabetList(showNumWithoutSpecial, startSimplePos, getOriginAlphabetListCount()-1);
                    }
                } else {
                    changeSimpleAlphabetList(maxStandardNum, startSimplePos, endSimplePos);
                }
            }
        } else {
            // A new copy, so a later clear of the displayed list never empties the original list.
            mAlphabetList = new ArrayList<>(mOriginAlphabetList);
        }
    }

    /**
     * 改变成省略模式的数据列表
     *
     * @param alphabetMaxShowNum 省略后最大显示节点数
     * @param leftHighLight      左侧界限
     * @param rightHighLight     右侧界限
     */
    private void changeSimpleAlphabetList(int alphabetMaxShowNum, int leftHighLight, int rightHighLight) {
        // Items before leftHighLight and from rightHighLight on are copied as they are. The range
        // between them becomes groups of a first letter plus one placeholder, so groupSize is half
        // the limit, rounded, and at least 1. In the example, 12 gives 6 groups over A..Y
        // (4,4,4,4,4,5), which displays # A . E . I . M . Q . U . Z.
        if (VLogUtils.sIsDebugOpen) {
            VLogUtils.debug(TAG, "changeSimpleAlphabetList showNum=" + alphabetMaxShowNum + ",startPos=" + leftHighLight + ",endPos=" + rightHighLight);
        }
        //显示数量/2 作为分组数量
        int groupSize = Math.max(1, Math.round(alphabetMaxShowNum / 2f));//避免出现0去掉了常驻字母
        // 将原始字母列表切割为groupSize个组
        List<List<VIndexBarContent>> splittedLists = splitList(mOriginAlphabetList.subList(leftHighLight, rightHighLight), groupSize);
        if (VLogUtils.sIsDebugOpen) {
            VLogUtils.debug(TAG, "changeSimpleAlphabetList groupNum=" + groupSize + ",list=" + splittedLists.toString());
        }
        // 清空当前字母列表
        mAlphabetList.clear();
        //添加上左部分数据
        if (leftHighLight > 0) {
            // Copies the leading special run, for example "#" at index 0 when leftHighLight is 1.
            for (int i = 0; i < leftHighLight; i++) {
                mAlphabetList.add(mOriginAlphabetList.get(i));
            }
        }
        // 遍历每个组，添加到mAlphabetList
        for (List<VIndexBarContent> group : splittedLists) {
            // A group can be empty when there are fewer letters than groups, and then it adds
            // nothing.
            if (!group.isEmpty()) {
                // 添加第一个元素
                mAlphabetList.add(group.get(0));
                // 添加剩余元素（作为占位符）
                if (group.size() > 1) {
                    // The placeholder takes one slot for all the letters it hides.
                    VIndexBarContent sizeHolder = new VIndexBarContent(DEFAULT_PLACEHOLDER, false);
                    sizeHolder.setPlaceHolder(true);
                    // Stores a view of the original list, so the hidden letters stay the original
                    // VIndexBarContent objects.
                    sizeHolder.setPlacedContent(group.subList(1, group.size()));
                    mAlphabetList.add(sizeHolder);
                }
            }
        }
        //添加下右部分数据
        if (rightHighLight < getOriginAlphabetListCount()) {
            // rightHighLight is included in the tail, so index 26 ("Z" in the example) is shown as
            // itself.
            for (int i = rightHighLight; i < getOriginAlphabetListCount(); i++) {
                mAlphabetList.add(mOriginAlphabetList.get(i));
            }
        }
        if (VLogUtils.sIsDebugOpen) {
            VLogUtils.debug(TAG, "changeSimpleAlphabetList mAlphabetList=" + mAlphabetList);
        }
    }

    /**
     * 改变字母列表
     * @param list
     */
    public boolean setAlphabetList(List<String> list) {
        // Null becomes an empty list, and each string is wrapped as a non-special item.
        // setAlphabetContentList then marks the special items and decides whether anything
        // changed.
        if (list == null) {
            list = new ArrayList<>();
        }
        List<VIndexBarContent> newlist = new ArrayList<>();
        for (String letter : list) {
            newlist.add(new VIndexBarContent(letter, false));
        }
        return setAlphabetContentList(newlist);
    }

    /**
     * 判断是否是特殊字母
     * @param index
     * @param size
     * @param item
     * @return
     */
    private boolean isSpecial(int index, int size, VIndexBarContent item) {
        // Null or empty content is never special, even at the ends. Any other first or last item
        // always is. A middle item is special if its content is in DEFAULT_SPECIAL, or else it
        // keeps the flag it already carries.
        if((item==null||TextUtils.isEmpty(item.getContent()))){
            return false;
        }
        boolean special = index == 0 || index == size - 1;
        if (!special) {
            if (DEFAULT_SPECIAL.contains(item.getContent())) {
                special = true;
            } else
                special = item.isSpecial();
        }
        return special;
    }

    /**
     * 改变字母列表
     * @param letterBarContentList
     */
    public boolean setAlphabetContentList(List<VIndexBarContent> letterBarContentList) {
        // An identical or equal list returns false and keeps the current specialPosList and
        // displayed list. A null list is not equal, so it replaces the contents with an empty
        // list.
        if(letterBarContentList != mOriginAlphabetList && !mOriginAlphabetList.equals(letterBarContentList)) {
            if (letterBarContentList == null) {
                letterBarContentList = new ArrayList<>();
            }
            int size = letterBarContentList.size();
            VIndexBarContent item;
            //标记特殊位置
            specialPosList = new ArrayList<>();
            for (int i = 0; i <size;i++){
                item = letterBarContentList.get(i);
                // Overwrites the special flag on the caller's own items; for middle items
                // isSpecial reads the old flag first, so a flag preset by the caller survives.
                item.setSpecial(isSpecial(i, size, item));
                if(item.isSpecial()){
                    specialPosList.add(i);
                }
            }
            // The original list is the caller's list kept by reference, while the displayed list
            // is a separate copy.
            mOriginAlphabetList = letterBarContentList;
            mAlphabetList = new ArrayList<>(letterBarContentList);
            return true;
        }
        return false;
    }

    /**
     * 获取全量数据中指定位置的内容
     *
     * @return [0]字母内容 [1]头部图标 [2]尾部图标 [3]在所属列表中的位置
     */
    public Object[] getItemContentFromFullDataList(int position) {
        // Positions run over headers, then the original letters, then footers; slots that don't
        // apply stay null. With 2 headers, 26 letters and 1 footer: 1 gives header icon 1, 5 gives
        // letter index 3, 28 gives footer 0, and 29 or -1 leave all four null.
        Object[] ret = new Object[4];
        //处于头部位置
        if (position >= 0 && position < getHeaderListCount()) {
            ret[1] = getHeaderList().get(position).getBigIcon();
            ret[3] = position;
        } else if (position >= getHeaderListCount() + getOriginAlphabetListCount()) {
            // 处于尾部位置
            int temp = position - (getHeaderListCount() + getOriginAlphabetListCount());
            if (temp >= 0 && temp < getFooterListCount()) {
                ret[2] = getFooterList().get(temp).getBigIcon();
                ret[3] = temp;
            }
        } else {
            // 获取原始列表中指定位置的内容
            int temp = position - getHeaderListCount();
            if (temp >= 0 && temp < getOriginAlphabetListCount()) {
                ret[0] = getOriginAlphabetList().get(temp).getContent();
                ret[3] = temp;
            }
        }
        return ret;
    }

    /**
     * 得到字母列表
     *
     * @return
     */
    public List<VIndexBarContent> getAlphabetList() {
        // Returns the live displayed list, which changeSimpleAlphabetList clears and refills in
        // place.
        return mAlphabetList;
    }

    /**
     * 得到字母个数
     *
     * @return
     */
    public int getAlphabetListCount() {
        if (mAlphabetList == null) {
            return 0;
        }
        return mAlphabetList.size();
    }

    /**
     * 获得字体高度
     *
     * @return
     */
    public float getFontHeight() {
        return mFontHeight;
    }

    /**
     * 得到 当前的item高度
     *
     * @return
     */
    public float getCurrentItemHeight(boolean isSimpled) {
        // The height is cached, so after the first call isSimpled is ignored until the cache is
        // set back to zero. It uses the same rotation and mode rule as calculateFontAndTextHeight,
        // and mFontHeight stays 0 until that method has run.
        if (0 == mCurrentItemHeight) {
            float itemHeight = 0;
            if (0 != mCustomItemHeight) {
                itemHeight = mCustomItemHeight;
            } else {
                int rotation;
                Context applicationContext = mContext.getApplicationContext();
                WindowManager systemService = (WindowManager) (applicationContext == null ? mContext : applicationContext).getSystemService(Context.WINDOW_SERVICE);
                rotation = systemService.getDefaultDisplay().getRotation();
                itemHeight = isSimpled ? getDefaultSimpledItemHeight() : getDefaultItemHeight();
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    itemHeight = isSimpled ? getDefaultSimpledItemHeight() : getDefaultItemHeightLandscapeScreen();
                }
            }
            mCurrentItemHeight = Math.max(itemHeight, mFontHeight);//解决item间距过小
        }
        return mCurrentItemHeight;
    }

    public float getCustomItemHeight() {
        return mCustomItemHeight;
    }

    /**
     * 设置当前的item高度
     *
     * @param currentItemHeight
     * @return
     */
    public boolean setCurrentItemHeight(float currentItemHeight) {
        // Always returns true, unlike the other setters here, which report whether the value
        // changed; passing 0 makes the next getter call recalculate.
        if (mCurrentItemHeight != currentItemHeight) {
            mCurrentItemHeight = currentItemHeight;
        }
        return true;
    }

    /**
     * 设置自定义item高度
     *
     * @param customItemHeight
     * @return
     */
    public boolean setCustomItemHeight(float customItemHeight) {
        // Also overwrites the current height. Passing 0 clears both, so defaults apply on the next
        // recalculation.
        if (mCustomItemHeight != customItemHeight) {
            mCustomItemHeight = customItemHeight;
        }
        return setCurrentItemHeight(customItemHeight);
    }

    /**
     * 设置自定义item高度【单位：dp】
     *
     * @param dp
     */
    public boolean setCustomItemHeightDensity(float dp) {
        // Converts with the inherited density: 24dp at density 3 gives 72px.
        return setCustomItemHeight(dp * mDensity);
    }

    /**
     * 设置自定义字体大小
     *
     * @param defaultResId 字体大小
     * @return
     */
    public boolean setCustomTextSize(float defaultResId) {
        // The argument is stored as a size in pixels, not looked up as a resource; the result
        // tells whether the current size changed.
        if (mCustomTextSize != defaultResId) {
            mCustomTextSize = defaultResId;
        }
        return setCurrentTextSize(defaultResId);
    }

    /**
     * 设置单位为dp字体大小
     *
     * @param dp
     */
    public boolean setCustomTextSizeDensity(float dp) {
        // dp times mDensity, as for the other Density setters.
        return setCustomTextSize(dp * mDensity);
    }

    /**
     * 设置当前字体大小
     *
     * @param defaultTextSize
     */
    public boolean setCurrentTextSize(float defaultTextSize) {
        // true only on a real change, so callers can tell whether anything differs.
        if (mCurrentTextSize != defaultTextSize) {
            mCurrentTextSize = defaultTextSize;
            return true;
        }
        return false;
    }

    /**
     * 获取当前字体大小
     *
     * @return
     */
    public float getCurrentTextSize() {
        // The custom size wins over the default, which comes either from the raw attribute or from
        // mDefaultTextSizeResId when that is not -1. If everything is zero, 0 is returned and
        // resolved again on the next call.
        if (0 == mCurrentTextSize) {
            if (0 != mCustomTextSize) {
                mCurrentTextSize = mCustomTextSize;
            } else {
                if (0 == mDefaultTextSize && -1 != mDefaultTextSizeResId) {
                    mDefaultTextSize = getDimension(mDefaultTextSizeResId);
                }
                mCurrentTextSize = mDefaultTextSize;
            }
        }
        return mCurrentTextSize;
    }

    /**
     * 设置当前字体
     *
     * @param defaultTypeface
     * @return
     */
    public boolean setCurrentTypeface(Typeface defaultTypeface) {
        // Compares by reference, so an equal but separate Typeface still counts as a change.
        if (mCurrentTypeface != defaultTypeface) {
            mCurrentTypeface = defaultTypeface;
            return true;
        }
        return false;
    }

    /**
     * 设置自定义字体
     *
     * @param defaultTypeface
     * @return
     */
    public boolean setCustomTypeface(Typeface defaultTypeface) {
        // The custom typeface also becomes the current one; passing null lets getCurrentTypeface
        // fall back to the default.
        if (mCustomTypeface != defaultTypeface) {
            mCustomTypeface = defaultTypeface;
        }
        return setCurrentTypeface(defaultTypeface);
    }

    /**
     * 获取当前字体
     *
     * @return
     */
    public Typeface getCurrentTypeface() {
        // The custom typeface takes precedence over the weight-based default.
        if (mCurrentTypeface == null) {
            if (mCustomTypeface != null) {
                mCurrentTypeface = mCustomTypeface;
            } else {
                mCurrentTypeface = getDefaultTypeface();
            }
        }
        return mCurrentTypeface;
    }

    /**
     * 将当前文字大小、颜色、字体设置到画笔
     *
     * @param viewPaint
     */
    public void additionalPaintTxtConfig(Paint viewPaint) {
        // A null paint is ignored; each getter resolves its value lazily before it is applied.
        if (viewPaint != null) {
            viewPaint.setTextSize(getCurrentTextSize());
            viewPaint.setColor(getCurrentTextColor());
            viewPaint.setTypeface(getCurrentTypeface());
        }
    }

    /**
     * 设置字体颜色
     *
     * @param currentTextColor
     * @return
     */
    public boolean setCurrentTextColor(int currentTextColor) {
        if (mCurrentTextColor != currentTextColor) {
            mCurrentTextColor = currentTextColor;
            return true;
        }
        return false;
    }

    /**
     * 设置自定义字体颜色
     *
     * @param customTextColor
     * @return
     */
    public boolean setCustomTextColor(int customTextColor) {
        // The custom color also becomes current at once; 0 clears it.
        if (mCustomTextColor != customTextColor) {
            mCustomTextColor = customTextColor;
        }
        return setCurrentTextColor(customTextColor);
    }

    /**
     * 获取字体颜色
     *
     * @return
     */
    public int getCurrentTextColor() {
        // Order is global theme, then custom, then default. Because 0 means unresolved, a color
        // whose int value is 0 is never cached and is resolved again on every call.
        if (mCurrentTextColor == 0) {//0是R.color.transparent
            // While the global theme is on, a custom text color is not used.
            if (VPadUtils.isGlobalThemeEnabled(mContext)) {
                if (mGlobalThemeTextColor == 0) {//0是R.color.transparent
                    mGlobalThemeTextColor = ColorUtils.getColor(mContext, R.color.torviria_vindexbar_text_color_rom15_0);
                }
                mCurrentTextColor = mGlobalThemeTextColor;
            } else {
                if (mCustomTextColor != 0) {//0是R.color.transparent
                    mCurrentTextColor = mCustomTextColor;
                } else {
                    if (mDefaultTextColor == 0) {//0是R.color.transparent
                        mDefaultTextColor = ColorUtils.getColor(mContext, mDefaultTextColorResId);
                    }
                    mCurrentTextColor = mDefaultTextColor;
                }
            }
        }
        return mCurrentTextColor;
    }

    /**
     * 触底选中区域色块高度【小数据项高度】
     *
     * @return
     */
    public float getCurrentActiveHeight() {
        // The custom value wins over the default, which comes from the raw attribute or is loaded
        // from mDefaultActiveHeightResId unless that is -1.
        if (0 == mCurrentActiveHeight) {
            if (0 != mCustomActiveHeight) {
                mCurrentActiveHeight = mCustomActiveHeight;
            } else {
                if (0 == mDefaultActiveHeight && -1 != mDefaultActiveHeightResId) {
                    mDefaultActiveHeight = getDimension(mDefaultActiveHeightResId);
                }
                mCurrentActiveHeight = mDefaultActiveHeight;
            }
        }
        return mCurrentActiveHeight;
    }

    /**
     * 触底选中区域色块高度设置【数据项时】
     *
     * @param currentActiveHeight
     */
    public boolean setCurrentActiveHeight(float currentActiveHeight) {
        // Setting 0 makes the next getCurrentActiveHeight resolve the value again.
        if (mCurrentActiveHeight != currentActiveHeight) {
            mCurrentActiveHeight = currentActiveHeight;
            return true;
        }
        return false;
    }

    /**
     * 设置数据项时-选中区域外观-高度
     */
    public boolean setCustomActiveHeight(float currentActiveHeightCustom) {
        // Updates the custom and the current value together; 0 clears both.
        if (mCustomActiveHeight != currentActiveHeightCustom) {
            mCustomActiveHeight = currentActiveHeightCustom;
        }
        return setCurrentActiveHeight(currentActiveHeightCustom);
    }

    /**
     * 设置【数据项时】-选中区域外观-高度【单位：dp】
     *
     * @param dp
     */
    public boolean setCustomActiveHeightDensity(float dp) {
        // dp times mDensity; 10dp at density 2.5 gives 25px.
        return setCustomActiveHeight(dp * mDensity);
    }

    /**
     * 触底选中区域色块圆角【小数据项高度】
     *
     * @return
     */
    public float getCurrentActiveRadius() {
        // Same resolution order as the active height, using the radius fields and id.
        if (0 == mCurrentActiveRadius) {
            if (0 != mCustomActiveRadius) {
                mCurrentActiveRadius = mCustomActiveRadius;
            } else {
                if (0 == mDefaultActiveRadius && -1 != mDefaultActiveRadiusResId) {
                    mDefaultActiveRadius = getDimension(mDefaultActiveRadiusResId);
                }
                mCurrentActiveRadius = mDefaultActiveRadius;
            }
        }
        return mCurrentActiveRadius;
    }

    /**
     * 触底选中区域色块圆角设置【数据项时】
     *
     * @param currentActiveRadius
     */
    public boolean setCurrentActiveRadius(float currentActiveRadius) {
        // Setting 0 makes the radius resolve again on the next read.
        if (mCurrentActiveRadius != currentActiveRadius) {
            mCurrentActiveRadius = currentActiveRadius;
            return true;
        }
        return false;
    }

    /**
     * 设置数据项时-选中区域外观-圆角
     */
    public boolean setCustomActiveRadius(float currentActiveRadiusCustom) {
        // Updates the custom and the current radius together.
        if (mCustomActiveRadius != currentActiveRadiusCustom) {
            mCustomActiveRadius = currentActiveRadiusCustom;
        }
        return setCurrentActiveRadius(currentActiveRadiusCustom);
    }

    /**
     * 数据项时-选中区域外观 【圆角】【单位：dp】
     *
     * @param dp
     */
    public boolean setCustomActiveRadiusDensity(float dp) {
        // dp times mDensity.
        return setCustomActiveRadius(dp * mDensity);
    }

    /**
     * 触底选中区域色块宽度【小数据项高度】
     *
     * @return
     */
    public float getCurrentActiveWidth() {
        // Same order as height and radius; calculateMaxTextWidth uses this width as its lower
        // bound.
        if (0 == mCurrentActiveWidth) {
            if (0 != mCustomActiveWidth) {
                mCurrentActiveWidth = mCustomActiveWidth;
            } else {
                if (0 == mDefaultActiveWidth && -1 != mDefaultActiveWidthResId) {
                    mDefaultActiveWidth = getDimension(mDefaultActiveWidthResId);
                }
                mCurrentActiveWidth = mDefaultActiveWidth;
            }

        }
        return mCurrentActiveWidth;
    }

    /**
     * 触底选中区域色块宽度设置【数据项时】
     *
     * @param currentActiveWidth
     */
    public boolean setCurrentActiveWidth(float currentActiveWidth) {
        // Setting 0 makes the width resolve again on the next read.
        if (mCurrentActiveWidth != currentActiveWidth) {
            mCurrentActiveWidth = currentActiveWidth;
            return true;
        }
        return false;
    }

    /**
     * 设置数据项时-选中区域外观-宽度
     */
    public boolean setCustomActiveWidth(float currentActiveWidthCustom) {
        // Updates the custom and the current width together.
        if (mCustomActiveWidth != currentActiveWidthCustom) {
            mCustomActiveWidth = currentActiveWidthCustom;
        }
        return setCurrentActiveWidth(currentActiveWidthCustom);
    }

    /**
     * 数据项时-选中区域外观 【宽度】【单位：dp】
     *
     * @param dp
     */
    public boolean setCustomActiveWidthDensity(float dp) {
        // dp times mDensity.
        return setCustomActiveWidth(dp * mDensity);
    }

    /**
     * 触底选中区域色块颜色【小数据项高度】
     * <p>
     * 1.优先判断是否获取全局色
     * 2.获取自定义的色【自定义】
     * 3.最后是获取默认的色值
     * <p>
     * 等同于
     * 1.mCurrentActiveColor = mGlobalThemeActiveColor || CustomActiveColor? :    DefaultActiveColor;
     *
     * @return int 色值 或者 R.color.transparent
     */
    public int getCurrentActiveColor() {
        // Under the global theme a fixed ROM 14 active color resource is used, whatever
        // mDefaultActiveColorResId holds.
        if (mCurrentActiveColor == 0) {
            if (VPadUtils.isGlobalThemeEnabled(mContext)) {
                if (mGlobalThemeActiveColor == 0) {
                    mGlobalThemeActiveColor = ColorUtils.getColor(mContext, R.color.torviria_vindexbar_active_color_rom14_0);
                }
                mCurrentActiveColor = mGlobalThemeActiveColor;
            } else {
                if (mCustomActiveColor != 0) {
                    mCurrentActiveColor = mCustomActiveColor;
                } else {
                    if (mDefaultActiveColor == 0) {
                        mDefaultActiveColor = ColorUtils.getColor(mContext, mDefaultActiveColorResId);
                    }
                    mCurrentActiveColor = mDefaultActiveColor;
                }
            }
        }
        return mCurrentActiveColor;
    }

    /**
     * Returns whether the cached active color changed; 0 makes it resolve again.
     */
    public boolean setCurrentActiveColor(int currentActiveColor) {
        if (mCurrentActiveColor != currentActiveColor) {
            mCurrentActiveColor = currentActiveColor;
            return true;
        }
        return false;
    }

    /**
     * The custom color also becomes current at once, but the global theme still wins if the cache
     * is later cleared.
     */
    public boolean setCustomActiveColor(int currentActiveColor) {
        if (mCustomActiveColor != currentActiveColor) {
            mCustomActiveColor = currentActiveColor;
        }
        return setCurrentActiveColor(currentActiveColor);
    }

    /**
     * Unlike text and active colors, hover has no global theme step: only custom, then default.
     */
    public int getCurrentHoverColor() {
        if (mCurrentHoverColor == 0) {
            if (mCustomHoverColor != 0) {
                mCurrentHoverColor = mCustomHoverColor;
            } else {
                if (mDefaultHoverColor == 0) {
                    mDefaultHoverColor = ColorUtils.getColor(mContext, mDefaultHoverColorResId);
                }
                mCurrentHoverColor = mDefaultHoverColor;
            }
        }
        return mCurrentHoverColor;
    }

    /**
     * Returns whether the cached hover color changed.
     */
    public boolean setCurrentHoverColor(int currentHoverColor) {
        if (mCurrentHoverColor != currentHoverColor) {
            mCurrentHoverColor = currentHoverColor;
            return true;
        }
        return false;
    }

    /**
     * Updates the custom and the current hover color together.
     */
    public boolean setCustomHoverColor(int currentHoverColor) {
        if (mCustomHoverColor != currentHoverColor) {
            mCustomHoverColor = currentHoverColor;
        }
        return setCurrentHoverColor(currentHoverColor);
    }

    /**
     * Loaded only while the cache is zero; setDensity clears it.
     */
    private float getDefaultHFIconWidth() {
        if (0 == mDefaultHFIconWidth) {
            mDefaultHFIconWidth = getDimension(R.dimen.vigour_tmbsel_top_and_bottom_icon_width_rom16_0);
        }
        return mDefaultHFIconWidth;
    }

    /**
     * Loaded only while the cache is zero; setDensity clears it.
     */
    private float getDefaultHFIconHeight() {
        if (0 == mDefaultHFIconHeight) {
            mDefaultHFIconHeight = getDimension(R.dimen.vigour_tmbsel_top_and_bottom_icon_height_rom16_0);
        }
        return mDefaultHFIconHeight;
    }

    /**
     * A nonzero custom height wins; otherwise the bundled default is used.
     */
    public float getCurrentHFIconHeight() {
        if (0 == mCurrentHFIconHeight) {
            if (0 == mCustomHFIconHeight) {
                mCurrentHFIconHeight = getDefaultHFIconHeight();
            } else {
                mCurrentHFIconHeight = mCustomHFIconHeight;
            }
        }
        return mCurrentHFIconHeight;
    }

    /**
     * A nonzero custom width wins; otherwise the bundled default is used.
     */
    public float getCurrentHFIconWidth() {
        if (0 == mCurrentHFIconWidth) {
            if (0 == mCustomHFIconWidth) {
                mCurrentHFIconWidth = getDefaultHFIconWidth();
            } else {
                mCurrentHFIconWidth = mCustomHFIconWidth;
            }
        }
        return mCurrentHFIconWidth;
    }

    /**
     * Returns whether the cached icon height changed.
     */
    public boolean setCurrentHFIconHeight(float currentHFIconHeight) {
        if (mCurrentHFIconHeight != currentHFIconHeight) {
            mCurrentHFIconHeight = currentHFIconHeight;
            return true;
        }
        return false;
    }

    /**
     * Returns whether the cached icon width changed.
     */
    public boolean setCurrentHFIconWidth(float currentHFIconWidth) {
        if (mCurrentHFIconWidth != currentHFIconWidth) {
            mCurrentHFIconWidth = currentHFIconWidth;
            return true;
        }
        return false;
    }

    /**
     * Updates the custom and the current icon width together.
     */
    public boolean setCustomHFIconWidth(float itemIconWidth) {
        if (mCustomHFIconWidth != itemIconWidth) {
            mCustomHFIconWidth = itemIconWidth;
        }
        return setCurrentHFIconWidth(itemIconWidth);
    }

    /**
     * dp times mDensity.
     */
    public boolean setCustomHFIconWidthDensity(float dp) {
        return setCustomHFIconWidth(dp * mDensity);
    }

    /**
     * Updates the custom and the current icon height together.
     */
    public boolean setCustomHFIconHeight(float itemIconHeight) {
        if (mCustomHFIconHeight != itemIconHeight) {
            mCustomHFIconHeight = itemIconHeight;
        }
        return setCurrentHFIconHeight(itemIconHeight);
    }

    /**
     * dp times mDensity.
     */
    public boolean setCustomHFIconHeightDensity(float dp) {
        return setCustomHFIconHeight(dp * mDensity);
    }

    /**
     * 设置密度
     *
     * @param mDensity
     * @return
     */
    @Override
    public boolean setDensity(float mDensity) {
        // Acts only when the base class reports a change. Sizes loaded from resources are set back
        // to zero so the getters reload them. Raw attribute sizes (id -1), custom values,
        // mCurrentItemHeight and the current icon sizes are not touched.
        boolean ret = super.setDensity(mDensity);
        if (ret) {
            mDefaultItemHeight = 0;//密度变化需要重新计算
            mDefaultItemHeightLandscapeScreen = 0;//密度变化需要重新计算
            mDefaultSimpledItemHeight = 0;//密度变化需要重新计算
            // A -1 id means the size came as a raw attribute value with no resource to reload, so
            // it is kept.
            if (-1 != mDefaultTextSizeResId) {
                mDefaultTextSize = 0;//密度变化需要重新计算
                mCurrentTextSize = 0;//密度变化需要重新计算
            }
            if (-1 != mDefaultActiveWidthResId) {
                mDefaultActiveWidth = 0;
                mCurrentActiveWidth = 0;
            }
            if (-1 != mDefaultActiveHeightResId) {
                mDefaultActiveHeight = 0;
                mCurrentActiveHeight = 0;
            }
            if (-1 != mDefaultActiveRadiusResId) {
                mDefaultActiveRadius = 0;
                mCurrentActiveRadius = 0;
            }
            // The icon defaults always come from resources, so they are always cleared.
            mDefaultHFIconWidth = 0;
            mDefaultHFIconHeight = 0;
        }
        return ret;
    }

    /**
     * 设置头部图标list
     *
     * @param headList
     */
    public boolean setHeaderList(List<VIndexBarHeaderFooterIcon> headList) {
        // An identical or equal list returns false. Otherwise the list is kept by reference, with
        // null replaced by an empty list.
        if(mHeaderList != headList && !mHeaderList.equals(headList)){
            mHeaderList = headList == null ? new ArrayList<VIndexBarHeaderFooterIcon>() : headList;
            return true;
        }
        return false;
    }

    /**
     * 设置尾部图标list
     *
     * @param footList
     */
    public boolean setFooterList(List<VIndexBarHeaderFooterIcon> footList) {
        // Same change test and null handling as setHeaderList.
        if(mFooterList != footList && !mFooterList.equals(footList)){
            mFooterList = footList == null ? new ArrayList<VIndexBarHeaderFooterIcon>() : footList;
            return true;
        }
        return false;
    }

    /**
     * 得到数据列表项数
     *
     * @return
     */
    public int getDataListCount() {
        // Uses the displayed alphabet, so collapsing reduces this count and with it
        // calculateListHeight.
        return getHeaderListCount() + getAlphabetListCount() + getFooterListCount();
    }

    /**
     * 得到原始数据列表项数
     *
     * @return
     */
    public int getOriginDataListCount() {
        // Uses the original alphabet, matching the positions that getItemContentFromFullDataList
        // accepts.
        return getHeaderListCount() + getOriginAlphabetListCount() + getFooterListCount();
    }

    /**
     * 得到头部图标项数
     *
     * @return
     */
    public int getHeaderListCount() {
        if (mHeaderList == null) {
            return 0;
        }
        return mHeaderList.size();
    }

    /**
     * 得到头部图标列表
     *
     * @return
     */
    public List<VIndexBarHeaderFooterIcon> getHeaderList() {
        return mHeaderList;
    }

    /**
     * 得到尾部图标项数
     *
     * @return
     */
    public int getFooterListCount() {
        if (mFooterList == null) {
            return 0;
        }
        return mFooterList.size();
    }

    public List<VIndexBarHeaderFooterIcon> getFooterList() {
        return mFooterList;
    }

    /**
     * 得到原始字母列表
     *
     * @return
     */
    public List<VIndexBarContent> getOriginAlphabetList() {
        return mOriginAlphabetList;
    }

    /**
     * 得到原始字母个数
     *
     * @return
     */
    public int getOriginAlphabetListCount() {
        if (mOriginAlphabetList == null) {
            return 0;
        }
        return mOriginAlphabetList.size();
    }

    /**
     * The compact item height for simple mode, loaded lazily and cleared by setDensity.
     */
    private float getDefaultSimpledItemHeight() {
        if (0 == mDefaultSimpledItemHeight) {
            mDefaultSimpledItemHeight = getDimension(R.dimen.vigour_tmbsel_simpled_mode_text_height_rom16_0);
        }
        return mDefaultSimpledItemHeight;
    }

    /**
     * The portrait item height, loaded lazily and cleared by setDensity.
     */
    private float getDefaultItemHeight() {
        if (0 == mDefaultItemHeight) {
            mDefaultItemHeight = getDimension(R.dimen.vigour_tmbsel_text_height_rom16_0);
        }
        return mDefaultItemHeight;
    }

    /**
     * 获得数据项横屏时 item默认高度
     *
     * @return
     */
    private float getDefaultItemHeightLandscapeScreen() {
        // Cached like the other item heights; zero means it is loaded again.
        if (0 == mDefaultItemHeightLandscapeScreen) {
            mDefaultItemHeightLandscapeScreen = getDimension(R.dimen.vigour_tmbsel_landscape_text_height_rom16_0);
        }
        return mDefaultItemHeightLandscapeScreen;
    }

    /**
     * Weight 700 when the platform's fontWeightAdjustment is positive, else 500 when
     * isDomesticStyle is true, else 400. The result is cached once and is not cleared by
     * setDensity or resetToDefaultColor.
     */
    private Typeface getDefaultTypeface() {
        if (mDefaultTypeface == null) {
            final int fontWeightAdjustment = mContext.getResources().getConfiguration().fontWeightAdjustment;
            int shouldFontStyle = 400;
            if (fontWeightAdjustment > 0) {
                shouldFontStyle = 700;
            } else if (isDomesticStyle()) {
                shouldFontStyle = 500;
            }
            mDefaultTypeface = ViewUtils.getFontWeightTypeface(shouldFontStyle);
        }
        return mDefaultTypeface;
    }

    /**
     * 控件还原至默认颜色
     */
    public void resetToDefaultColor() {
        //初始化色值
        initTextColor();
        // 初始化 选中色
        initActiveColor();
        // 初始化 Hover 色
        initHoverColor();
    }

}
