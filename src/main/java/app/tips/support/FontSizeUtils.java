/*
 * Maps the system font scale to a numbered font level, and shrinks TextView text back to a chosen
 * level when the system level is larger. The level boundaries come from a system property that is
 * parsed once into a cached scale array, with a built-in seven-step table as fallback. Every other
 * method reads that array through loadFontScales.
 */
package app.tips.support;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;

import java.util.ArrayList;
import java.util.List;

public abstract class FontSizeUtils {
    private static final String TAG = "FontSizeUtils";
    private static final String KEY_VIVO_FONT_SIZE_LEVEL = "persist.vivo.font_size_level";
    private static float[] fontScales;

    /**
     * fontLevel is 1-based and must lie within the table, or the array access throws.
     */
    public static float getFontScale(int fontLevel){
        float[] scales = loadFontScales();
        return scales[fontLevel-1];
    }

    /**
     * 返回系统字号等级，从 1 开始，无法匹配时返回 3（默认）
     */
    public static int getCurrentFontLevel(Context context){
        float curScale = context.getResources().getConfiguration().fontScale;
        float[] scales = loadFontScales();
        // Picks the first level whose scale is at least the current one, with 0.001 of slack for
        // float error. Example: fontScale 1.05 with the fallback table gives level 4 (1.12).
        // Scales above the largest entry fall through to 3.
        for(int i = 0;i < scales.length;i++) {
            if (curScale < scales[i]+0.001f) {
                SLog.d(TAG, "curFontLevel = " + (i+1));
                return i + 1;
            }
        }
        SLog.d(TAG, "curFontLevel = " + 3);
        return 3;
    }

    /**
     * 当前字号限制
     */
    public static boolean limitFontSize(Context context,TextView textView,int targetfontLevel){
        if(textView != null) {
        	List<TextView> tvs = new ArrayList<TextView>();
        	tvs.add(textView);
        	return limitFontSizes(context,  tvs,  targetfontLevel);
        }
        return false;
    }
    
    /**
     * 当前字号限制后的字号
     */
    public static boolean limitFontSizes(Context context,List<TextView> tvs, int targetfontLevel){
        try {
            int curFontLevel  = getCurrentFontLevel(context);
            float[] scales = loadFontScales();
            // Acts only when the system level is above the target, so the target is always below
            // the current level and inside the table. Equal or smaller levels leave the text
            // unchanged and return false.
            if ((targetfontLevel > 0)  && (curFontLevel > targetfontLevel)
                    && (curFontLevel > 0) && (curFontLevel <= scales.length)
                    && (tvs != null)) {
                for(TextView tv : tvs){
                    // Divides out the current scale and applies the target scale. Example: 30px at
                    // level 6 (1.54) limited to level 3 (1.0) becomes about 19.5px.
                    float newSize = tv.getTextSize() / scales[curFontLevel - 1] * scales[targetfontLevel - 1];
                    SLog.d(TAG,"need limt font size, current sys level="
                            +curFontLevel+", limit level="+targetfontLevel
                            +", current size="+tv.getTextSize()+", limit size="+newSize);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
                return true;
            }
        }catch (Exception e){
            SLog.e(TAG,"resetFontsizeIfneeded error="+e.getMessage());
        }
        return false;
    }

    /**
     * The cache is static and never cleared, so a property change is seen only after the process
     * restarts. A malformed entry makes parseFloat throw, and the fallback table then replaces the
     * whole array.
     */
    public static float[] loadFontScales(){
        if(fontScales != null){
            return fontScales;
        }
        try {
            String levels = ReflectUtil.getSystemProperties(KEY_VIVO_FONT_SIZE_LEVEL);
            SLog.d(TAG, "getSysLevel: "+levels);
            if(levels != null){
                String[] levelArray = levels.split(";");
                fontScales = new float[levelArray.length];
                for(int i = 0;i < levelArray.length;i++){
                    fontScales[i] = Float.parseFloat(levelArray[i]);
                }
                return fontScales;
            }
        } catch (Exception e) {
            SLog.e(TAG, "getSysLevel error="+e.getMessage());
        }
        fontScales = new float[] {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScales;
    }
}
