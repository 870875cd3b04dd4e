/*
 * Shows a popup bubble with an arrow that points at an anchor view. Content comes from
 * setTipsView, or from setTextContent, which builds a text tip, and is placed inside a
 * VTipsContainer whose VTipsLayout draws the arrow. showPointToAdaptive and showPointTo work out
 * the arrow offset, the width limit and the drop-down offsets from the anchor's position and the
 * free space around it, then pass the result to PopupWindow. Once the window attaches, the parent
 * view is captured, an outline that joins a rounded box with a rounded-tip arrow is installed, and
 * a 300 ms scale-and-fade entrance runs; dismiss plays the reverse before the real PopupWindow
 * dismissal. The showing and dismissing flags block new show or dismiss calls while an animation
 * runs, and gravity, offsets and content must be set before showing because the position math
 * reads them.
 */
package app.resources;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FormFactorUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.ScreenHeightUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.tipspopupwindow.VTipsContainer;
import com.torviria.widget.tipspopupwindow.VTipsLayout;

import java.lang.reflect.Method;

/**
 * 带箭头的提示窗口
 */
public abstract class TipsPopupWindow extends PopupWindow {
    /**
     * Holder that setTextContent fills with the close button, text view and scroll view; it stays
     * null for content set only through setTipsView, and the width and height clipping code checks
     * it before using any title-based limits.
     */
    protected ListItemViewHolder viewWrap;
    protected Context context;//上下文
    protected VTipsContainer container = null;//容器
    protected VTipsLayout tipsLayout = null;//箭头tips
    /**
     * Gravity mask in which setGravity has already turned START/END into LEFT/RIGHT. Positioning,
     * outline, arrow-point and animation-pivot code all switch on it, and a combination none of
     * their cases lists gets no default offset.
     */
    protected int arrowGravity = Gravity.TOP;//箭头所在位置
    /**
     * Shift of the arrow tip along the edge it sits on. applyArrowOffset adds it to y for
     * LEFT/RIGHT arrows and to x for every top or bottom arrow.
     */
    protected int arrowOffset;//箭头偏移值
    protected RelativeLayout contentLayout = null ;//提示内容
    protected ViewTreeObserver treeObserver = null ;//监听treeObserver
    protected ViewTreeObserver.OnWindowAttachListener windowAttachListener = null ;//监听
    protected View parentView;//父视图
    /**
     * Set true in the show methods before the real show and cleared when the entrance animation
     * ends or is cancelled, or on dismissal; while it is true, further show calls return without
     * doing anything.
     */
    protected boolean showing = false;//是否正在显示
    /**
     * Set when an animated dismiss begins and cleared when the exit animation ends or is
     * cancelled, so repeated dismiss calls cannot start a second exit animation.
     */
    protected boolean dismissing = false;//是否正在消失
    protected boolean followSystemColor = true;//默认跟随系统颜色
    protected boolean followSystemRadius = true;

    /**
     * Set to 184dp in the constructor; it caps the height used for side arrows and the scroll view
     * heights clipped in showPointTo.
     */
    protected int maxContentHeight;// 内容最大高度 px为单位
    /**
     * 20dp gap kept from the window edges whenever edgeInset is 0.
     */
    private final int defaultEdgeMargin;// 默认边距
    protected static int arrowEdgeMargin;// 箭头边距
    protected int minMargin;
    protected int wideMargin;
    /**
     * Result of computeMaxPopupWidth (438dp or 510dp, depending on the arrow style); every width
     * limit in showPointToAdaptive is capped by it.
     */
    protected int maxPopupWidth; // PopupWindow最大宽度

    /**
     * Stays -1 until content is set, and with -1 neither background branch in setTipsView runs.
     * setTextContent sets 1, which turns on the light-source shadow, the accessibility focus and
     * the text background.
     */
    protected int tipType = -1;//tip类型 0:第一次引导类，1:主文本内容类
    /**
     * When not -1, setTextContent copies it into maxWidthLimit and the text view's max width, so
     * applyMaxWidth can never widen the text beyond it.
     */
    protected int requestedMaxWidth = -1;
    protected boolean onSecondaryDisplay = false;//是否正在折叠屏副屏
    /**
     * Upper bound on the system fillet level used by getCornerRadius; setTipsView also passes it
     * to the container.
     */
    protected int maxFilletLevel = 2;
    /**
     * Main-looper handler: a message with what 0 calls dismiss, and dismiss removes any pending
     * what-0 message first, so a queued close cannot fire again after a manual one.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://dismiss
                    TipsPopupWindow.this.dismiss();
            }
        }
    };

    /**
     * When set, its x position in the window is subtracted from the room to the anchor's left in
     * showPointToAdaptive; when null, that origin stays 0.
     */
    protected View referenceView = null;
    /**
     * Overrides defaultEdgeMargin as the edge gap when nonzero; 0 means the default is used.
     */
    protected int edgeInset = 0;

    protected View.OnClickListener closeClickListener;//关闭按钮点击监听器

    /**
     * Also selects the RTL offset formula: when true, the window width is added in, and when
     * false, only the anchor width is subtracted.
     */
    protected boolean widthAdaptive = true;  // 宽度自适应开关
    /**
     * Extra shift added to every arrow offset that showPointToAdaptive computes, whichever gravity
     * branch is taken.
     */
    protected int offsetAdjust = 0;
    /**
     * Skips only the entrance animation; playExitAnimation checks the system animator scale alone.
     */
    protected boolean animationDisabled = false;
    /**
     * Makes isRtlLayout report false, so setGravity keeps LEFT/RIGHT as given even in an RTL
     * locale.
     */
    protected boolean fixedDirection = false;
    protected boolean forceLtr = false;             // 强制LTR方向
    protected boolean mirrorDisabled = false;
    protected int spacing = 10;                // 间距
    /**
     * Value in pixels; setupOutline uses it in place of every theme-derived corner radius.
     */
    protected int cornerRadiusOverride = -1; // 圆角强制覆盖（-1表示自适应）
    protected boolean shadowEnabled = true;

    /**
     * 构造
     * @param context
     */
    public TipsPopupWindow(Context context){
        VLogUtils.d("vtipspopupwindow_6.1.0.1", "new instance");
        // Theme chosen by arrow style; dpToPx, resource lookups and inflation later go through
        // this wrapped context.
        Context themeContext = createThemedContext(context);
        this.context = themeContext;

        // Computed from the raw context passed in; the lightSourceListener reads it to pick a
        // smaller shadow elevation.
        onSecondaryDisplay = checkSecondaryDisplay(context);

        // The container is built from the raw context, not the themed wrapper; its arrow layout
        // and content area are taken from it so the rest of the class can address them directly.
        this.container = new VTipsContainer(context);
        this.tipsLayout = this.container.getVTips();
        this.contentLayout = this.container.getVTipsContent();
        this.tipsLayout.applyContentBackground();

        // WRAP_CONTENT in both directions until showPointToAdaptive sets an explicit width from
        // the measured content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);//点击其它位置可消失
        this.setFocusable(false);//不获取焦点
        this.setContentView(this.container);
        //去掉原生动画,使用自定义属性动画
        this.setAnimationStyle(0);
        // arrowEdgeMargin is static, so every instance shares the value set by the most recently
        // constructed window. It is 15dp when FontScaleUtils.isVos() holds and FontScaleUtils.isRom15Style is false, and 28dp
        // otherwise.
        this.arrowEdgeMargin = dpToPx(this.context,FontScaleUtils.isVos() && !FontScaleUtils.isRom15Style(this.context) ? 15 : 28);
        this.maxContentHeight = dpToPx(this.context, 184);
        // Needs this.context to be assigned first, because dpToPx reads its display density.
        this.maxPopupWidth = computeMaxPopupWidth();
        this.minMargin = dpToPx(this.context,25);
        this.wideMargin = dpToPx(this.context,50);
        this.defaultEdgeMargin = dpToPx(this.context,20);
    }

    private static Context createThemedContext(Context context) {
        // The same shouldUseDefaultArrow check also picks spacings, paddings and the maximum width
        // elsewhere, so all style-dependent values switch together with the theme.
        int widthStyleResId = ArrowIconHelper.shouldUseDefaultArrow()
                ? StringRes.tipsTheme
                : StringRes.tipsThemeAlt;
        return new ContextThemeWrapper(context, widthStyleResId);
    }

    /**
     * Only foldable or flip devices are checked; the result is true when the first display
     * returned has id 1. Any exception, such as a null manager or an empty array, leaves the
     * result false.
     */
    private boolean checkSecondaryDisplay(Context context) {
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (FormFactorUtils.isFoldableOrFlip()) {
                Display[] displays = displayManager.getDisplays((String) null);
                if (displays[0].getDisplayId() == 1) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // 忽略异常
        }
        return false;
    }

