/*
 * Records, for each view, the resource ids of background, text colour, text size and image source
 * read from styled attributes, and later resolves the recorded ids again against the view's
 * current Resources. parserAttrIds fills the BaseViewAttr that ParserUtil returns, keeping the
 * first nonzero id for each attribute. onConfigurationChanged compares fresh screen and uiMode
 * strings with those stored in the attr's Config, posts the update methods of each active group to
 * the view's queue, and then stores the new strings. onApplyView walks a view tree and reapplies
 * only recorded sizes, synchronously.
 */
package com.torviria.resmap.attr;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.Objects;

/**
 * 记录 view 属性的资源 id，配置变化时按记录重新应用 background、size、padding、margin、textSize、textColor、src
 */
public class ConfigAttrParser implements BaseAttrParser<View>{

    private static final String TAG = "ConfigAttrParser";

    /**
     * The array is expected to come from getStyleableAttr(), since every index read here is an
     * R.styleable.ViewAttr index; views with no BaseViewAttr record nothing.
     */
    @Override
    public void parserAttrIds(View view, TypedArray array, ResourcesBridge resourcesBridge) {
        BaseViewAttr viewAttr = ParserUtil.getBaseViewAttr(view);
        if (viewAttr == null) {
            return;
        }
        // getResourceId returns 0 when the attribute is absent or is a literal value rather than a
        // reference, so literal backgrounds are never recorded and never reapplied.
        int resId = array.getResourceId(R.styleable.ViewAttr_android_background, 0);
        // Only the first valid id is kept: a nonzero recorded background is not overwritten, so
        // parsing the same view again cannot replace it.
        if (ParserUtil.isValidResId(resId)) {
            // 记录背景
            if (viewAttr.getBackground() == 0) {
                viewAttr.setBackground(resId);
            }
        }

        // Both helpers run for every view and do their own type checks, so a plain View records
        // only its background.
        parserTextViewAttr(view, array, viewAttr);

        parserImageViewAttr(view, array, viewAttr);
    }

    private void parserTextViewAttr(View view, TypedArray array, BaseViewAttr viewAttr) {
        // 解析字色
        if (view instanceof TextView) {
            // Both the view and the attr type must match; a TextView whose attr is not a
            // TextViewAttr records no text colour.
            int textColor = array.getResourceId(R.styleable.ViewAttr_android_textColor, 0);
            if (ParserUtil.isValidResId(textColor) && viewAttr instanceof TextViewAttr) {
                // 记录字色
                TextViewAttr textViewAttr = (TextViewAttr) viewAttr;
                if (textViewAttr.getTextColor() == 0) {
                    textViewAttr.setTextColor(textColor);
                }
            }

            // Text size is read as a resource id too, so a literal such as 14sp yields 0 and is
            // left alone on later configuration changes.
            int textSize = array.getResourceId(R.styleable.ViewAttr_android_textSize, 0);
            if (ParserUtil.isValidResId(textSize) && viewAttr instanceof TextViewAttr) {
                // 记录字体大小
                TextViewAttr textViewAttr = (TextViewAttr) viewAttr;
                if (textViewAttr.getTextSize() == 0) {
                    textViewAttr.setTextSize(textSize);
                }
            }
        }
    }

    private void parserImageViewAttr(View view, TypedArray array, BaseViewAttr viewAttr) {
        if (view instanceof ImageView) {
            // As with background, only a referenced src is recorded, and only on the first parse
            // that finds one.
            int src = array.getResourceId(R.styleable.ViewAttr_android_src, 0);
            if (ParserUtil.isValidResId(src) && viewAttr instanceof ImageViewAttr) {
                // 记录前景
                ImageViewAttr imageViewAttr = (ImageViewAttr) viewAttr;
                if (imageViewAttr.getSrc() == 0) {
                    imageViewAttr.setSrc(src);
                }
            }
        }
    }

