/*
 * Static helpers for styling views: a TextView styler, builders for rounded-rectangle, mirrored
 * and inset layer drawables, dp conversion, a colour darkness test, and checks for type by name
 * and for logging. createLayerInsetDrawable combines several of them: it sizes a rounded rectangle
 * in dp through dpToPx and chooses its inset from the font-scale modes and isSecondaryDisplay.
 */
package ui.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.FontScaleUtils;

public abstract class ViewDrawableUtils {
    /**
     * 为TextView设置最小宽高、结束边距，并使文字居中。
     */
    public static Consumer<TextView> textViewStyler = new Consumer<TextView>() {

        @Override
        public void accept(TextView textView) {
            Resources resources = textView.getResources();
            // getDimensionPixelSize rounds and keeps any nonzero size at least one pixel, while
            // getDimensionPixelOffset truncates.
            int minWidth = resources.getDimensionPixelSize(SpacingDimens.minWidth);
            int minHeight = resources.getDimensionPixelOffset(SpacingDimens.minHeight);
            textView.setMinimumWidth(minWidth);
            textView.setMinimumHeight(minHeight);

            // The view's layout params must already be FrameLayout.LayoutParams, or this cast
            // throws ClassCastException; they are set back afterwards so the new end margin takes
            // effect.
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMarginEnd(resources.getDimensionPixelOffset(SpacingDimens.marginEnd));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
        }
    };

    /**
     * 创建圆角矩形的GradientDrawable对象。
     *
     * @param width   圆角矩形的宽度
     * @param height  圆角矩形的高度
     * @param color   圆角矩形的颜色
     * @param radius  圆角矩形的圆角半径
     * @return 创建的GradientDrawable对象
     */
    public static GradientDrawable createRoundedRect(int width, int height, int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);  // 设置圆角矩形的宽度和高度
        drawable.setShape(GradientDrawable.RECTANGLE);  // 设置圆角矩形的形状
        drawable.setCornerRadius(radius);  // 设置圆角矩形的圆角半径
        drawable.setColor(color);  // 设置圆角矩形的颜色
        return drawable;
    }


    /**
     * 将dp值转换为px值，四舍五入
     *
     * @param context     上下文对象
     * @param dpValue     dp值
     * @return 转换后的px值
     */
    public static int dpToPx(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive values: at density 2.75, 2dp
        // gives 5.5 + 0.5 = 6px, and 3dp gives 8.75, which truncates to 8px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 水平镜像的Drawable对象。
     *
     * @param context     上下文对象
     * @param drawable    要镜像的Drawable对象
     * @return 镜像后的Drawable对象
     */
    public static BitmapDrawable mirrorDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // 获取原始图像
        Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();
        // The drawable must be a BitmapDrawable, or the cast above throws; the mirror is drawn
        // into a new ARGB_8888 bitmap of the same size, so the source is left unchanged.
        Canvas canvas = new Canvas();
        // 创建与原始图像同尺寸的空白位图
        Bitmap mirroredBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(),
                originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The matrix scales by -1 and then shifts by the width, mapping column x to width - x; for
        // a 100px-wide image, x=0 lands at 100 and x=99 at 1, so the mirror stays on the canvas.
        canvas.setBitmap(mirroredBitmap);
        // 创建一个镜像矩阵
        Matrix matrix = new Matrix();
        // 设置镜像效果
        matrix.postScale(-1f, 1f);
        // 设置镜像效果之后需要移动一个图像大小的宽度
        matrix.postTranslate(originalBitmap.getWidth(), 0);
        // 使用镜像矩阵绘制原始图像
        canvas.drawBitmap(originalBitmap, matrix, null);
        return new BitmapDrawable(context.getResources(), mirroredBitmap);
    }

    /**
     * 创建一个带内部边距的LayerDrawable对象。
     *
     * @param context 上下文对象
     * @param alignPosition 对齐位置，1表示起始位置，其他值表示终点位置
     * @param color 背景颜色
     * @return 创建好的LayerDrawable对象
     */
    public static LayerDrawable createLayerInsetDrawable(Context context, int alignPosition, int color) {
        // Compact mode and large-font mode both narrow the rectangle to 2dp instead of 4dp; the
        // corner radius is 10dp in every case.
        boolean isRtlOrOl = FontScaleUtils.isCompactMode(context);

        // 创建一个圆角矩形的Drawable对象
        Drawable drawable = createRoundedRect( isRtlOrOl||FontScaleUtils.isLargeFontMode(context) ? dpToPx(context,2) : dpToPx(context,4), -1, color, dpToPx(context,10));
        // 创建一个包含一个Drawable的LayerDrawable对象
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable});

        // 根据对齐位置设置4dp的内部边距
        if (isRtlOrOl) {
            if (alignPosition == 1) {
                // 当对齐位置为1时，调整起始位置的内部边距
                layerDrawable.setLayerInsetStart(0, dpToPx(context,4));
            } else {
                // 否则调整终点位置的内部边距
                layerDrawable.setLayerInsetEnd(0, dpToPx(context,4));
            }
        }

        // Large-font mode sets the same side that alignPosition chose, so it replaces any compact
        // inset. With both modes on, no maximum font, the primary display and alignPosition 1, the
        // start inset ends at 2dp, not 4dp. With neither mode on, the layer gets no inset.
        if (FontScaleUtils.isLargeFontMode(context)) {
            int aInset;
            if (FontScaleUtils.isMaxFontMode(context)) {
                aInset = dpToPx(context,4);
            } else if (isSecondaryDisplay(context)) {
                aInset = dpToPx(context,3);
            } else {
                aInset = dpToPx(context,2);
            }

            if (alignPosition == 1) {
                // 当对齐位置为1时，调整起始位置的内部边距
                layerDrawable.setLayerInsetStart(0, aInset);
            } else {
                // 否则调整终点位置的内部边距
                layerDrawable.setLayerInsetEnd(0, aInset);
            }
        }
        return layerDrawable;
    }



    /**
     * Dark only when red, green and blue are each at or below threshold; alpha is ignored. With
     * threshold 64, 0xFF303030 (48,48,48) is dark, but 0xFF3050A0 is not, because its blue is 160.
     */
    public static boolean isColorDark(int color, int threshold) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return red <= threshold && green <= threshold && blue <= threshold;
    }

    /**
     * 是否第二屏
     */
    private static boolean isSecondaryDisplay(Context context) {
        Display mDisplay;
        try {
            // Context.getDisplay throws for a context not tied to a display and is absent on older
            // platform levels, where it raises NoSuchMethodError; both cases fall back to null.
            mDisplay = context.getDisplay();
        } catch (Exception | NoSuchMethodError e) {
            mDisplay = null;
            VLogUtils.logMessage("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
        }

        // True only on a foldable device whose display id is DEFAULT_DISPLAY + 1, that is, id 1.
        return (mDisplay != null && FoldUtils.isFoldable()
                ? mDisplay.getDisplayId() == Display.DEFAULT_DISPLAY + 1 : false);
    }

    /**
     * Loading the class by name also initializes it; an unknown name gives false instead of
     * throwing, and a null view also gives false.
     */
    public static boolean isInstanceOf(View view, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The caller builds message even when logging is off.
     */
    public static void logIfEnabled(String logName, String message) {
        if (VLogUtils.logEnabled) {
            VLogUtils.log(logName, message);
        }
    }

}