    /** 单位->像素 */
    public static int dpToPx(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /**
     * 设置箭头方向
     * 方向gravity:
     *          Gravity.LEFT, Gravity.RIGHT,
     *          Gravity.TOP、 Gravity.BOTTOM、
     *          Gravity.START、 Gravity.END
     * @param  gravity
     */
    public void setGravity(int gravity){
        // START/END forms are resolved by layout direction, so START|TOP in RTL is stored as
        // RIGHT|TOP. The value is saved in arrowGravity for the position math and passed to
        // tipsLayout for drawing.
        switch (gravity) {
            case Gravity.START:
            case Gravity.LEFT:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                }else{
                    arrowGravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                }
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                }else{
                    arrowGravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                }
                break;
            case Gravity.START | Gravity.TOP:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.RIGHT|Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.RIGHT|Gravity.TOP);
                }else{
                    arrowGravity = Gravity.LEFT|Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.LEFT|Gravity.TOP);
                }
                break;
            case Gravity.END | Gravity.TOP:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.LEFT|Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.LEFT|Gravity.TOP);
                }else{
                    arrowGravity = Gravity.RIGHT|Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.RIGHT|Gravity.TOP);
                }
                break;
            case Gravity.START | Gravity.BOTTOM:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.RIGHT|Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.RIGHT|Gravity.BOTTOM);
                }else{
                    arrowGravity = Gravity.LEFT|Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.LEFT|Gravity.BOTTOM);
                }
                break;
            case Gravity.END | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                if(isRtlLayout(context)){
                    arrowGravity = Gravity.LEFT|Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.LEFT|Gravity.BOTTOM);
                }else{
                    arrowGravity = Gravity.RIGHT|Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.RIGHT|Gravity.BOTTOM);
                }
                break;
            // Any other value, including TOP, BOTTOM and plain LEFT|TOP, is stored unchanged.
            default:
                arrowGravity = gravity;
                if(tipsLayout != null){
                    tipsLayout.setArrowGravity(gravity);
                }
        }
    }

    /**
     * 设置箭头偏移值
     * @param arrowOffset
     */
    public void setArrowOffset(int arrowOffset) {
        // Stored for the outline and position math and forwarded to tipsLayout, which draws the
        // arrow, so the two stay in step.
        this.arrowOffset = arrowOffset;
        if(this.tipsLayout != null){
            this.tipsLayout.setArrowOffset(arrowOffset);
        }
    }

    /**
     * 引导提示，辅助功能不要朗读内容
     */
    public void setNotImportantForAccessibility(){
        // Hides the whole container and its descendants from accessibility services, but only when
        // tipType is 0.
        if(this.tipType == 0){
            container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Builds a text tip: inflates the style-specific layout, wires the close button, records the
     * views in a new holder, sets the text and installs the view through setTipsView. The tip must
     * be built before a show call, since the show math reads the holder and content size.
     */
    public ListItemViewHolder setTextContent(CharSequence cs) {
        tipType = 1;
        // Inflated with no parent, so the layout params come from setTipsView's addView call as
        // WRAP_CONTENT in both directions.
        View mContentView = LayoutInflater.from(context).inflate(context.getResources().getLayout(ArrowStyleRes.getArrowStyleResId(context)), null, false);
        View vTipsLineView = mContentView.findViewById(IconRes.tipsLine);
        if(forceLtr && vTipsLineView!=null){//强制LTR
            vTipsLineView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        TextView textView = mContentView.findViewById(IconRes.tipsText);
        ScrollView scrollVC = mContentView.findViewById(IconRes.tipsScroll);
        // -1 leaves maxWidthLimit at Integer.MAX_VALUE, so applyMaxWidth is then bounded only by
        // the available width.
        if (requestedMaxWidth != -1) {
            this.maxWidthLimit = requestedMaxWidth;
            textView.setMaxWidth(requestedMaxWidth);
        }
        applyTextFade(textView);

        textView.setTextColor(context.getResources().getColor(DimenRes2.tipsTextColor));
        ImageButton closeButton = mContentView.findViewById(IconRes.tipsClose);
        // A caller-supplied listener replaces the default, which runs the animated dismiss.
        if (closeClickListener != null) {
            closeButton.setOnClickListener(closeClickListener);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsPopupWindow.this.dismiss();
                }
            });
        }
        // buttonStyle and tipType choose the icon drawn on the close button.
        ArrowIconHelper.bindArrowIcon(context, closeButton, tipType, buttonStyle);
        ViewCompatUtils.setMarginStart(closeButton, ColorUtils.getDimensionPixelSize(context, !ArrowIconHelper.shouldUseDefaultArrow() ? ColorRes2.closeButtonSpacingAlt : ColorRes2.closeButtonSpacing));
        viewWrap = new ListItemViewHolder();
        viewWrap.setIconView(closeButton);
        viewWrap.setTitleView(textView);
        viewWrap.setDividerView(scrollVC);

        // Value stored as the holder's position, which applyMaxWidth subtracts from the width
        // given to the text: 28dp normally, 67dp or 72dp with large fonts. At density 3, 28dp is
        // 84px, so a 1314px limit leaves 1230px.
        int distancetoTop = 28;
        boolean isLargeFont = FontScaleUtils.isLargeFont(context);
        if(isLargeFont){
            distancetoTop = !ArrowIconHelper.shouldUseDefaultArrow() ? 72 : 67;
        }
        viewWrap.setPosition(dpToPx(context, distancetoTop));

        // LinkMovementMethod makes spans in the text clickable; it is set before setText.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(cs);
        ViewSetterUtils.setHandPointer(closeButton);
        // Installs the layout listener that realigns the close button once the text line count is
        // known.
        updateArrowGravityOnLayout();
        // Text tips make the window focusable, overriding the false set in the constructor.
        setFocusable(true);
        updateScrollBar(scrollVC);
        // Runs last because setTipsView passes tipType and the holder just built to the container.
        setTipsView(mContentView);

        return viewWrap;
    }

    /**
     * Upper bound on the text view's max width; it is lowered only through requestedMaxWidth.
     */
    protected int maxWidthLimit = Integer.MAX_VALUE;
    /**
     * When false, showPointToAdaptive uses screen coordinates for the anchor instead of window
     * coordinates.
     */
    private boolean anchorInWindow = true;
    private boolean skipRtlAdjust = false;
    protected boolean verticalLayoutForced = false;
    /**
     * When true, detaching the anchor or the popup window triggers dismissImmediately.
     */
    private boolean dismissOnDetach = true;
    /**
     * Allows the ScreenHeightUtils fallback when the top system inset reads 0.
     */
    private boolean useStatusBarInset = true;

    /**
     * For corner arrows, lets showPointToAdaptive move the bubble and arrow so the box stays
     * inside the edge margin when the anchor is close to a side.
     */
    private boolean keepInsideScreen = false;
    /**
     * Set when the entrance animation starts and cleared by every dismissal path.
     */
    private boolean showAnimating = false;
    /**
     * Style index passed to ArrowIconHelper.bindArrowIcon for the close button.
     */
    private int buttonStyle = 7;

    /**
     * 灯光设置
     */
    private final View.OnLayoutChangeListener lightSourceListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View parentView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                Method setAmbientShadowMethod = viewClass.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method setSpotShadowMethod = viewClass.getMethod("setLightSourceAlpha", float.class, float.class);
                // All three numbers are in dp and are converted by VDensityUtils.dp2Px below,
                // except the alpha.
                float defaultGeometry = 3333.0f;
                float defaultAlpha = 0.13f;
                float defaultShadowElevation = 69.0f;
                // The secondary display gets a smaller elevation, 50 instead of 69, before VDensityUtils.dp2Px
                // converts it.
                if (onSecondaryDisplay) {
                    defaultShadowElevation = 50.0f;
                }
                defaultGeometry = VDensityUtils.dp2Px(context,defaultGeometry);
                defaultShadowElevation = VDensityUtils.dp2Px(context,defaultShadowElevation);
                // The elevation is set before the reflective calls; if they throw, the catch block
                // replaces it with the resource elevation.
                parentView.setElevation(defaultShadowElevation);

                setAmbientShadowMethod.setAccessible(true);
                // Arguments are 0, 0, the converted geometry value, and 883dp converted to pixels.
                setAmbientShadowMethod.invoke(parentView, 0f, 0f, defaultGeometry, VDensityUtils.dp2Px(context,883f));
                setSpotShadowMethod.setAccessible(true);
                // The first alpha argument is 0 and the second is 0.13.
                setSpotShadowMethod.invoke(parentView, 0f, defaultAlpha);
                parentView.invalidate();
            } catch (Exception e) {
                parentView.setElevation(ColorUtils.getDimensionPixelSize(context, ColorRes2.tipsElevation));
                parentView.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                VLogUtils.e("VTipsPopupWindow","setLightSourceGeometry: ", e);
            }
        }
    };


    /**
     * 指向指定视图显示提示
     * @param anchor 参照视图，相对参照视图位置显示提示
     * @param offsetX 提示显示位置X轴偏移量, offsetX < 0 表示以当前参照视图为参照负向偏移，> 0为正向偏移
     * @param offsetY 提示显示位置Y轴偏移量，规则同上
     * @param isOffset  是否启用偏移true启用
     */
    public void showPointTo(View anchor, int offsetX, int offsetY, boolean isOffset) {
        // A null anchor is logged and the call returns without showing anything.
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointTo-anchor is null");
            return;
        }
        // Added on every call; the listener removes itself when the anchor detaches, so it does
        // not pile up across shows.
        anchor.addOnAttachStateChangeListener(attachListener);

        // Uses measured sizes, so the anchor must already have been through a measure pass.
        int pWidth = anchor.getMeasuredWidth();
        int pHeight = anchor.getMeasuredHeight();

        int xoff = offsetX;
        int yoff = offsetY;
        int defXOff = 0;
        int defYOff = 0;
        Size contentSize = getContentSize();
        // Default offsets are relative to the anchor's bottom-left, where showAsDropDown places
        // the window. TOP example: content 300 wide, anchor 100 gives defXOff = -(300 - 100) / 2 =
        // -100, centering the bubble under the anchor. For bottom arrows defYOff lifts the bubble
        // above the anchor whether isOffset is set or not.
        switch (arrowGravity) {
            // The bubble sits to the anchor's right. Anchor 100 tall and content 200 tall give
            // defYOff = -150, so the bubble spans from 150 above to 50 below the anchor bottom and
            // both centers are 50 above it.
            case Gravity.LEFT:
                if (isOffset) {
                    defYOff = -(contentSize.getHeight() + pHeight) / 2;
                    defXOff = pWidth;
                }
                break;
            case Gravity.RIGHT:
                if (isOffset) {
                    defXOff = -(contentSize.getWidth() + getArrowHeight());
                    defYOff = -(contentSize.getHeight() + pHeight) / 2;
                }
                break;
            case Gravity.TOP:
                if (isOffset) {
                    defXOff = (-(contentSize.getWidth() - pWidth)) / 2;
                }
                break;
            case Gravity.BOTTOM:
                if (isOffset) {
                    defXOff = (-(contentSize.getWidth() - pWidth)) / 2;
                }
                defYOff = (-pHeight - contentSize.getHeight() - getArrowHeight());
                break;
            // Puts the arrow, which sits arrowEdgeMargin from the bubble's right edge, over the
            // anchor center. Content 300, anchor 100, margin 84 gives -(300 - 50 - 84) = -166, and
            // -166 + 300 - 84 = 50, the anchor's midpoint.
            case Gravity.RIGHT | Gravity.TOP:
                if (isOffset) {
                    defXOff = -(contentSize.getWidth() - pWidth / 2 - arrowEdgeMargin);
                }
                break;
            case Gravity.LEFT | Gravity.TOP:
                if (isOffset) {
                    defXOff = pWidth / 2 - arrowEdgeMargin;
                }
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                if (isOffset) {
                    defXOff = -(contentSize.getWidth() - pWidth / 2 - arrowEdgeMargin);
                }
                defYOff = (-pHeight - contentSize.getHeight() - getArrowHeight());
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                if (isOffset) {
                    defXOff = pWidth / 2 - arrowEdgeMargin;
                }
                defYOff = (-pHeight - contentSize.getHeight() - getArrowHeight());
                break;
        }
        // RTL adjustment is skipped when FontScaleUtils.isVos() holds, because that path passes Gravity.LEFT to
        // showAsDropDown.
        if (!FontScaleUtils.isVos()) {
            // 处理 RTL
            if (!skipRtlAdjust && !forceLtr && isRtl(context) && isOffset) {
                // A fixed width off a pad subtracts the anchor width; otherwise the current window
                // width minus the anchor width is added, so a 400px window on a 100px anchor
                // shifts the offset by +300.
                if(!widthAdaptive && !FoldUtils.isPad()){
                    defXOff = defXOff - pWidth;
                } else{
                    defXOff += getWidth() - pWidth;
                }
            }
        }

        //处理自适应
        if(viewWrap != null && viewWrap.getDividerView() != null){
            int[] location = new int[2];
            int[] widthAndHeight = new int[]{anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};
            anchor.getLocationOnScreen(location);
            boolean candoClip=false;
            Rect bounds = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(bounds);
            int[] insets = new int[2];
            anchor.getRootView().getLocationOnScreen(insets);
            // 相对根视图的位置
            location[0] -= insets[0];
            location[1] -= insets[1];

            //取值当前位置最高可见高度，最低可见高度（屏幕坐标）
            int maybeBottomHeight = bounds.bottom - (location[1] + insets[1] + widthAndHeight[1]);
            int maybeTopHeight = location[1] + insets[1] - bounds.top;

            // Each side is capped at max content height plus spacing plus arrow height. offsetY
            // then moves room from one side to the other: with 400px below and offsetY 20,
            // bottomHeight becomes 380 and topHeight gains 20.
            int bottomHeight = Math.min(maxContentHeight + dpToPx(context, spacing) + getArrowHeight(), maybeBottomHeight);
            bottomHeight -= offsetY;
            int topHeight = Math.min(maxContentHeight + dpToPx(context, spacing) + getArrowHeight(), maybeTopHeight);
            topHeight += offsetY;

            //设置最大值
            ViewGroup.LayoutParams dividerLayoutParams = viewWrap.getDividerView().getLayoutParams();
            dividerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//复位
            viewWrap.getDividerView().setLayoutParams(dividerLayoutParams);
            switch (arrowGravity) {
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    candoClip=true;
                    break;
                default:
                    break;
            }
            // Side arrows may span both sides, so the available height is top room, bottom room
            // and anchor height together. When the content exceeds that less spacing, the scroll
            // view gets the smaller of that height minus the fixed extras and maxContentHeight
            // minus twice the vertical padding.
            if (candoClip) {
                // With spacing 10 this is 52dp plus the arrow height, plus the holder container's
                // measured height when one exists.
                int maybeExtraHeight = dpToPx(context, 32 + spacing *2) + getArrowHeight();//常量：标题外距、分割线、标题到正文、正文底部到下分割线
                if (viewWrap.getContainer() != null) {
                    maybeExtraHeight += viewWrap.getContainer().getMeasuredHeight();
                }
                int maybeHeight = topHeight + bottomHeight + widthAndHeight[1];
                if (getContentSize().getHeight() > maybeHeight - dpToPx(context, spacing)) {
                    boolean followNewStyle = !ArrowIconHelper.shouldUseDefaultArrow();
                    int stringId = followNewStyle ? ColorRes2.verticalPaddingAlt : ColorRes2.verticalPadding;
                    int bottomSpace = ColorUtils.getDimensionPixelSize(context, stringId);
                    int maxMargin = this.maxContentHeight - bottomSpace * 2;
                    dividerLayoutParams.height = Math.min(maybeHeight - maybeExtraHeight, maxMargin);
                    viewWrap.getDividerView().setLayoutParams(dividerLayoutParams);
                }
            } else {
                //归属上下方
                switch (arrowGravity) {
                    // A top arrow places the bubble below the anchor, so only the room below
                    // limits it. The extras are 26dp plus the arrow height, and 16dp more without
                    // a holder container.
                    case Gravity.TOP:
                    case Gravity.TOP | Gravity.LEFT:
                    case Gravity.TOP | Gravity.RIGHT:
                        int maybeExtraHeight = dpToPx(context, 26) + getArrowHeight();
                        if (viewWrap.getContainer() == null) {
                            maybeExtraHeight += dpToPx(context, 16);
                        }
                        if (getContentSize().getHeight() > bottomHeight - dpToPx(context, 10)) {
                            dividerLayoutParams.height = bottomHeight - maybeExtraHeight;
                            viewWrap.getDividerView().setLayoutParams(dividerLayoutParams);
                        }
                        break;
                    // A bottom arrow places the bubble above the anchor, so the room above limits
                    // it, and defYOff is recomputed from getContentSize() after the new height is
                    // set so the bubble still ends just above the anchor.
                    case Gravity.BOTTOM:
                    case Gravity.BOTTOM | Gravity.RIGHT:
                    case Gravity.BOTTOM | Gravity.LEFT:
                        maybeExtraHeight = dpToPx(context, 26) + getArrowHeight();
                        if (viewWrap.getContainer() == null) {
                            maybeExtraHeight += dpToPx(context, 16);
                        }
                        if (getContentSize().getHeight() > topHeight - dpToPx(context, 10)) {
                            dividerLayoutParams.height = topHeight - maybeExtraHeight;
                            viewWrap.getDividerView().setLayoutParams(dividerLayoutParams);
                            defYOff = -pHeight - getContentSize().getHeight() - getArrowHeight();
                        }
                        break;
                }
            }
        }
        VLogUtils.i("VTipsPopupWindow", "[showPointTo]:defXOff = " + defXOff + ",xoff=" + xoff +",defYOff = " + defYOff +",yoff=" + yoff);
        // Both calls reach the overridden four-argument showAsDropDown below; the three-argument
        // form passes PopupWindow's default TOP|START gravity.
        if(FontScaleUtils.isVos()){
            showAsDropDown(anchor, defXOff + xoff, defYOff + yoff, Gravity.LEFT);
        }else{
            showAsDropDown(anchor, defXOff + xoff, defYOff + yoff);
        }
    }


    /**
     * 指向指定视图显示提示
     *
     * @param anchor 参照视图，相对参照视图位置显示提示
     * @param offsetX 提示显示位置X轴偏移量, offsetX < 0 表示以当前参照视图为参照负向偏移，> 0为正向偏移
     * @param offsetY 提示显示位置Y轴偏移量，规则同上
     */
    public void showPointToAdaptive(View anchor, int offsetX, int offsetY) {
        // Measures the free room on each side of the anchor, sets the text or content width limit,
        // picks an arrow offset and pre-adjusted x/y offsets for the current gravity, sizes the
        // window, and then calls showPointTo. isOffset becomes false whenever the offsets here are
        // already absolute, so showPointTo skips its own default x placement.
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointToAdaptive-anchor is null");
            return;
        }

        int[] anchorLocation = new int[2];
        int[] anchorLocationOnScreen = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        anchor.getLocationOnScreen(anchorLocationOnScreen);
        int[] anchorWidthAndHeight = new int[]{anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};

        // 支持 referenceView 计算左侧可用空间
        int[] referenceLocationInWindow = new int[2];
        if (referenceView != null) {
            referenceView.getLocationInWindow(referenceLocationInWindow);
        }

        boolean isOffset = true;
        int popupWidthLimit = 0;
        // Screen coordinates replace window coordinates for both axes when anchorInWindow is
        // false.
        if (!anchorInWindow) {//使用屏幕位置
            anchorLocation[0] = anchorLocationOnScreen[0];
            anchorLocation[1] = anchorLocationOnScreen[1];
        }
        // 锚点左侧可用空间
        int roundTen = this.edgeInset == 0 ? defaultEdgeMargin : edgeInset;
        // maxRight holds the room to the anchor's left: anchor x minus the edge margin, the
        // reference x and the stable left inset, floored at 0. Anchor x 300, margin 55, no inset
        // and no reference gives 245.
        int sidingDistance = anchorLocation[0] - roundTen - referenceLocationInWindow[0];
        int realLength = anchor.getRootWindowInsets() != null ? sidingDistance - anchor.getRootWindowInsets().getStableInsetLeft() : sidingDistance;
        int maxRight = Math.max(realLength, 0);

        // 锚点右侧可用空间
        int rightRemain = anchor.getRootView().getMeasuredWidth() - anchorLocation[0] - anchorWidthAndHeight[0];
        int rightSpace = rightRemain - (this.edgeInset == 0 ? defaultEdgeMargin : edgeInset);
        int maxLeft = anchor.getRootWindowInsets() != null ? rightSpace - anchor.getRootWindowInsets().getStableInsetRight() : rightSpace;
        maxLeft = Math.max(maxLeft, 0);

        int maybeAvailableWidth = anchor.getRootView().getMeasuredWidth();
        if (anchor.getRootWindowInsets() != null) {
            maybeAvailableWidth = (maybeAvailableWidth - anchor.getRootWindowInsets().getStableInsetRight()) - anchor.getRootWindowInsets().getStableInsetLeft();
        }
        // Distance from the usable top to the anchor's top. The side-arrow branches compare it
        // with half the bubble height to see whether the bubble can center on the anchor.
        int maybeAvailableTop = anchorLocation[1];
        if (anchor.getRootWindowInsets() != null) {
            int mayBeScreenHeight = anchor.getRootWindowInsets().getSystemWindowInsetTop();
            // A top inset of 0 falls back to ScreenHeightUtils.getScreenHeight, unless useStatusBarInset is off.
            if(mayBeScreenHeight == 0 && useStatusBarInset){
                mayBeScreenHeight = ScreenHeightUtils.getScreenHeight(context);
            }
            maybeAvailableTop -= mayBeScreenHeight;
        }
        int maybeAvailableBottom = anchor.getRootView().getMeasuredHeight();
        if (anchor.getRootWindowInsets() != null) {
            maybeAvailableBottom -= anchor.getRootWindowInsets().getStableInsetTop();
            maybeAvailableBottom -= anchor.getRootWindowInsets().getStableInsetBottom();
        }

        // With large fonts, content orientation is settled here so the content sizes read below
        // reflect it.
        boolean largeFont = FontScaleUtils.isLargeFont(context);
        if(largeFont){
            updateContentLayout();
        }

        // Local copy that already takes edgeInset into account, shadowing the field of the same
        // name for the rest of the method.
        int defaultEdgeMargin = this.edgeInset != 0 ? this.edgeInset : this.defaultEdgeMargin;
        switch (arrowGravity){
            case Gravity.LEFT: {
                // 箭头在左侧，提示显示在锚点右侧
                popupWidthLimit = Math.min(maxLeft - getArrowHeight(), maxPopupWidth);
                int topLimit = anchorWidthAndHeight[1] / 2 + maybeAvailableTop - dpToPx(context, spacing);
                applyMaxWidth(popupWidthLimit);
                int contentHeight = Math.min(maxContentHeight, getContentSize().getHeight());
                // When half the capped height does not fit above the anchor center, the bubble is
                // pinned spacing below the usable top and the arrow is moved up. Height 600,
                // anchor 100 tall at 150 from the top, spacing 30: arrow offset -(300 - 200) - 30
                // = -130, and the bubble top lands at 30.
                if(contentHeight/2 > topLimit) {
                    setArrowOffset(-(contentHeight / 2 - (anchorWidthAndHeight[1] / 2 + maybeAvailableTop)) - dpToPx(context, spacing) + offsetAdjust);
                    offsetY = offsetY + (-(maybeAvailableTop + anchorWidthAndHeight[1])) + dpToPx(context, spacing);
                    offsetX = adjustRtlOffset(anchorWidthAndHeight[0], anchorWidthAndHeight[0]);
                    isOffset = false;
                }else{
                    setArrowOffset(offsetAdjust);
                }
                break;
            }
            case Gravity.RIGHT: {
                // 箭头在右侧，提示显示在锚点左侧
                popupWidthLimit = Math.min(maxRight - getArrowHeight(), maxPopupWidth);
                int topLimit = anchorWidthAndHeight[1] / 2 + maybeAvailableTop - dpToPx(context, spacing);
                applyMaxWidth(popupWidthLimit);
                int contentHeight = Math.min(maxContentHeight, getContentSize().getHeight());
                if(contentHeight/2 > topLimit) {
                    setArrowOffset(-(contentHeight / 2 - (anchorWidthAndHeight[1] / 2 + maybeAvailableTop)) - dpToPx(context, spacing) + offsetAdjust);
                    offsetY = offsetY + (-(maybeAvailableTop + anchorWidthAndHeight[1])) + dpToPx(context, spacing);
                    // A right arrow puts the bubble to the anchor's left, so x moves back by its
                    // full width plus the arrow height.
                    offsetX = ((getContentSize().getWidth() + getArrowHeight())) * -1;
                    offsetX = adjustRtlOffset(anchorWidthAndHeight[0], offsetX);
                    isOffset = false;
                }else{
                    setArrowOffset(offsetAdjust);
                }
                break;
            }
            case Gravity.TOP:
            case Gravity.BOTTOM: {// 上下：分割线左右侧，同一个值
                // halfLimit is the widest bubble that can stay centered: twice the smaller side
                // room plus the anchor width. With 245 left, 625 right and a 100 wide anchor, that
                // is 590 unless maxPopupWidth is smaller.
                int halfLimit = Math.min(Math.min(maxRight, maxLeft) * 2 + anchorWidthAndHeight[0], maxPopupWidth);
                int maxpopWindow = Math.min(maybeAvailableWidth - defaultEdgeMargin * 2, maxPopupWidth);
                applyMaxWidth(maxpopWindow);
                int contentWidth = getContentSize().getWidth();
                int popWindowwLimit = Math.min(contentWidth, maxpopWindow);
                int arrowShift = 0;
                // Wider content cannot stay centered, so offsetX moves the bubble toward the side
                // with more room and arrowShift moves the arrow the other way to keep it over the
                // anchor; isOffset turns false when offsetX alone sets the position.
                if (contentWidth > halfLimit){
                    if (maxLeft > maxRight){
                        if (contentWidth / 2 > maxRight){
                            offsetX = offsetX - (maxpopWindow - (maxLeft + anchorWidthAndHeight[0]));
                            arrowShift = -(anchorWidthAndHeight[0] / 2 + maxLeft - maxpopWindow / 2);
                            isOffset = false;
                        }else{
                            int overflow = maxpopWindow - halfLimit;
                            arrowShift = -overflow / 2;
                            offsetX = offsetX + overflow / 2;
                        }
                    }else{
                        int shift = (maxpopWindow - halfLimit) / 2;
                        if (Math.abs(shift) > anchorWidthAndHeight[0] + maxLeft){
                            arrowShift = popWindowwLimit / 2 - (anchorWidthAndHeight[0] / 2 + maxLeft);
                            shift = popWindowwLimit - (maxLeft + anchorWidthAndHeight[0]);
                            isOffset = false;
                        }else{
                            arrowShift = shift;
                        }
                        offsetX = offsetX - shift;
                    }
                }else{//根据anchor偏移量处理
                    if (contentWidth / 2 > maxRight + anchorWidthAndHeight[0] / 2){
                        offsetX = offsetX - (maxpopWindow - (maxLeft + anchorWidthAndHeight[0]));
                        isOffset = false;
                    }
                }
                // The arrow shift is applied together with offsetAdjust, and the width limit
                // becomes the full usable width less both margins.
                setArrowOffset(arrowShift + offsetAdjust);
                popupWidthLimit = maxpopWindow;
                break;
            }
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.START | Gravity.TOP:
            case Gravity.START | Gravity.BOTTOM: {
                // arrowDistance is how far the bubble may reach from its arrow-side start,
                // arrowEdgeMargin left of the anchor center, to the right margin: right room plus
                // half the anchor plus arrowEdgeMargin.
                int arrowDistance = maxLeft + anchorWidthAndHeight[0] / 2 + arrowEdgeMargin;
                popupWidthLimit = Math.min(maybeAvailableWidth - defaultEdgeMargin * 2, maxPopupWidth);//左区间 + 容器长度+ 右区间
                applyMaxWidth(popupWidthLimit);
                // Wider content is shifted left by the excess and the arrow moved right by the
                // same amount. Right room 200, anchor 100, margin 84 gives 334; content 500 shifts
                // by 166, so the arrow stays on the anchor center.
                if (getContentSize().getWidth() > arrowDistance) {
                    setArrowOffset(Math.min(popupWidthLimit, getContentSize().getWidth()) - arrowDistance + offsetAdjust);
                    offsetX = offsetX + arrowDistance - Math.min(popupWidthLimit, getContentSize().getWidth());
                }else{
                    // With keepInsideScreen, an anchor closer than arrowEdgeMargin to the left
                    // margin gets the bubble pinned at that margin and the arrow moved back onto
                    // the anchor center.
                    if(keepInsideScreen){
                        if(anchorLocation[0]- defaultEdgeMargin<arrowEdgeMargin){
                            //容器左侧
                            setArrowOffset(-(defaultEdgeMargin+arrowEdgeMargin-anchorLocation[0] - anchorWidthAndHeight[0]/2));
                            offsetX = -(anchorLocation[0]- defaultEdgeMargin+anchorWidthAndHeight[0]);
                            isOffset = false;
                        }else{
                            setArrowOffset(offsetAdjust);
                        }
                    }else{
                        setArrowOffset(offsetAdjust);
                    }
                }
                break;
            }
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.END | Gravity.TOP:
            case Gravity.END | Gravity.BOTTOM: {
                // Mirror of the left-corner case, measured from the anchor's left room: wider
                // content is shifted right by the excess and the arrow moved left by the same
                // amount.
                int arrowDistance = maxRight + anchorWidthAndHeight[0] / 2 + arrowEdgeMargin;
                popupWidthLimit = Math.min(maybeAvailableWidth - defaultEdgeMargin * 2, maxPopupWidth);//左区间 + 容器长度+ 右区间
                applyMaxWidth(popupWidthLimit);
                if (getContentSize().getWidth() > arrowDistance) {
                    setArrowOffset(arrowDistance - Math.min(popupWidthLimit, getContentSize().getWidth()) + offsetAdjust);
                    offsetX = offsetX + Math.min(popupWidthLimit, getContentSize().getWidth()) - arrowDistance;
                }else if(keepInsideScreen && (maybeAvailableWidth - anchorLocation[0] - anchorWidthAndHeight[0]) - defaultEdgeMargin<arrowEdgeMargin){
                    //容器右侧
                    offsetX = offsetX + (-(getContentSize().getWidth()- (maybeAvailableWidth -anchorLocation[0]) + defaultEdgeMargin));
                    setArrowOffset(arrowEdgeMargin+defaultEdgeMargin-(maybeAvailableWidth -anchorLocation[0])+anchorWidthAndHeight[0]/2);
                    isOffset = false;
                }else{
                    setArrowOffset(offsetAdjust);
                }
                break;
            }
            default:
                break;
        }
        // This branch sets the window width straight from the content, adding the arrow height for
        // side arrows.
        if(FontScaleUtils.isVos()){
            if(arrowGravity == Gravity.RIGHT || arrowGravity == Gravity.LEFT){
                setWidth(getContentSize().getWidth() + getArrowHeight());
            }else{
                setWidth(getContentSize().getWidth());
            }
        }else{
            // With a fixed width, unless FoldUtils.isPad() holds, the window keeps whatever width was set
            // earlier.
            if(widthAdaptive || FoldUtils.isPad()){
                // Window width is the content width capped at the limit, plus the arrow height for
                // side arrows, since the arrow lies along that axis: content 600 with limit 500
                // gives 500, or 524 with a 24px arrow.
                int popwindowWidth = Math.min(popupWidthLimit, getContentSize().getWidth());
                int popWidth = arrowGravity == Gravity.RIGHT || arrowGravity == Gravity.LEFT ? popwindowWidth + getArrowHeight() : popwindowWidth;
                setWidth(popWidth);
            }
        }
        // Offsets from this method are passed on; with isOffset false, showPointTo adds only the
        // bottom-arrow vertical default.
        showPointTo(anchor, offsetX, offsetY, isOffset);
    }

    /**
     * Added to the anchor by showPointTo. On detach it unregisters itself and closes the popup
     * without animation when dismissOnDetach is set.
     */
    protected final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            if (dismissOnDetach) {
                dismissImmediately();
            }
        }
    };



    /**
     * Unlike isRtl, it also honors fixedDirection and forceLtr; it is used when resolving
     * START/END gravity.
     */
    protected boolean isRtlLayout(Context context) {
        if (context == null) {
            return false;
        }
        if(fixedDirection){
            return false;
        }
        if(forceLtr){
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True only when the global animator duration scale setting reads exactly "0"; a missing
     * setting counts as animations on.
     */
    protected boolean isAnimationDisabled(){
        return TextUtils.equals("0", Settings.Global.getString(
                context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE));
    }

    /**
     * Tip position within the content view before arrowOffset is applied. Corner arrows sit
     * arrowEdgeMargin from the nearer side, and a gravity no case lists yields (0, 0).
     */
    protected PointF getArrowAnchorPoint(View contentView){
        PointF anchorPoint = new PointF(0,0);
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        switch (arrowGravity){
            case Gravity.LEFT:
                anchorPoint.x = 0;
                anchorPoint.y = height/2f;
                break;
            case Gravity.TOP:
                anchorPoint.x = width/2f;
                anchorPoint.y = 0;
                break;
            case Gravity.RIGHT:
                anchorPoint.x = width;
                anchorPoint.y = height/2f;
                break;
            case Gravity.BOTTOM:
                anchorPoint.x = width/2f;
                anchorPoint.y = height;
                break;
            case Gravity.RIGHT | Gravity.TOP:
                anchorPoint.x = width - arrowEdgeMargin;
                anchorPoint.y = 0;
                break;
            case Gravity.LEFT | Gravity.TOP:
                anchorPoint.x = arrowEdgeMargin;
                anchorPoint.y = 0;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                anchorPoint.x = width - arrowEdgeMargin;
                anchorPoint.y = height;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                anchorPoint.x = arrowEdgeMargin;
                anchorPoint.y = height;

                break;
        }

        return anchorPoint;
    };

    /**
     * 动画
     */
    protected void runEnterAnimation()  {
        // Posted 36 ms after the window attaches, by registerWindowAttachListener.
        playEnterAnimation();
    }

    protected boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * The level is the lower of the system fillet level and maxFilletLevel: 0 maps to 4dp, 2 to
     * 17dp, 3 to 24dp, and any other value, including 1, to 12dp. With the default maxFilletLevel
     * of 2, level 3 is not reached.
     */
    private int getCornerRadius(){
        int corner;
        int minLevel = Math.min(VThemeIconUtils.getSystemFilletLevel(),maxFilletLevel);
        switch (minLevel){
            case 0:
                corner = dpToPx(context,4);
                break;
            case 2:
                corner = dpToPx(context,17);
                break;
            case 3:
                corner = dpToPx(context,24);
                break;
            default:
                corner = dpToPx(context,12);
                break;
        }
        return corner;
    };

    /**
     * Runs only on API 34 or later and only once parentView has been captured on attach. It
     * installs an outline that traces the box plus the arrow and clips the view to it.
     */
    protected void setupOutline(View parentView){
        if (this.parentView == null || !isAndroid14OrLater()) {
            return;
        }

        // 箭头灯光复杂阴影
        if (tipType == 1) {
            parentView.addOnLayoutChangeListener(lightSourceListener);
        }

        // 12dp by default; the override wins, and the system radius is followed only in dark mode
        // or on ROM major version 14 and above.
        int corner = dpToPx(context, 12);

        // 适配 强制覆盖
        if(this.cornerRadiusOverride != -1){
            corner = cornerRadiusOverride;
            // 适配跟随系统圆角
        } else if(this.followSystemRadius && (FontScaleUtils.isDarkMode(context) || RomVersionUtils.getRomMajorVersion(context) >= 14)){
            corner = FontScaleUtils.isFollowSystemRadius(context) ? VThemeIconUtils.getSystemFilletRadius(context,100, this.followSystemRadius, maxFilletLevel) : getCornerRadius();
        }
        final int cornerRadius = corner;

        this.parentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The box is inset by the arrow height on the arrow's side, and the arrow is built
                // from the offset tip point; all three top gravities share one box, as do all
                // three bottom gravities.
                PointF offArrowrPoint = getOffsetArrowPoint(view);
                float r = cornerRadius;
                Path path = new Path();//容器路径
                Path arrowPath = new Path();//箭头路径
                switch (arrowGravity){
                    case Gravity.LEFT:
                        path.addRoundRect(new RectF(getArrowHeight(), 0, view.getWidth(), view.getHeight()),r,r, Path.Direction.CW);
                        buildArrowPath(arrowPath, offArrowrPoint,view);
                    break;
                    case Gravity.RIGHT:
                        path.addRoundRect(new RectF(0, 0, view.getWidth() - getArrowHeight(), view.getHeight()),r,r, Path.Direction.CW);
                        buildArrowPath(arrowPath, offArrowrPoint,view);
                    break;
                    case Gravity.TOP | Gravity.LEFT:
                    case Gravity.RIGHT| Gravity.TOP:
                    case Gravity.TOP:
                        path.addRoundRect(new RectF(0, getArrowHeight(), view.getWidth(), view.getHeight()),r,r, Path.Direction.CW);
                        buildArrowPath(arrowPath, offArrowrPoint,view);
                        break;
                    case Gravity.LEFT | Gravity.BOTTOM:
                    case Gravity.RIGHT| Gravity.BOTTOM:
                    case Gravity.BOTTOM:
                        path.addRoundRect(new RectF(0, 0, view.getWidth(),  view.getHeight() - getArrowHeight()),r,r, Path.Direction.CW);
                        buildArrowPath(arrowPath, offArrowrPoint,view);
                        break;
                }


                arrowPath.close();
                // The union is not convex, which Outline.setPath accepts on the API levels this
                // method runs on.
                path.op(arrowPath, Path.Op.UNION);
                outline.setPath(path);
            }
        });
        this.parentView.setClipToOutline(true);
    }

    /**
     * 获取Gravity偏移后的箭头锚点坐标
     * @param anchor
     * @return
     */
    protected PointF getOffsetArrowPoint(View anchor){
        PointF point = getArrowAnchorPoint(anchor);
        return applyArrowOffset(point);
    }

    /**
     * 应用箭头偏移
     * @param pointF
     * @return
     */
    protected PointF applyArrowOffset(PointF pointF){
        switch (arrowGravity){
            case Gravity.LEFT:
            case Gravity.RIGHT:
                pointF.y += arrowOffset;
                break;
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.TOP:
            case Gravity.BOTTOM:
                pointF.x += arrowOffset;
                break;
        }
        return pointF;
    }

    /**
     * 构建带圆角尖端的箭头轮廓
     * @param arrowPath
     * @param anchorPoint
     * @param outline
     */
    private void buildArrowPath(Path arrowPath,PointF anchorPoint,View outline) {


        // Half-angle at the tip is atan((width / 2) / height): a 60 wide, 24 high arrow gives
        // about 51.3 degrees. The degree and radian conversions round-trip to the same value.
        float radian = getArrowWidth() / 2f;
        //圆角角度值
         double angle = Math.atan(radian/getArrowHeight());
         angle = Math.toDegrees(angle);
        double radianAngle = Math.toRadians(angle);

        double sinAngle = Math.sin(radianAngle);
        double cosAngle = Math.cos(radianAngle);

        // r is the tip rounding in pixels. rv = r / sin(angle) is the radius of the arc drawn at
        // the tip, and offsetY is where that arc's bounding box starts: with the numbers above, rv
        // is about 3.84 and offsetY about 1.56.
        float r = 3;//适当加大点弧度
        double rv = r / sinAngle;
        double offsetY = r - (rv - rv * cosAngle);//圆角起始顶点

        // Each branch walks from one base corner to the tip, draws an arc spanning twice the
        // half-angle around the pointing direction, then returns to the other base corner;
        // arrowPath.close in getOutline seals it.
        if((arrowGravity&Gravity.TOP)==Gravity.TOP){
            //箭头所在处于顶部
            arrowPath.moveTo(anchorPoint.x - getArrowWidth() / 2f, getArrowHeight());
            arrowPath.lineTo(anchorPoint.x - r, anchorPoint.y + r);
            arrowPath.arcTo((float) (anchorPoint.x - rv), (float) offsetY, (float) (anchorPoint.x + rv), (float) (offsetY + 2 * rv), (float) (270 - angle), (float) (2 * angle),false);
            arrowPath.lineTo(anchorPoint.x + r, anchorPoint.y + r);
            arrowPath.lineTo(anchorPoint.x + getArrowWidth() / 2f, getArrowHeight());
        }else if((arrowGravity&Gravity.BOTTOM)==Gravity.BOTTOM){
            //箭头所在处于底部
            arrowPath.moveTo(anchorPoint.x - getArrowWidth() / 2f,anchorPoint.y - getArrowHeight());
            arrowPath.lineTo(anchorPoint.x - r, anchorPoint.y - r);
            offsetY = anchorPoint.y - offsetY;
            arrowPath.arcTo((float) (anchorPoint.x - rv), (float) (offsetY - 2 * rv), (float) (anchorPoint.x + rv), (float) (offsetY), (float) (90 - angle), (float) (2 * angle),false);
            arrowPath.lineTo(anchorPoint.x + r, anchorPoint.y - r);
            arrowPath.lineTo(anchorPoint.x + getArrowWidth() / 2f,anchorPoint.y - getArrowHeight());
        }else if((arrowGravity&Gravity.LEFT)==Gravity.LEFT){
            //箭头所在处于左侧
            arrowPath.moveTo(getArrowHeight() + r, anchorPoint.y - getArrowWidth() / 2f);
            arrowPath.lineTo(anchorPoint.x + r + r, anchorPoint.y - r);
            arrowPath.arcTo((float) (anchorPoint.x + r + offsetY), (float) (anchorPoint.y - rv), (float) (anchorPoint.x + r + offsetY + 2 * rv), (float) (anchorPoint.y + rv), (float) (180 - angle), (float) (2 * angle),false);
            arrowPath.lineTo(anchorPoint.x + r + r, anchorPoint.y + r);
            arrowPath.lineTo( getArrowHeight() + r, anchorPoint.y + getArrowWidth() / 2f);
        }else if((arrowGravity&Gravity.RIGHT)==Gravity.RIGHT){
            //箭头所在处于右侧
            arrowPath.moveTo(outline.getWidth() - getArrowHeight() - r, anchorPoint.y - getArrowWidth() / 2f);
            arrowPath.lineTo(anchorPoint.x - r - r, anchorPoint.y - r);
            arrowPath.arcTo((float) (anchorPoint.x - r - offsetY - 2 * rv), (float) (anchorPoint.y - rv), (float) (anchorPoint.x - offsetY - r), (float) (anchorPoint.y + rv), (float) -angle, (float) (2 * angle),false);
            arrowPath.lineTo(anchorPoint.x - r - r, anchorPoint.y + r);
            arrowPath.lineTo(outline.getWidth() - getArrowHeight() - r, anchorPoint.y + getArrowWidth() / 2f);
        }
    }

    /**
     * 强制关闭
     */
    public void dismissImmediately(){
        // Skips the exit animation and calls PopupWindow.dismiss directly; the anchor and window
        // detach listeners use it.
        showAnimating = false;
        showing = false;
        super.dismiss();
    };

    /**
     * 展开动画执行
     */
    protected void playEnterAnimation()  {
        boolean isAnimated = isAnimationDisabled() || animationDisabled;
        if(isAnimated){
            if(this.tipsLayout != null){
                this.tipsLayout.setVisibility(View.VISIBLE);
            }
            if(this.parentView != null) {
                this.parentView.setAlpha(1f);
            }
            announceForAccessibility();
            return;
        }
        if(this.parentView == null){
            return;
        }
        dismissing = false;
        // The pivot is placed at the arrow tip so the bubble scales out of its arrow.
        PointF contentPoint = tipsLayout.getArrowTopPoint();

        // 箭头起始处为计算动画原点
        parentView.setPivotX(contentPoint.x);
        parentView.setPivotY(contentPoint.y);


        // Value runs 0 to 1 over 300 ms: scale goes from 0.8 to 1 and alpha and background alpha
        // from 0 to full, so 0.5 gives scale 0.9 and drawable alpha 127.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(300);
        // between(0.28, 0.85, 0.3, 1)
        final PathInterpolator pathInterpolator = new PathInterpolator(0.28f, 0.85f, 0.3f, 1f);
        valueAnimator.setInterpolator(pathInterpolator);
        valueAnimator.setRepeatCount(0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                parentView.setScaleX(0.8f + 0.2f * value);
                parentView.setScaleY(0.8f + 0.2f * value);
                parentView.setAlpha(value);
                Drawable d = contentLayout.getBackground();
                d.setAlpha((int) (value*255));
                d.invalidateSelf();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 0 at start so the first frame matches the animation's
                // starting value.
                showAnimating = true;
                tipsLayout.setVisibility(View.VISIBLE);
                if (parentView != null) {
                    parentView.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Clearing showing here allows a later show; text tips then take accessibility
                // focus and use their text as the container's description.
                showing = false;
                if(tipType == 1 && container != null && viewWrap != null && viewWrap.getTitleView() != null){
                    container.requestAccessibilityFocus();
                    container.setFocusable(true);
                    container.setContentDescription(viewWrap.getTitleView().getText());
                }
                announceForAccessibility();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.start();
    }

    /**
     * Runs only while touch exploration is on; it sends a notification-state event with the Toast
     * class name, filled with the title view's text.
     */
    protected void announceForAccessibility() {
        if (viewWrap == null || viewWrap.getTitleView() == null) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(Toast.class.getName());
            event.setPackageName(context.getPackageName());
            viewWrap.getTitleView().dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    @Override
    public void dismiss() {
        // Acts only when the window is showing, no exit is already running and tipsLayout exists;
        // any pending what-0 message is dropped before the exit animation starts.
        if(this.isShowing() && !dismissing && tipsLayout != null){
            dismissing = true;
            handler.removeMessages(0);
            playExitAnimation();
        }
    };

    // 设置提示内容视图
    public View setTipsView( View childview) {
        // Replaces any earlier content and pushes tipType, the holder and the fillet level to the
        // container, so tipType must be set before this call.
        contentLayout.removeAllViews();
        contentLayout.addView(childview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setMaxFilletLevel(maxFilletLevel);
        container.setTipType(tipType);
        container.setViewWrap(viewWrap);

        // Guide tips get a transparent background and no elevation; text tips get a color
        // background and the resource elevation.
        if(tipType == 0){//引导类透明背景
            setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            setElevation(0f);
            setNotImportantForAccessibility();
        }else if(tipType == 1){//文字
            if(isAndroid14OrLater()){
                int dimenId = DimenRes2.tipsBackground;
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(dimenId)));
            } else {
                // Below API 34 the drawable keeps the legacy color, but its draw paints only a
                // transparent rectangle over its bounds.
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(DimenRes2.tipsBackgroundLegacy)) {
                    @Override
                    public void draw(Canvas canvas) {
                        Rect bound = getBounds();
                        Paint myPaint = new Paint();
                        int color = Color.TRANSPARENT;
                        myPaint.setColor(color);
                        canvas.drawRect(bound, myPaint);
                    }
                });
            }
            setElevation(ColorUtils.getDimensionPixelSize(context, ColorRes2.tipsElevation));


            if(FontScaleUtils.isLargeFont(context)){
                setNotImportantForAccessibility();
            }
        }
        container.setFollowSystemColor(this.followSystemColor);
        container.setFollowSystemRadius(this.followSystemRadius);
        return childview;
    }

    /**
     * 监控pop生命周期，执行动画
     */
    protected void registerWindowAttachListener() {
        // Called on every show; the listener removes itself on detach, so only one is live for
        // each showing.
        treeObserver = container.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener(){
            @Override
            public void onWindowAttached() {
                // The container's parent is captured here because it exists only once the popup
                // window is attached; the outline and animations operate on it.
                parentView = (View) container.getParent();
                if (parentView != null && tipType == 1) {
                    // Text tips start invisible so they do not flash at full size during the 36 ms
                    // before the entrance animation begins.
                    parentView.setAlpha(0f);
                    setupOutline(parentView);
                }
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runEnterAnimation();
                    }
                }, 36);
            }

            @Override
            public void onWindowDetached() {
                container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
                if (dismissOnDetach) {
                    dismissImmediately();
                }
            }
        };
        treeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    /**
     * Reads only the configuration; callers check forceLtr and skipRtlAdjust themselves.
     */
    private boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 关闭动画
     */
    protected void playExitAnimation()  {
        // Only the system animator scale is checked here; the animationDisabled field affects
        // entry alone.
        final boolean isAnimated = isAnimationDisabled();
        if(isAnimated){
            super.dismiss();
            showing = false;
            dismissing = false;
            showAnimating = false;
            return;
        }
        if(this.parentView == null){
            return;
        }
        PointF contentPoint = tipsLayout.getArrowTopPoint();

        // 箭头起始处为计算动画原点
        parentView.setPivotX(contentPoint.x);
        parentView.setPivotY(contentPoint.y);

        // Reverse of the entrance: 1 to 0 over 300 ms with a different curve, pivoting on the
        // arrow tip again.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(300);
        // between(0.25, 0.1, 0.25, 1)
        final PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        valueAnimator.setInterpolator(pathInterpolator);
        valueAnimator.setRepeatCount(0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                parentView.setScaleX(0.8f + 0.2f * value);
                parentView.setScaleY(0.8f + 0.2f * value);
                parentView.setAlpha(value);
                Drawable d = contentLayout.getBackground();
                d.setAlpha((int) (value*255));
                d.invalidateSelf();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the superclass dismiss directly because this class's dismiss would be
                // ignored while dismissing is true. Both end and cancel close the window and reset
                // the flags.
                TipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);
                dismissing = false;
                showAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画取消时也需要关闭窗口
                TipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);
                dismissing = false;
                showAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 重复时不需要处理
            }
        });

        // Cleared before starting, so a show call after the exit finishes is not blocked by this
        // flag.
        showing = false;
        valueAnimator.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Ignored while the window is visible or an animation is running. showing is set before
        // the superclass call so re-entrant calls during it also return early.
        if (this.isShowing()) {
            return;
        }
        if (showing || dismissing) {
            return;
        }
        if(this.tipsLayout == null){
            return;
        }
        boolean isLargeFont = FontScaleUtils.isLargeFont(context);
        if(isLargeFont){
            updateContentLayout();
        }

        showing = true;
        // The attach listener is registered before the window is shown, so it is in place when
        // attachment triggers the outline and entrance animation.
        registerWindowAttachListener();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        // Same guards, layout update and listener registration as showAsDropDown.
        if (this.isShowing()) {
            return;
        }
        if (showing || dismissing) {
            return;
        }

        if(this.tipsLayout == null){
            return;
        }
        boolean isLargeFont = FontScaleUtils.isLargeFont(context);
        if(isLargeFont){
            updateContentLayout();
        }

        showing = true;
        registerWindowAttachListener();
        super.showAtLocation(parent,gravity,x,y);
    }

    /**
     * 获取箭头高度（尖尖）
     * @return
     */
    public int getArrowHeight() {
        // Returns 0 when there is no tipsLayout, so the offset math then ignores the arrow.
        if(this.tipsLayout != null){
            return tipsLayout.getArrowHeight();
        }
        return 0;
    }

    /**
     * 获取箭头宽度（底边）
     * @return
     */
    public int getArrowWidth() {
        if(this.tipsLayout != null){
            return tipsLayout.getArrowWidth();
        }
        return 0;
    }

    /**
     * 获取内容（不包含阴影，除内容区域外其他边框）大小 border-box
     * @return
     */
    public Size getContentSize(){
        // Returns a new Size copied from tipsLayout, or null when there is none.
        if(tipsLayout != null){
            Size layoutPort = tipsLayout.getContentSize();
            int height = layoutPort.getHeight();
            int with = layoutPort.getWidth();
            return new Size(with,height);
        }
        return null;
    }

    /**
     * Text tips cap the text width at the lower of maxWidthLimit and maxWidth minus the holder
     * position: 1000 less 84 gives 916 unless requestedMaxWidth is smaller. Other content has its
     * first child's layout width set directly.
     */
    private void applyMaxWidth(int maxWidth) {
        if (this.viewWrap != null && this.viewWrap.getTitleView() != null) {
            int limitedWidth = Math.min(this.maxWidthLimit, maxWidth - this.viewWrap.getPosition());
            this.viewWrap.getTitleView().setMaxWidth(limitedWidth);
        } else if (this.contentLayout.getChildCount() > 0) {
            View child = this.contentLayout.getChildAt(0);
            ViewSetterUtils.setLayoutWidth(child, maxWidth);
        }
    }

    private void applyTextFade(TextView textView) {
        // Weight 500 in one mode, the helper's medium weight otherwise.
        if (FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(textView, 500);
        } else {
            ViewUtils.setMediumFontWeight(textView);
        }
    }

    /**
     * Same RTL rule as the block in showPointTo, using the current window width: adaptive width, a
     * 400 window, a 100 anchor and offset 100 give 400.
     */
    private int adjustRtlOffset(int anchorWidth, int currentOffset) {
        if (!FontScaleUtils.isVos() && !this.skipRtlAdjust && !this.forceLtr && isRtl(this.context)) {
            if (!this.widthAdaptive) {
                return currentOffset - anchorWidth;
            }
            return (currentOffset + getWidth()) - anchorWidth;
        }
        return currentOffset;
    }

    /**
     * Applies only to VFastScrollView. The bar is shown after a post, which defers it until the
     * current main-thread work is done.
     */
    private void updateScrollBar(ScrollView scrollView) {
        if (scrollView instanceof VFastScrollView) {
            VFastScrollView fastScrollView = (VFastScrollView) scrollView;
            fastScrollView.setScrollBarEnabled(true);
            if (VPadUtils.isPad(this.context)) {
                fastScrollView.setScrollBarColor(ColorUtils.getColor(this.context, DimenRes2.scrollBarColor));
            }
            if (this.viewWrap != null) {
                // 多行文本时显示滚动条
                if (this.viewWrap.getTitleView().getLineCount() > 1) {
                    fastScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            fastScrollView.setScrollBarShow(true);
                        }
                    });
                }
            } else {
                fastScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        fastScrollView.setScrollBarShow(true);
                    }
                });
            }
        }
    }

    /**
     * Measures title, summary and subtitle without constraints. When summary plus subtitle plus
     * 10dp is wider than the title and verticalLayoutForced is off, the container stacks
     * vertically: 200 + 150 + 30 = 380 against a 300 title stacks.
     */
    private void updateContentLayout() {
        if (this.viewWrap == null) return;
        LinearLayout container = this.viewWrap.getContainer();
        if (container == null) return;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (this.viewWrap.getTitleView() != null) this.viewWrap.getTitleView().measure(widthMeasureSpec, heightMeasureSpec);
        if (this.viewWrap.getSummaryView() != null) this.viewWrap.getSummaryView().measure(widthMeasureSpec, heightMeasureSpec);
        if (this.viewWrap.getSubtitleView() != null) this.viewWrap.getSubtitleView().measure(widthMeasureSpec, heightMeasureSpec);

        int summaryW = this.viewWrap.getSummaryView() == null ? 0 : this.viewWrap.getSummaryView().getMeasuredWidth();
        int subtitleW = this.viewWrap.getSubtitleView() == null ? 0 : this.viewWrap.getSubtitleView().getMeasuredWidth();
        int totalMinWidth = summaryW + subtitleW + dpToPx(this.context, 10);

        if (totalMinWidth > this.viewWrap.getTitleView().getMeasuredWidth() && !this.verticalLayoutForced) {
            container.setOrientation(LinearLayout.VERTICAL);
            ViewSetterUtils.setLayoutWidth(container, ViewGroup.LayoutParams.MATCH_PARENT);
            if (this.viewWrap.getSubtitleView() != null) {
                LinearLayout.LayoutParams summaryLp = (LinearLayout.LayoutParams) this.viewWrap.getSummaryView().getLayoutParams();
                summaryLp.bottomMargin = dpToPx(this.context, 12);

                if (this.viewWrap.getSubtitleView().getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams subLp = (LinearLayout.LayoutParams) this.viewWrap.getSubtitleView().getLayoutParams();
                    subLp.setMarginStart(0);
                    this.viewWrap.getSubtitleView().setLayoutParams(subLp);
                }
                this.viewWrap.getSummaryView().setLayoutParams(summaryLp);
            }
        } else {
            // Side by side: the container wraps its content and the subtitle gets the style's
            // start margin, which also serves as the container's minimum height.
            ViewSetterUtils.setLayoutWidth(container, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setOrientation(LinearLayout.HORIZONTAL);
            if (this.viewWrap.getSubtitleView() != null) {
                LinearLayout.LayoutParams subLp = (LinearLayout.LayoutParams) this.viewWrap.getSubtitleView().getLayoutParams();
                int currentColor = ArrowIconHelper.shouldUseDefaultArrow() ? ColorRes2.subtitleMarginStart : ColorRes2.subtitleMarginStartAlt;
                int startMargin = ColorUtils.getDimensionPixelSize(this.context, currentColor);
                subLp.setMarginStart(startMargin);
                ViewCompatUtils.setMinimumHeight(this.viewWrap.getContainer(), startMargin);
                this.viewWrap.getSubtitleView().setLayoutParams(subLp);
            }
        }
    }

    /**
     * On each layout of the title, the close button is top-aligned for multi-line text and
     * centered for one line; with the system radius followed, the arrow view is top-aligned above
     * two lines.
     */
    private void updateArrowGravityOnLayout() {
        if (this.viewWrap == null) return;
        this.viewWrap.getTitleView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (TipsPopupWindow.this.viewWrap.getTitleView().getLineCount() > 1) {
                    ((LinearLayout.LayoutParams) TipsPopupWindow.this.viewWrap.getIconView().getLayoutParams()).gravity = Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) TipsPopupWindow.this.viewWrap.getIconView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                }
                if (FontScaleUtils.isFollowSystemRadius(TipsPopupWindow.this.context) && TipsPopupWindow.this.viewWrap.getArrowView() != null) {
                    if (TipsPopupWindow.this.viewWrap.getTitleView().getLineCount() > 2) {
                        ((LinearLayout.LayoutParams) TipsPopupWindow.this.viewWrap.getArrowView().getLayoutParams()).gravity = Gravity.TOP;
                    } else {
                        ((LinearLayout.LayoutParams) TipsPopupWindow.this.viewWrap.getArrowView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                    }
                }
            }
        });
    }

    /**
     * 438dp for the default arrow style, 510dp otherwise; at density 3 that is 1314px or 1530px.
     */
    private int computeMaxPopupWidth() {
        int designWidth = ArrowIconHelper.shouldUseDefaultArrow() ? 438 : 510;
        return dpToPx(this.context, designWidth);
    }
}