    /**
     * 属性发生变化时，可以发起检测，是否给 view 属性进行变更
     *
     * @param view
     */
    public static void onConfigurationChanged(View view) {
        // Checks both the screen and the uiMode changes.
        onConfigurationChanged(view, true, true);
    }

    /**
     * 属性发生变化时，可以发起检测，是否给 view 属性进行变更
     *
     * @param checkUiMode 是否检测 uiMode 变化
     * @param checkScreen 是否检测屏幕信息变化
     */
    public static void onConfigurationChanged(View view, boolean checkUiMode, boolean checkScreen) {
        // 获取 view 的 viewAttr 控制属性
        BaseViewAttr viewAttr = ParserUtil.getBaseViewAttr(view);
        // Views that were never parsed have no attr, so configuration changes do nothing for them.
        if (viewAttr == null) {
            return;
        }

        // 判断 Screen 是否发生改变，发生改变则更新 size、padding、margin、textSize
        String screenInfo = BaseViewAttr.Config.getScreenInfo(view);
        // Objects.equals treats two nulls as equal. The new screen string is stored right after
        // posting, before the posted work runs, so a second call with the same screen posts
        // nothing more.
        if (checkScreen && !Objects.equals(screenInfo, viewAttr.getConfig().getScreen())) {
            // size
            if (ViewAttrConstant.isActive(viewAttr.getSizeActiveMode())) {
                // Each update is posted rather than run inline, so it runs later on the view's
                // message queue and reads the recorded ids at that time.
                view.post(() -> onSizeChanged(view, viewAttr));
            }
            // padding
            if (ViewAttrConstant.isActive(viewAttr.getPaddingActiveMode())) {
                view.post(() -> onPaddingChanged(view, viewAttr));
            }
            // margin
            if (ViewAttrConstant.isActive(viewAttr.getMarginActiveMode())) {
                view.post(() -> onMarginChanged(view, viewAttr));
            }
            // textSize
            if (viewAttr instanceof TextViewAttr && view instanceof TextView && ViewAttrConstant.isActive(((TextViewAttr) viewAttr).getTextSizeActiveMode())) {
                // Text size is refreshed only when the view is a TextView and its attr is a
                // TextViewAttr with an active text-size mode.
                view.post(() -> onTextSizeChanged((TextView) view, viewAttr));
            }
            // 更新记录
            viewAttr.getConfig().setScreen(screenInfo);
        }

        // 判断 uiMode 模式是否发生更改，发生变化则更新 background、textColor、image
        String uiMode = BaseViewAttr.Config.getUiModeInfo(view);
        // A uiMode change refreshes the background of any view, but text colour only for TextViews
        // and src only for ImageViews.
        if (checkUiMode && !Objects.equals(uiMode, viewAttr.getConfig().getUiMode())) {
            if (ViewAttrConstant.isActive(viewAttr.getBackgroundActiveMode())) {
                view.post(() -> onBackgroundChanged(view, viewAttr));
            }
            if (view instanceof TextView) {
                // 字体健重新进行变色
                if (viewAttr instanceof TextViewAttr && ViewAttrConstant.isActive(((TextViewAttr) viewAttr).getTextColorActiveMode())) {
                    view.post(() -> onTextColorChanged((TextView) view, viewAttr));
                }
            } else if (view instanceof ImageView) {
                // 图片重新变更图片
                if (viewAttr instanceof ImageViewAttr && ViewAttrConstant.isActive(((ImageViewAttr) viewAttr).getSrcActiveMode())) {
                    view.post(() -> onImageViewChanged((ImageView) view, viewAttr));
                }
            }
            // 更新记录
            viewAttr.getConfig().setUiMode(uiMode);
        }
    }

    /**
     * 刷新 view 及其所有子 view 的 size 属性
     * @param view
     */
    public static void onApplyView(View view) {
        // A ViewGroup is handled recursively; any other view is handled alone.
        if(view instanceof ViewGroup) {
            applyViewGroup((ViewGroup)view);
        } else {
            onApplySubView(view);
        }
    }

