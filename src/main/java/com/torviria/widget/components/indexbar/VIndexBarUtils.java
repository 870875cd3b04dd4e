/*
 * Helpers for drawing index labels. calculateTextOffset moves a draw point so that a string's
 * measured ink bounds sit centred horizontally and line up vertically with those of the reference
 * letter A. isMyanmarOrArabicCharacters tests whether a whole string is Myanmar, Arabic or Thai
 * script. The regex patterns are compiled once and shared by all calls.
 */
package com.torviria.widget.components.indexbar;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.regex.Pattern;

public class VIndexBarUtils {
    /**
     * Myanmar and its extended block. The + quantifier with matches() means an empty string never
     * matches.
     */
    private static Pattern patternMY = Pattern.compile("[\\u1000-\\u109F\\uAA60-\\uAA7F]+");
    private static Pattern patternArabic = Pattern.compile(
            "[\\u0600-\\u06FF\\u0750-\\u077F\\u08A0-\\u08FF\\uFB50-\\uFDFF\\uFE70-\\uFEFF]+"
    );
    /**
     * isMyanmarOrArabicCharacters also accepts Thai. A string that mixes scripts fails, because
     * each pattern must match the whole string on its own.
     */
    private static Pattern patternTH = Pattern.compile("[\\u0E00-\\u0E7F]+");

    /**
     * 计算文本相对于指定坐标点的偏移量
     *
     * @param text  文本内容
     * @param paint 画笔对象
     * @param x     指定的x坐标
     * @param y     指定的y坐标
     * @param rect  用于存储文本边界的矩形对象 (可选)
     * @return 返回一个包含调整后坐标的数组 [x, y]
     */
    public static float[] calculateTextOffset(String text, Paint paint, float x, float y, Rect rect) {
        float[] result = new float[]{x, y};

        // 如果未提供矩形对象，则创建一个新的
        if (rect == null) {
            rect = new Rect();
        }

        // 以字符"A"的上下边界作为参考
        paint.getTextBounds("A", 0, 1, rect);
        // The top and bottom of A, measured relative to the baseline, are the reference. The same
        // rect is then overwritten with the text's bounds, so a Rect passed in ends up holding the
        // text's bounds.
        float rectTextCenterTop = rect.top;
        float rectTextCenterBottom = rect.bottom;

        // 1. 计算左右的偏移量（居中）
        paint.getTextBounds(text, 0, text.length(), rect);
        // Half the advance width is the layout centre; lx and rx measure how far the ink reaches
        // left and right of that centre.
        float rectTextCenterX = paint.measureText(text) / 2;
        float lx = Math.abs(rectTextCenterX - rect.left);
        float rx = Math.abs(rect.right - rectTextCenterX);

        // Shifts x by half the imbalance, e.g. lx 6 and rx 4 give offsetX 1.
        if (lx != rx) {
            float offsetX = (lx - rx) / 2f;
            // 调整文本左右位置使其更好地居中
            x += offsetX;
        }

        // 2. 计算上下的偏移量
        float ty = rect.top - rectTextCenterTop;
        // ty and dy are how far the text's top and bottom lie below those of A, in baseline
        // coordinates where positive means down.
        float dy = rect.bottom - rectTextCenterBottom;

        float absTy = Math.abs(ty);
        float absDy = Math.abs(dy);
        // When both edges are lower than A's, y moves up by their mean, e.g. ty 2 and dy 4 move it
        // up by 3.
        if (ty >= 0 && dy >= 0) {
            // 文本中心点位于参考字符中心点之下，将文本位置上移
            float offsetY = (absTy + absDy) / 2f;
            y -= offsetY;
        } else if (ty < 0 && dy < 0) {
            // 文本中心点位于参考字符中心点之上，将文本位置下移
            float offsetY = (absTy + absDy) / 2f;
            y += offsetY;
        } else if ((absTy > absDy && ty >= 0) || (absTy < absDy && dy >= 0)) {
            // 文本中心点位于参考字符中心点之下，将文本位置上移
            float offsetY = Math.abs(ty + dy) / 2f;
            y -= offsetY;
        } else if ((absTy > absDy && ty < 0) || (absTy < absDy && dy < 0)) {
            // 文本中心点位于参考字符中心点之上，将文本位置下移
            float offsetY = Math.abs(ty + dy) / 2f;
            y += offsetY;
        }

        // 更新结果数组
        result[0] = x;
        result[1] = y;

        return result;
    }

    /**
     * 判断文本是否全部为缅甸语、阿拉伯语或泰语字符
     */
    public static boolean isMyanmarOrArabicCharacters(String text) {
        // 检查匹配
        return patternMY.matcher(text).matches()
                || patternArabic.matcher(text).matches()
                || patternTH.matcher(text).matches();
    }
}