    /**
     * 向 ViewGroup 发起属性变更
     * @param viewGroup
     */
    private static void applyViewGroup(ViewGroup viewGroup) {
        // 处理自身信息
        int childCount = viewGroup.getChildCount();
        // The parent is handled before its children, depth-first, so the recursion goes as deep as
        // the tree.
        onApplySubView(viewGroup);
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof ViewGroup) {
                applyViewGroup((ViewGroup)child);
            } else {
                onApplySubView(child);
            }
        }
    }

    /**
     * 向子 view 发起属性变更
     * @param view
     */
    private static void onApplySubView(View view) {
        // 获取子 View 的 BaseViewAttr 属性信息
        BaseViewAttr baseViewAttr = ParserUtil.getBaseViewAttr(view);

        // 只刷新 size 属性
        if (baseViewAttr != null && ViewAttrConstant.isActive(baseViewAttr.getSizeActiveMode())) {
            // Runs at once, unlike the posted updates in onConfigurationChanged; views without an
            // active size mode are skipped.
            onSizeChanged(view, baseViewAttr);
        }

    }

    /**
     * 按记录的资源重新设置背景
     * @param view
     * @param baseViewAttr
     */
    private static void onBackgroundChanged(View view, BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        // When isGlobalTheme is on and a valid global id exists, it takes precedence; otherwise
        // the local id is used, and if neither is valid the background is left as it is.
        if (ViewAttrConstant.isGlobalTheme && ParserUtil.isValidResId(baseViewAttr.getGlobalBackground())) {
            view.setBackground(resources.getDrawable(baseViewAttr.getGlobalBackground()));
            VLogUtils.i(TAG, "onBackgroundChanged(), global [config-changed] view:" + view);
        } else if (ParserUtil.isValidResId(baseViewAttr.getBackground())) {
            view.setBackground(resources.getDrawable(baseViewAttr.getBackground()));
            VLogUtils.i(TAG, "onBackgroundChanged(), [config-changed] view:" + view);
        }
        // updateBlur is called even when no background was set above.
        if(view instanceof IUpdateBlur){
            ((IUpdateBlur) view).updateBlur();
        }
    }

    private static void onMarginChanged(View view, BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        int top = 0, bottom = 0, start = 0, end = 0;
        ParserUtil.EdgeParam margin = baseViewAttr.getMargins();
        // A valid edge id, when useEdge is set, sets all four margins. Otherwise, if any of the
        // six side ids is valid, each side is resolved separately and an unset side becomes 0; for
        // example, a valid top with bottom = 0 clears any existing bottom margin.
        if (margin.useEdge && ParserUtil.isValidResId(margin.edge)) {
            // 使用四边的整边设置
            top = bottom = start = end = getDimen(resources, margin.edge);
        } else if (isValidResId(margin.left, margin.right, margin.top, margin.bottom, margin.start, margin.end)) {
            // 默认使用四边设置
            top = getDimen(resources, margin.top);
            bottom = getDimen(resources, margin.bottom);
            if (margin.fitRtl) {
                // 开启 fitRtl 值，即使用 fitRtl 的新方式进行取值
                start = getDimen(resources, margin.start);
                end = getDimen(resources, margin.end);
            } else {
                start = getDimen(resources, margin.left);
                end = getDimen(resources, margin.right);
            }
        }
        // 没有配置该属性时，margin 按 0 处理
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout params that are not MarginLayoutParams receive nothing.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            // The comparison uses start/end in fitRtl mode and left/right otherwise, matching the
            // setters below, and requestLayout runs only when some value differs.
            ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) lp);
            // 判断是否发生变化
            if (mlp.topMargin != top || mlp.bottomMargin != bottom ||
                    (margin.fitRtl ? (mlp.getMarginStart() != start || mlp.getMarginEnd() != end) : (mlp.leftMargin != start || mlp.rightMargin != end))) {
                // 发生变化
                mlp.topMargin = top;
                mlp.bottomMargin = bottom;
                if (margin.fitRtl) {
                    mlp.setMarginStart(start);
                    mlp.setMarginEnd(end);
                } else {
                    mlp.leftMargin = start;
                    mlp.rightMargin = end;
                }
                view.requestLayout();
                VLogUtils.i(TAG, "onMarginChanged(), [config-changed] view:" + view);
            }
        }
    }

    private static void onPaddingChanged(View view, BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        int start, top, end, bottom;
        ParserUtil.EdgeParam padding = baseViewAttr.getPaddings();
        // An edge value applies one size to all four sides, so setPadding is used whatever fitRtl
        // is.
        if (padding.useEdge && ParserUtil.isValidResId(padding.edge)) {
            // 使用四边的整边设置
            start = top = end = bottom = getDimen(resources, padding.edge);
            view.setPadding(start, top, end, bottom);
        } else if (isValidResId(padding.left, padding.right, padding.top, padding.bottom, padding.start, padding.end)) {
            // 默认使用四边设置
            top = view.getPaddingTop();
            if (isValidResId(padding.top)) {
                top = getDimen(resources, padding.top);
            }
            bottom = view.getPaddingBottom();
            if (isValidResId(padding.bottom)) {
                bottom = getDimen(resources, padding.bottom);
            }
            start = padding.fitRtl ? view.getPaddingStart() : view.getPaddingLeft();
            if (isValidResId(padding.fitRtl ? padding.start : padding.left)) {
                start = getDimen(resources, padding.fitRtl ? padding.start : padding.left);
            }
            end = padding.fitRtl ? view.getPaddingEnd() : view.getPaddingRight();
            if (isValidResId(padding.fitRtl ? padding.end : padding.right)) {
                end = getDimen(resources, padding.fitRtl ? padding.end : padding.right);
            }
            // fitRtl chooses relative padding so that start and end follow the layout direction;
            // otherwise left and right are absolute.
            if (padding.fitRtl) {
                // 开启 fitRtl 值，即使用 fitRtl 的新方式进行取值
                view.setPaddingRelative(start, top, end, bottom);
            } else {
                view.setPadding(start, top, end, bottom);
            }
            VLogUtils.i(TAG, "onPaddingChanged(), [config-changed] view:" + view);
        }

    }

    private static void onSizeChanged(View view, BaseViewAttr baseViewAttr) {
        // size
        Resources resources = view.getResources();
        // Runs when at least one of width or height is set; a zero id leaves that dimension of the
        // layout params unchanged.
        if (isValidResId(baseViewAttr.getWidth(), baseViewAttr.getHeight())) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (baseViewAttr.getWidth() != 0) {
                    int width = getDimen(resources, baseViewAttr.getWidth());
                    // With fitSymbol set, the pixel size is passed through getSizeByFontLimit,
                    // which may cap it at large system font levels.
                    layoutParams.width = baseViewAttr.isFitSymbol()
                            ? getSizeByFontLimit(view.getContext(), width, baseViewAttr.getFontLimit()) : width;
                }
                if (baseViewAttr.getHeight() != 0) {
                    int height = getDimen(resources, baseViewAttr.getHeight());
                    layoutParams.height = baseViewAttr.isFitSymbol()
                            ? getSizeByFontLimit(view.getContext(), height, baseViewAttr.getFontLimit()) : height;
                }
            }
            // The minimum sizes are always written; an unset id resolves to 0 and clears any
            // earlier minimum.
            view.setMinimumWidth(getDimen(resources, baseViewAttr.getMinWidth()));
            view.setMinimumHeight(getDimen(resources, baseViewAttr.getMinHeight()));
            view.requestLayout();
            VLogUtils.i(TAG, "onSizeChanged(), [config-changed] view:" + view);
        }
    }

    private static void onTextSizeChanged(TextView textView, BaseViewAttr baseViewAttr) {
        if (baseViewAttr instanceof TextViewAttr) {
            TextViewAttr textViewAttr = (TextViewAttr) baseViewAttr;

            Resources resources = textView.getResources();
            if (ParserUtil.isValidResId(textViewAttr.getTextSize())) {
                // The size is resolved to pixels and applied with COMPLEX_UNIT_PX, so TextView
                // does not scale it again by font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textViewAttr.getTextSize()));
                VLogUtils.i(TAG, "onTextSizeChanged(), [config-changed] view:" + textView);
            }
        }
    }

    private static void onTextColorChanged(TextView textView, BaseViewAttr baseViewAttr) {
        if (baseViewAttr instanceof TextViewAttr) {
            TextViewAttr textViewAttr = (TextViewAttr) baseViewAttr;

            Resources resources = textView.getResources();
            // The same precedence as for the background applies: the global colour when the global
            // theme is on and its id is valid, otherwise the local colour.
            if (ViewAttrConstant.isGlobalTheme && ParserUtil.isValidResId(textViewAttr.getGlobalTextColor())) {
                textView.setTextColor(resources.getColor(textViewAttr.getGlobalTextColor()));
                VLogUtils.i(TAG, "onTextColorChanged(), global [config-changed] view:" + textView);
            } else if (ParserUtil.isValidResId(textViewAttr.getTextColor())) {
                textView.setTextColor(resources.getColor(textViewAttr.getTextColor()));
                VLogUtils.i(TAG, "onTextColorChanged(), [config-changed] view:" + textView);
            }

            //系统图标按钮重绘
            if (textView instanceof VThemeIconUtils.ISystemColorRom14 && FontScaleUtils.isRom14OrAbove() && VThemeIconUtils.isSystemColorEnabled()) {
                // After the text colour is set, views that implement the system-colour interface
                // have the system colour applied again on ROM 14 and above when it is enabled.
                VThemeIconUtils.applySystemColorRom14(textView.getContext(), VThemeIconUtils.isSystemColorEnabled(), (VThemeIconUtils.ISystemColorRom14) textView);
            }
        }
    }

    private static void onImageViewChanged(ImageView imageView, BaseViewAttr baseViewAttr) {
        if (baseViewAttr instanceof ImageViewAttr) {
            ImageViewAttr imageViewAttr = (ImageViewAttr) baseViewAttr;
            if (ParserUtil.isValidResId(imageViewAttr.getSrc())) {
                // setImageResource loads the drawable again from the id, so it picks up the
                // current uiMode resources.
                imageView.setImageResource(imageViewAttr.getSrc());
                VLogUtils.i(TAG, "onImageViewChanged(), [config-changed] view:" + imageView);
            }
        }
    }

    /**
     * Invalid ids resolve to 0, which the margin and size code above relies on to mean unset.
     */
    private static int getDimen(Resources resources, int dimenRes) {
        if (ParserUtil.isValidResId(dimenRes)) {
            return resources.getDimensionPixelSize(dimenRes);
        }
        return 0;
    }

    private static int getSizeByFontLimit(Context context, int defaultSize, int fontLimit) {
        // The size is limited only when the context is non-null, font scaling is enabled and the
        // system font level is above 1; otherwise defaultSize is returned unchanged.
        if (context != null && FontScaleUtils.isFontScaleEnabled(context) && ViewCompatUtils.getSystemFontLevel() > 1) {
            return (int) VFontSizeLimitUtils.getLimitedSize(context, defaultSize, fontLimit);
        }
        return defaultSize;
    }

    /**
     * True if any one id is valid; for example, (0, 0, validId) returns true, while an empty
     * argument list returns false.
     */
    private static boolean isValidResId(int... ids) {
        for (int id : ids) {
            if (ParserUtil.isValidResId(id)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public int[] getStyleableAttr() {
        // The styleable whose indices parserAttrIds reads.
        return R.styleable.ViewAttr;
    }
}
