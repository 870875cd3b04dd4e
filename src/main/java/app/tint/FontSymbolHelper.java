/*
 * Builds and configures font-symbol icons through reflection on the platform classes
 * FontSymbolDrawable and FontSymbolSpan, and falls back to ordinary Drawables when the symbol
 * engine cannot be used. A caller fills a SymbolParams. createDrawable checks the engine flag and
 * font version that the singleton captured once, constructs the drawable from a token string or a
 * resource id, and passes it through applyParams, which calls the individual setters in a fixed
 * order. Each setter picks a cached Method by whether the target's class name contains
 * FontSymbolDrawable or FontSymbolSpan, looks it up on first use and stores it in a static field
 * shared by all callers. Reflection failures are swallowed: boolean setters report false, void
 * setters do nothing, and an object matching neither class name is left untouched.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import app.cache.core.AbstractCacheDelegate;
import app.cache.core.MapCacheStore;
import app.fontweight.FontWeightManager;

import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.FontStyleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.UnitConvertUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 字体图标引擎辅助类
 */
public class FontSymbolHelper {

    private static final String TAG = "FontSymbolHelper";

    /**
     * Captured once when the singleton is built and never refreshed. readFontVersion yields 1 when
     * the read fails, which keeps createDrawable on the fallback path because that method needs a
     * value above 1.
     */
    private int fontVersion;

    /**
     * Also captured once in the constructor. It is false when the span class or its static method
     * cannot be reached. Both createDrawable and isSymbolSupported depend on it.
     */
    private boolean isSymbolEngineEnabled;
    /**
     * Written inside the synchronized block in getInstance. It is volatile so that a thread seeing
     * it non-null also sees the fully built helper.
     */
    private static volatile FontSymbolHelper instance;
    /**
     * Read from a system property once at class initialisation, falling back to 550. scaleSize
     * divides the current system font size by it, so a font size equal to this value gives a scale
     * of exactly 1.0.
     */
    public static final int DEFAULT_FONT_SIZE = SystemPropertyUtils.getInt("persist.vivo.defaultsize", 550);
    // 缩放比例
    private static float fontScale = 0.0f;

    // ================= 缓存反射对象 =================
    private static Class drawableClass;
    /**
     * Both class fields stay null when Class.forName fails, so every later call retries the
     * lookup. Callers then fail inside their own try blocks when they dereference the null.
     */
    private static Class spanClass;

    // 反射构造函数缓存
    private static Constructor drawableIntConstructor;
    /**
     * Two constructors are cached because createDrawable picks one per call: the String one when a
     * symbol token is present, the int one otherwise.
     */
    private static Constructor drawableStringConstructor;

    // Drawable 方法缓存
    private static Method drawableSetWght;
    /**
     * Each Method field here is filled on first use by the matching setter and reused for every
     * later call of that kind. The drawable and span copies are kept apart because the two
     * platform classes are looked up separately, so a lookup failure on one kind does not block
     * the other.
     */
    private static Method drawableSetFixedWght;
    private static Method drawableSetFrame;
    private static Method drawableSetRenderType;
    private static Method drawableSetFastDraw;
    private static Method drawableSetAutoRefreshEnabled;
    private static Method drawableSetSymbolSize;
    private static Method drawableSetSymbolParamsByToken;
    private static Method drawableSetSymbolColorFollowSystem;
    private static Method drawableSetColorStateLists;
    private static Method drawableSetIsFixedDrawableSize;
    private static Method drawableSetAnimationType;
    private static Method drawableSetAnimationDirection;
    private static Method drawableSetAutoMirror;
    private static Method drawableSetAnimationStyle;
    private static Method drawableSetAnimInactiveLayersStyle;
    private static Method drawableSetAnimationRange;
    private static Method drawableSetAnimationReplaceDirection;
    private static Method drawableSetAnimationReversing;
    private static Method drawableSetAnimationReplaceWithRes;
    private static Method setAnimReplaceWithString;
    private static Method drawableIsValid;
    private static Method drawableRegisterAnimationCallback;
    private static Method drawableSetAnimEndColor;
    private static Method drawableSetAnimEndColorByName;
    private static Method drawableSetAnimProgress;
    private static Method drawableSetAnimName;
    private static Method drawableSetColor;
    private static Method drawableSetScaleType;

    // Span 方法缓存
    private static Method spanSetWght;
    private static Method spanSetFixedWght;
    private static Method spanSetFrame;
    private static Method spanSetRenderType;
    private static Method spanSetFastDraw;
    private static Method spanSetAutoRefreshEnabled;
    private static Method spanSetSymbolSize;
    private static Method spanSetSymbolParamsByToken;
    private static Method spanSetSymbolColorFollowSystem;
    private static Method spanSetColorStateLists;
    private static Method spanSetIsFixedDrawableSize;
    private static Method spanSetAnimationType;
    private static Method spanSetAnimationDirection;
    private static Method spanSetAutoMirror;
    private static Method spanSetAnimationStyle;
    private static Method spanSetAnimInactiveLayersStyle;
    private static Method spanSetAnimationRange;
    private static Method spanSetAnimationReplaceDirection;
    private static Method spanSetAnimationReversing;
    private static Method spanSetAnimationReplaceWithRes;
    private static Method spanSetAnimReplaceWithString;
    private static Method spanSetLeftRightPadding;
    private static Method spanIsValid;
    private static Method spanInvalidateSelf;
    private static Method spanRegisterAnimationCallback;
    private static Method spanSetAnimEndColor;
    private static Method spanSetAnimEndColorByName;
    private static Method spanSetAnimProgress;
    private static Method spanSetAnimName;
    private static Method spanSetColor;
    private static Method spanSetScaleType;

    // 静态方法缓存
    private static Method measureSymbolSizeMethod;
    /**
     * These are static methods of the span class, invoked with a null receiver. The engine flag
     * and version they return also decide whether drawables are created.
     */
    private static Method isSymbolEngineEnabledMethod;
    private static Method getFontVersionMethod;

    /**
     * Private so that getInstance is the only way in. The two reads here happen once per process,
     * and their results are logged for diagnosis.
     */
    private FontSymbolHelper() {
        isSymbolEngineEnabled = readSymbolEngineEnabled();
        fontVersion = readFontVersion();
        VLogUtils.i(TAG, "isSymbolEngineEnabled=" + isSymbolEngineEnabled + ",fontVersion=" + fontVersion);
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps the common path lock-free, and
     * the second check inside the lock stops two racing threads from each building a helper.
     */
    public static FontSymbolHelper getInstance() {
        if (instance == null) {
            synchronized (FontSymbolHelper.class) {
                if (instance == null) {
                    instance = new FontSymbolHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取FontSymbolDrawable类（缓存反射类对象）
     */
    private static Class getDrawableClass() {
        // Cached after the first successful load. A missing class is swallowed and null is
        // returned.
        if (drawableClass == null) {
            try {
                drawableClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolDrawable");
            } catch (Exception e) {
            }
        }
        return drawableClass;
    }

    /**
     * Same lazy pattern as getDrawableClass. The span class is also where the static engine,
     * version and measure queries live.
     */
    private static Class getSpanClass() {
        if (spanClass == null) {
            try {
                spanClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
            } catch (Exception e) {
            }
        }
        return spanClass;
    }

    /**
     * @return 字体图标引擎是否可用
     */
    public static boolean readSymbolEngineEnabled() {
        // Any failure yields false. That includes a missing span class (getSpanClass returns
        // null), a missing method, or a null result that fails unboxing to boolean.
        try {
            if (isSymbolEngineEnabledMethod == null) {
                isSymbolEngineEnabledMethod = getSpanClass().getDeclaredMethod("isSymbolEngineEnabled");
            }
            return (Boolean) isSymbolEngineEnabledMethod.invoke(null);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static int readFontVersion() {
        // Same lookup-and-invoke pattern as readSymbolEngineEnabled; the cast unboxes an Integer
        // result.
        try {
            if (getFontVersionMethod == null) {
                getFontVersionMethod = getSpanClass().getDeclaredMethod("getFontVersion");
            }
            return (int) getFontVersionMethod.invoke(null);
        } catch (Exception ignored) {
        }
        // 读取失败时按版本1处理
        return 1;
    }

    /**
     * @return 测量字形大小
     */
    public static SizeF measureSymbolSize(int iconPath, int widthPath, int heightPath) {
        // Forwards the three ints unchanged to the span class's static measureSymbolSize and
        // returns its SizeF. Null means the class, the method or the call failed, so callers must
        // check for null before using the size.
        try {
            if (measureSymbolSizeMethod == null) {
                measureSymbolSizeMethod = getSpanClass().getDeclaredMethod("measureSymbolSize", int.class, int.class, int.class);
            }
            return (SizeF) measureSymbolSizeMethod.invoke(null, iconPath, widthPath, heightPath);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 设置自动刷新
     */
    public boolean setAutoRefreshEnabled(Object drawable, boolean isEnable) {
        // Null is rejected up front. The class name is matched by substring, and an object
        // matching neither name is left unchanged but still yields true. createDrawable uses this
        // result to decide whether to force one redraw after applying parameters.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                //android.graphics.text.fontsymbol.FontSymbolDrawable.setAutoRefreshEnabled(boolean isEnable)
                if (drawableSetAutoRefreshEnabled == null) {
                    drawableSetAutoRefreshEnabled = ReflectionUtils.findMethod(drawable.getClass(), "setAutoRefreshEnabled", new Class[]{boolean.class});
                    drawableSetAutoRefreshEnabled.setAccessible(true);
                }
                drawableSetAutoRefreshEnabled.invoke(drawable, isEnable);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                //android.graphics.text.fontsymbol.FontSymbolSpan.setAutoRefreshEnabled(boolean isEnable)
                if (spanSetAutoRefreshEnabled == null) {
                    spanSetAutoRefreshEnabled = ReflectionUtils.findMethod(drawable.getClass(), "setAutoRefreshEnabled", new Class[]{boolean.class});
                    spanSetAutoRefreshEnabled.setAccessible(true);
                }
                spanSetAutoRefreshEnabled.invoke(drawable, isEnable);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 更换指定层级的字形颜色值
     */
    public boolean setColor(Object drawable, int animIndex, int color) {
        // Sets one colour level. applyParams only calls this for levels 0 to 2, but a direct call
        // passes animIndex through unchecked.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                //android.graphics.text.fontsymbol.FontSymbolDrawable.setColor(int animIndex,int color)
                if (drawableSetColor == null) {
                    drawableSetColor = ReflectionUtils.findMethod(drawable.getClass(), "setColor", new Class[]{int.class, int.class});
                    drawableSetColor.setAccessible(true);
                }
                drawableSetColor.invoke(drawable, animIndex, color);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                //android.graphics.text.fontsymbol.FontSymbolSpan.setColor(int animIndex,int color)
                if (spanSetColor == null) {
                    spanSetColor = ReflectionUtils.findMethod(drawable.getClass(), "setColor", new Class[]{int.class, int.class});
                    spanSetColor.setAccessible(true);
                }
                spanSetColor.invoke(drawable, animIndex, color);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 更换指定层级的字形颜色列表
     */
    public boolean setColorStateLists(Object drawable, int animIndex, ColorStateList colorStateLists) {
        // Unlike setColor, a target that is a Drawable is invalidated after the state list is
        // applied, so the new colours get drawn. Any other target is not redrawn here.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetColorStateLists == null) {
                    drawableSetColorStateLists = ReflectionUtils.findMethod(drawable.getClass(), "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    drawableSetColorStateLists.setAccessible(true);
                }
                drawableSetColorStateLists.invoke(drawable, animIndex, colorStateLists);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetColorStateLists == null) {
                    spanSetColorStateLists = ReflectionUtils.findMethod(drawable.getClass(), "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    spanSetColorStateLists.setAccessible(true);
                }
                spanSetColorStateLists.invoke(drawable, animIndex, colorStateLists);
            }
            if (drawable instanceof Drawable) {
                ((Drawable) drawable).invalidateSelf();
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是否允许快速渲染
     */
    public boolean setFastDraw(Object drawable, boolean isFastDraw) {
        // createDrawable calls this only when fast drawing is requested, so false is never pushed
        // during creation and the platform default stays in force.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                //android.graphics.text.fontsymbol.FontSymbolDrawable.setFastDraw(boolean isEnable);
                if (drawableSetFastDraw == null) {
                    drawableSetFastDraw = ReflectionUtils.findMethod(drawable.getClass(), "setFastDraw", new Class[]{boolean.class});
                    drawableSetFastDraw.setAccessible(true);
                }
                drawableSetFastDraw.invoke(drawable, isFastDraw);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                //android.graphics.text.fontsymbol.FontSymbolSpan.setFastDraw(boolean isEnable);
                if (spanSetFastDraw == null) {
                    spanSetFastDraw = ReflectionUtils.findMethod(drawable.getClass(), "setFastDraw", new Class[]{boolean.class});
                    spanSetFastDraw.setAccessible(true);
                }
                spanSetFastDraw.invoke(drawable, isFastDraw);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置是否固定线宽
     */
    public boolean setFixedWght(Object drawable, boolean wght) {
        // applyParams calls this with true only when SymbolParams.fixedWght is set. In that case
        // it also passes the weight to setWght unscaled.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetFixedWght == null) {
                    drawableSetFixedWght = ReflectionUtils.findMethod(drawable.getClass(), "setFixedWght", new Class[]{boolean.class});
                    drawableSetFixedWght.setAccessible(true);
                }
                drawableSetFixedWght.invoke(drawable, wght);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetFixedWght == null) {
                    spanSetFixedWght = ReflectionUtils.findMethod(drawable.getClass(), "setFixedWght", new Class[]{boolean.class});
                    spanSetFixedWght.setAccessible(true);
                }
                spanSetFixedWght.invoke(drawable, wght);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * 创建图标
     *
     * @param view        设置图标的View
     * @param symbolParam 图标Drawable参数配置
     * @return FontSymbolDrawable 创建的图标
     */
    public Object createDrawable(View view, SymbolParams symbolParam) {
        // Defaults are fast drawing off and auto refresh on, which means the Context overload
        // calls neither setFastDraw nor setAutoRefreshEnabled.
        return createDrawable(view, symbolParam, false, true);
    }

    /**
     * 创建图标
     *
     * @param view                    设置图标的View
     * @param symbolParam             图标Drawable参数配置
     * @param mIsUseFastDraw          是否使用快速绘制
     * @param isAutoRefreshWhenColord 是否自动刷新
     * @return FontSymbolDrawable 创建的图标
     */
    public Object createDrawable(View view, SymbolParams symbolParam, boolean mIsUseFastDraw, boolean isAutoRefreshWhenColord) {
        // A null view or null params returns null without touching the view.
        if (view == null || symbolParam == null) return null;
        Object fontSymbolDrawable = createDrawable(view.getContext(), symbolParam, mIsUseFastDraw, isAutoRefreshWhenColord);
        // isValid is false for anything that is not a symbol drawable or span. So this branch also
        // runs when the inner call returned a fallback Drawable or null. The view then gets
        // whatever fallback the params hold through applyFallbackDrawable, and that same result is
        // returned to the caller.
        if (!isValid(fontSymbolDrawable) || fontSymbolDrawable == null) {
            VLogUtils.d(TAG, "fontSymbolDrawable is not valid");
            applyFallbackDrawable(view, symbolParam);
            return fontSymbolDrawable;
        }
        // A valid symbol goes into an ImageView's image slot; any other view gets it as its
        // background.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (fontSymbolDrawable instanceof Drawable) {
                imageView.setImageDrawable((Drawable) fontSymbolDrawable);
            }
        } else if (fontSymbolDrawable instanceof Drawable) {
            view.setBackground((Drawable) fontSymbolDrawable);
        }
        return fontSymbolDrawable;
    }

    /**
     * 设置帧
     *
     * @param drawable 需要设置的Drawable
     * @param frame    帧
     */
    public boolean setFrame(Object drawable, int frame) {
        // applyParams calls this only when SymbolParams.frame is not -1.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetFrame == null) {
                    drawableSetFrame = ReflectionUtils.findMethod(drawable.getClass(), "setFrame", new Class[]{int.class});
                    drawableSetFrame.setAccessible(true);
                }
                drawableSetFrame.invoke(drawable, frame);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetFrame == null) {
                    spanSetFrame = ReflectionUtils.findMethod(drawable.getClass(), "setFrame", new Class[]{int.class});
                    spanSetFrame.setAccessible(true);
                }
                spanSetFrame.invoke(drawable, frame);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Drawable视图不跟随字号变化设置
     *
     * @param drawable          需要设置的Drawable
     * @param isFixedDrawalbeSize true:drawable视图不跟随字号变化，false跟随字号变化
     */
    public void setIsFixedDrawableSize(Object drawable, boolean isFixedDrawalbeSize) {
        // Returns nothing, so a failure cannot be detected. applyParams calls it only when
        // isFixedDrawableSize is true, which leaves false to the platform default.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetIsFixedDrawableSize == null) {
                    drawableSetIsFixedDrawableSize = ReflectionUtils.findMethod(drawable.getClass(), "setIsFixedDrawableSize", new Class[]{boolean.class});
                    drawableSetIsFixedDrawableSize.setAccessible(true);
                }
                drawableSetIsFixedDrawableSize.invoke(drawable, isFixedDrawalbeSize);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetIsFixedDrawableSize == null) {
                    spanSetIsFixedDrawableSize = ReflectionUtils.findMethod(drawable.getClass(), "setIsFixedDrawableSize", new Class[]{boolean.class});
                    spanSetIsFixedDrawableSize.setAccessible(true);
                }
                spanSetIsFixedDrawableSize.invoke(drawable, isFixedDrawalbeSize);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 更改默认颜色处理
     */
    public void applyDefaultColor(Object symbol, ColorType colorType, Context context) {
        // colorType must be non-null, because getColorRes is called before any check. A colour
        // resource of 0 means none and leaves the symbol unchanged. Otherwise level 0 is set
        // directly on the symbol, without going through SymbolParams.
        if (colorType.getColorRes() != 0) {
            setColor(symbol, 0, context.getResources().getColor(colorType.getColorRes()));
        }
    }

    /**
     * 设置字形随字号缩放的方式
     */
    public boolean setScaleType(Object drawable, int scaleType) {
        // applyParams passes scaleType only when it is not -1, the unset value in SymbolParams.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetScaleType == null) {
                    drawableSetScaleType = ReflectionUtils.findMethod(drawable.getClass(), "setScaleType", new Class[]{int.class});
                    drawableSetScaleType.setAccessible(true);
                }
                drawableSetScaleType.invoke(drawable, scaleType);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetScaleType == null) {
                    spanSetScaleType = ReflectionUtils.findMethod(drawable.getClass(), "setScaleType", new Class[]{int.class});
                    spanSetScaleType.setAccessible(true);
                }
                spanSetScaleType.invoke(drawable, scaleType);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置字形渲染类型
     */
    public boolean setRenderType(Object drawable, int renderType) {
        // applyParams invokes this only when no token is set and renderType is non-zero, so a
        // token suppresses any render type.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetRenderType == null) {
                    drawableSetRenderType = ReflectionUtils.findMethod(drawable.getClass(), "setRenderType", new Class[]{int.class});
                    drawableSetRenderType.setAccessible(true);
                }
                drawableSetRenderType.invoke(drawable, renderType);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetRenderType == null) {
                    spanSetRenderType = ReflectionUtils.findMethod(drawable.getClass(), "setRenderType", new Class[]{int.class});
                    spanSetRenderType.setAccessible(true);
                }
                spanSetRenderType.invoke(drawable, renderType);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置span内部绘制图标的左右间距
     */
    public void setLeftRightPadding(Object drawable, int leftPadding, int rightPadding) {
        // Only spans are handled; a FontSymbolDrawable or any other object is ignored. applyParams
        // calls it when either padding is positive and passes both values, so left 4 with right 0
        // still sends 0 for the right side.
        try {
            if (drawable == null) return;
            if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetLeftRightPadding == null) {
                    spanSetLeftRightPadding = ReflectionUtils.findMethod(drawable.getClass(), "setLeftRightPadding", new Class[]{int.class, int.class});
                    spanSetLeftRightPadding.setAccessible(true);
                }
                spanSetLeftRightPadding.invoke(drawable, leftPadding, rightPadding);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置图标是否跟随系统变色
     *
     * @param drawable    需要设置的Drawable
     * @param isFollowSys 是否跟随系统变色
     */
    public void setSymbolColorFollowSystem(Object drawable, boolean isFollowSys) {
        // The platform method name differs from this one: setSymbolColorIsFollowSystemColorMode.
        // SymbolParams defaults to following the system, so applyParams only calls this to turn
        // that off.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetSymbolColorFollowSystem == null) {
                    drawableSetSymbolColorFollowSystem = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    drawableSetSymbolColorFollowSystem.setAccessible(true);
                }
                drawableSetSymbolColorFollowSystem.invoke(drawable, isFollowSys);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetSymbolColorFollowSystem == null) {
                    spanSetSymbolColorFollowSystem = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    spanSetSymbolColorFollowSystem.setAccessible(true);
                }
                spanSetSymbolColorFollowSystem.invoke(drawable, isFollowSys);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 按token设置图标参数
     *
     * @param drawable Drawable字体图标
     * @param token    SymbolToken 图标的token
     */
    public void setSymbolParamsByToken(Object drawable, String token) {
        // When applyParams passes a non-empty token here, it skips renderType and all colour
        // levels, so the token alone decides those settings.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetSymbolParamsByToken == null) {
                    drawableSetSymbolParamsByToken = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolParamsByToken", new Class[]{String.class});
                    drawableSetSymbolParamsByToken.setAccessible(true);
                }
                drawableSetSymbolParamsByToken.invoke(drawable, token);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetSymbolParamsByToken == null) {
                    spanSetSymbolParamsByToken = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolParamsByToken", new Class[]{String.class});
                    spanSetSymbolParamsByToken.setAccessible(true);
                }
                spanSetSymbolParamsByToken.invoke(drawable, token);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置图标尺寸
     *
     * @param drawable   需要设置的Drawable
     * @param symbolSize 图标尺寸
     */
    public void setSymbolSize(Object drawable, int symbolSize) {
        // Passes the size as given, with no font scaling; setFontSize is an alias. applyParams
        // hands over either the stored size or the FontStyleUtils result when symbolSizeRes is
        // set.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetSymbolSize == null) {
                    drawableSetSymbolSize = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolSize", new Class[]{int.class});
                    drawableSetSymbolSize.setAccessible(true);
                }
                drawableSetSymbolSize.invoke(drawable, symbolSize);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetSymbolSize == null) {
                    spanSetSymbolSize = ReflectionUtils.findMethod(drawable.getClass(), "setSymbolSize", new Class[]{int.class});
                    spanSetSymbolSize.setAccessible(true);
                }
                spanSetSymbolSize.invoke(drawable, symbolSize);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The weight always goes through scaleSize. At a scale of 1.0 on a ROM where
     * ViewUtils.isRom14OrAbove() holds, 40 is sent as 400.
     */
    public void setScaledWght(Object drawable, int wght) {
        setWght(drawable, wght, false);
    }

    /**
     * 设置线宽
     *
     * @param drawable         需要设置的Drawable
     * @param wght             线宽
     * @param disableFontScale 禁用字体缩放
     */
    public void setWght(Object drawable, int wght, boolean disableFontScale) {
        // The Method is resolved and the weight scaled separately in each branch, so an object
        // matching neither class name is neither scaled nor set.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetWght == null) {
                    drawableSetWght = ReflectionUtils.findMethod(drawable.getClass(), "setWght", new Class[]{int.class});
                    drawableSetWght.setAccessible(true);
                }
                // When disableFontScale is true the value is sent raw. applyParams relies on this
                // for fixed weights, so fixedWght with 40 sends 40 rather than 400.
                if (!disableFontScale) wght = scaleSize(wght);
                drawableSetWght.invoke(drawable, wght);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetWght == null) {
                    spanSetWght = ReflectionUtils.findMethod(drawable.getClass(), "setWght", new Class[]{int.class});
                    spanSetWght.setAccessible(true);
                }
                if (!disableFontScale) wght = scaleSize(wght);
                spanSetWght.invoke(drawable, wght);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 创建图标
     *
     * @param context     设置图标的View的context
     * @param symbolParam 图标Drawable参数配置
     * @return FontSymbolDrawable 创建的图标
     */
    public Object createDrawable(Context context, SymbolParams symbolParam) {
        // Same defaults as the View overload: fast drawing off and auto refresh on.
        return createDrawable(context, symbolParam, false, true);
    }

    /**
     * 创建图标
     *
     * @param context               设置图标的View的context
     * @param symbolParam           图标Drawable参数配置
     * @param isFastDraw            是否使用快速绘制
     * @param isAutoRefresh         是否自动刷新
     * @return FontSymbolDrawable 创建的图标
     */
    public Object createDrawable(Context context, SymbolParams symbolParam, boolean isFastDraw, boolean isAutoRefresh) {
        if (context == null || symbolParam == null) return null;
        // All four conditions must hold to build a symbol: the engine flag from the constructor,
        // the per-params switch, VPadUtils.isPad(context), and a font version above 1. If any one
        // fails, the method skips straight to the fallback resolution below.
        if (isSymbolEngineEnabled && symbolParam.symbolEnabled && VPadUtils.isPad(context) && fontVersion > 1) {
            try {
                int symbolResId = symbolParam.symbolResId;
                String symbolCode = symbolParam.symbolToken;

                Object drawable;
                // 根据资源类型选择不同的构造函数
                if (!TextUtils.isEmpty(symbolCode)) {
                    if (drawableStringConstructor == null) {
                        drawableStringConstructor = getDrawableClass().getDeclaredConstructor(String.class);
                        drawableStringConstructor.setAccessible(true);
                    }
                    drawable = drawableStringConstructor.newInstance(symbolCode);
                } else {
                    if (drawableIntConstructor == null) {
                        drawableIntConstructor = getDrawableClass().getDeclaredConstructor(int.class);
                        drawableIntConstructor.setAccessible(true);
                    }
                    drawable = drawableIntConstructor.newInstance(symbolResId);
                }

                // 设置基础属性
                if (isFastDraw) {
                    setFastDraw(drawable, isFastDraw);
                }
                // isRefresh becomes true only when auto refresh was turned off successfully. The
                // parameter changes are then followed by one explicit invalidateSymbol while
                // automatic refresh is off.
                boolean isRefresh = false;
                if (!isAutoRefresh) {
                    isRefresh = setAutoRefreshEnabled(drawable, isAutoRefresh);
                }
                // Parameters are applied after construction and the refresh setting, and before
                // the validity check, so isValid sees the fully configured symbol.
                applyParams(drawable, symbolParam, context);
                if (isRefresh) {
                    invalidateSymbol(drawable);
                }
                // An invalid symbol is replaced by fallbackDrawable, or failing that by
                // fallbackResId if it is non-zero. With neither, the invalid symbol itself is
                // returned, and the View overload then treats it as invalid.
                if (!isValid(drawable)) {
                    if (symbolParam.fallbackDrawable != null) {
                        VLogUtils.d(TAG, "fontSymbolDrawable is not valid,use defaultDrawable");
                        return symbolParam.fallbackDrawable;
                    }
                    if (symbolParam.fallbackResId != 0) {
                        Drawable fallback = context.getDrawable(symbolParam.fallbackResId);
                        VLogUtils.d(TAG, "fontSymbolDrawable is not valid,use defaultResId");
                        return fallback;
                    }
                }
                return drawable;
            } catch (Exception e) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.e(TAG, "setFontSymbolDrawable exception: ", e);
                }
                return null;
            }
        }
        VLogUtils.d(TAG, "SymbolEngine is not Enable, rom = " + RomVersionUtils.getRomMajorVersion(context) + ",mFontVersion=" + fontVersion);
        // The fallback order matches the invalid-symbol case, except that fallbackResId must be
        // positive here rather than just non-zero.
        Drawable defaultDrawable = symbolParam.fallbackDrawable;
        if (defaultDrawable != null) {
            return defaultDrawable;
        } else if (symbolParam.fallbackResId > 0) {
            return context.getDrawable(symbolParam.fallbackResId);
        }
        return null;
    }

    /**
     * For an ImageView, fallbackDrawable is preferred, then fallbackResId set as the image
     * resource. Other views only receive fallbackResId as their background, so a fallbackDrawable
     * alone leaves them unchanged. With neither set, nothing changes.
     */
    private void applyFallbackDrawable(View view, SymbolParams symbolParam) {
        if (view instanceof ImageView && symbolParam.fallbackDrawable != null) {
            ((ImageView) view).setImageDrawable(symbolParam.fallbackDrawable);
        } else if (symbolParam.fallbackResId != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(symbolParam.fallbackResId);
            } else {
                view.setBackgroundResource(symbolParam.fallbackResId);
            }
        }
    }

    /**
     * 应用所有参数
     */
    private void applyParams(Object drawable, SymbolParams symbolParam, Context context) {
        FontWeightManager.getInstance().isBoldFontWeightOpen(context);
        //使用默认颜色
        try {
            // The colorType default color is stored at level 0 of colorMap, replacing any color
            // the caller set there. Because it goes into colorMap, a non-empty colorMap then takes
            // precedence over colorStateListMap in the color step below.
            // Without a colorType, the colour resource set by setColorRes is the default.
            int colorRes = symbolParam.colorType != null ? symbolParam.colorType.getColorRes() : symbolParam.colorRes;
            // Writing into colorMap changes the caller's SymbolParams, so the resolved colour
            // stays at level 0 if the same params are reused. A failed resource lookup is logged,
            // and the remaining steps still run.
            if (colorRes != 0) {
                int defaultColor = context.getResources().getColor(colorRes);
                symbolParam.putColor(0, defaultColor);
            }
        } catch (Exception e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.e(TAG, "setSymbolParams defaultColorRes error:", e);
            }
        }
        // The animation name is the first value pushed to the symbol, ahead of the frame and every
        // other parameter.
        if (!TextUtils.isEmpty(symbolParam.animName)) {
            setAnimName(drawable, symbolParam.animName);
        }

        if (symbolParam.frame != -1) {
            setFrame(drawable, symbolParam.frame);
        }

        // A SymbolType overwrites wght and symbolSize on the params object itself, converting its
        // size from sp to px. Anything set through setWght or setSymbolSize is lost and stays
        // overwritten if the params are reused.
        SymbolType symbolType = symbolParam.symbolType;
        if (symbolType != null) {
            symbolParam.setWght(symbolType.getWght());
            symbolParam.setSymbolSize(UnitConvertUtils.spToPx(context, symbolType.getSize()));
        }

        // -1 means unset. With fixedWght, the fixed flag is set first and the weight is then sent
        // unscaled. Otherwise the weight goes through scaleSize, so 40 becomes 400 at a scale of
        // 1.0.
        if (symbolParam.wght != -1) {
            if (symbolParam.fixedWght) {
                setFixedWght(drawable, true);
            }
            setWght(drawable, symbolParam.wght, symbolParam.fixedWght);
        }

        // -1 means unset, and symbolSizeRes has no effect without a stored symbolSize.
        if (symbolParam.symbolSize != -1) {
            // When symbolSizeRes is set, the stored symbolSize is passed together with it to
            // FontStyleUtils.getSymbolSize, and the truncated result is used as the size.
            if (symbolParam.symbolSizeRes != -1) {
                int symbolSize = (int) FontStyleUtils.getSymbolSize(context, symbolParam.symbolSize, symbolParam.symbolSizeRes);
                setSymbolSize(drawable, symbolSize);
            } else {
                setSymbolSize(drawable, symbolParam.symbolSize);
            }
        }

        // -1 is the unset marker; any other value, including 0, is pushed.
        if (symbolParam.animProgress != -1.0f) {
            setAnimProgress(drawable, symbolParam.animProgress);
        }

        // A non-empty token replaces renderType and colours entirely, so colorMap and
        // colorStateListMap are ignored even when filled.
        if (!TextUtils.isEmpty(symbolParam.token)) {
            setSymbolParamsByToken(drawable, symbolParam.token);
        } else {
            if (symbolParam.renderType != 0) {
                setRenderType(drawable, symbolParam.renderType);
            }

            // 颜色层级只取0到2
            if (symbolParam.colorMap != null && symbolParam.colorMap.size() != 0) {
                // Only levels 0, 1 and 2 are forwarded; a colour stored at level 3 or -1 is
                // skipped silently. Each key is unique in the map, so each level is set at most
                // once.
                for (Map.Entry<Integer, Integer> colorEntry : symbolParam.colorMap.entrySet()) {
                    int nLevelKey = colorEntry.getKey();
                    int nColor = colorEntry.getValue();
                    if (nLevelKey < 0 || nLevelKey >= 3) {
                        continue;
                    }
                    setColor(drawable, nLevelKey, nColor);
                }
            } else if (symbolParam.colorStateListMap != null && symbolParam.colorStateListMap.size() != 0) {
                for (Map.Entry<Integer, ColorStateList> colorEntry : symbolParam.colorStateListMap.entrySet()) {
                    int nLevelKey = colorEntry.getKey();
                    ColorStateList nColorStatelist = colorEntry.getValue();
                    if (nLevelKey < 0 || nLevelKey >= 3) {
                        continue;
                    }
                    setColorStateLists(drawable, nLevelKey, nColorStatelist);
                }
            }
        }

        // The booleans in this block are pushed only when they differ from their SymbolParams
        // defaults, so the platform defaults stay in force otherwise.
        if (!symbolParam.symbolColorFollowSystem) {
            setSymbolColorFollowSystem(drawable, symbolParam.symbolColorFollowSystem);
        }

        if (symbolParam.isFixedDrawableSize) {
            setIsFixedDrawableSize(drawable, symbolParam.isFixedDrawableSize);
        }

        // For each of these int settings, -1 marks it as unset and it is skipped.
        if (symbolParam.scaleType != -1) {
            setScaleType(drawable, symbolParam.scaleType);
        }

        if (symbolParam.animationStyle != -1) {
            setAnimationStyle(drawable, symbolParam.animationStyle);
        }

        if (symbolParam.animationType != -1) {
            setAnimationType(drawable, symbolParam.animationType);
        }
        if (symbolParam.animationDirection != -1) {
            setAnimationDirection(drawable, symbolParam.animationDirection);
        }
        if (symbolParam.autoMirror) {
            setAutoMirror(drawable, symbolParam.autoMirror);
        }

        if (symbolParam.animationRange != -1) {
            setAnimationRange(drawable, symbolParam.animationRange);
        }

        if (symbolParam.animInactiveLayersStyle != -1) {
            setAnimInactiveLayersStyle(drawable, symbolParam.animInactiveLayersStyle);
        }

        if (symbolParam.animReplaceDirection != -1) {
            setAnimationReplaceDirection(drawable, symbolParam.animReplaceDirection);
        }

        if (symbolParam.animationReversing) {
            setAnimationReversing(drawable, symbolParam.animationReversing);
        }

        // The name form wins over the resource form, and an animReplaceWithRes of 0 counts as
        // unset.
        if (!TextUtils.isEmpty(symbolParam.animReplaceWith)) {
            setAnimationReplaceWith(drawable, symbolParam.animReplaceWith);
        } else if (symbolParam.animReplaceWithRes != 0) {
            setAnimationReplaceWithRes(drawable, symbolParam.animReplaceWithRes);
        }

        // registerAnimationCallback also requires isSymbolSupported, so on a font version below
        // 65542 the callback is dropped without notice.
        if (symbolParam.animationCallback != null) {
            registerAnimationCallback(drawable, symbolParam.animationCallback);
        }
        // When both end-colour maps are filled, both are applied: names after plain colours, each
        // with the same 0 to 2 level filter as colorMap.
        if (symbolParam.animEndColorMap != null && symbolParam.animEndColorMap.size() > 0) {
            for (Map.Entry<Integer, Integer> colorEntry : symbolParam.animEndColorMap.entrySet()) {
                int nLevelKey = colorEntry.getKey();
                int nColor = colorEntry.getValue();
                if (nLevelKey < 0 || nLevelKey >= 3) {
                    continue;
                }
                setAnimEndColor(drawable, nLevelKey, nColor);
            }
        }
        if (symbolParam.animEndColorNameMap != null && symbolParam.animEndColorNameMap.size() > 0) {
            for (Map.Entry<Integer, String> colorEntry : symbolParam.animEndColorNameMap.entrySet()) {
                int nLevelKey = colorEntry.getKey();
                String nColorName = colorEntry.getValue();
                if (nLevelKey < 0 || nLevelKey >= 3) {
                    continue;
                }
                setAnimEndColorByName(drawable, nLevelKey, nColorName);
            }
        }

        // Padding is only applied to spans; see setLeftRightPadding.
        if (symbolParam.paddingLeft > 0 || symbolParam.paddingRight > 0) {
            setLeftRightPadding(drawable, symbolParam.paddingLeft, symbolParam.paddingRight);
        }
    }

    /**
     * 通知图标去重新绘制
     *
     * @param drawable Drawable字体图标
     */
    public boolean invalidateSymbol(Object drawable) {
        // A drawable is redrawn directly through Drawable.invalidateSelf, a span through its
        // reflected invalidateSelfSpan with no arguments. The result is true even when the object
        // matches neither name.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                ((Drawable) drawable).invalidateSelf();
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanInvalidateSelf == null) {
                    spanInvalidateSelf = ReflectionUtils.findMethod(drawable.getClass(), "invalidateSelfSpan", null);
                    spanInvalidateSelf.setAccessible(true);
                }
                spanInvalidateSelf.invoke(drawable);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 判断图标是否有效
     *
     * @return 创建的图标/SPAN有效时返回true
     */
    public boolean isValid(Object drawable) {
        // Returns false for null, for any object whose class name matches neither symbol type
        // (such as a fallback Drawable), and on any reflection failure. Only the platform's own
        // isValid can produce true.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableIsValid == null) {
                    drawableIsValid = ReflectionUtils.findMethod(drawable.getClass(), "isValid", null);
                    drawableIsValid.setAccessible(true);
                }
                return (boolean) drawableIsValid.invoke(drawable);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanIsValid == null) {
                    spanIsValid = ReflectionUtils.findMethod(drawable.getClass(), "isValid", null);
                    spanIsValid.setAccessible(true);
                }
                return (boolean) spanIsValid.invoke(drawable);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 注册动画回调
     */
    public void registerAnimationCallback(Object drawable, Animatable2.AnimationCallback animationCallback) {
        // Both arguments must be non-null and the font must pass isSymbolSupported. Otherwise
        // nothing is registered, and because the method returns nothing, the caller cannot tell.
        if (drawable == null || animationCallback == null) return;
        if (!isSymbolSupported()) {
            return;
        }
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableRegisterAnimationCallback == null) {
                    drawableRegisterAnimationCallback = ReflectionUtils.findMethod(drawable.getClass(), "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    drawableRegisterAnimationCallback.setAccessible(true);
                }
                drawableRegisterAnimationCallback.invoke(drawable, animationCallback);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanRegisterAnimationCallback == null) {
                    spanRegisterAnimationCallback = ReflectionUtils.findMethod(drawable.getClass(), "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    spanRegisterAnimationCallback.setAccessible(true);
                }
                spanRegisterAnimationCallback.invoke(drawable, animationCallback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置动画结束颜色
     */
    public boolean setAnimEndColor(Object drawable, int animIndex, int color) {
        // Called from applyParams for levels 0 to 2 of animEndColorMap; direct calls pass
        // animIndex unchecked.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimEndColor == null) {
                    drawableSetAnimEndColor = ReflectionUtils.findMethod(drawable.getClass(), "setAnimEndColor", new Class[]{int.class, int.class});
                    drawableSetAnimEndColor.setAccessible(true);
                }
                drawableSetAnimEndColor.invoke(drawable, animIndex, color);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimEndColor == null) {
                    spanSetAnimEndColor = ReflectionUtils.findMethod(drawable.getClass(), "setAnimEndColor", new Class[]{int.class, int.class});
                    spanSetAnimEndColor.setAccessible(true);
                }
                spanSetAnimEndColor.invoke(drawable, animIndex, color);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 按颜色名设置动画结束颜色
     */
    public boolean setAnimEndColorByName(Object drawable, int animIndex, String color) {
        // Same pattern as setAnimEndColor, but the colour is a String passed through unchanged to
        // the platform's setAnimEndColorByName.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimEndColorByName == null) {
                    drawableSetAnimEndColorByName = ReflectionUtils.findMethod(drawable.getClass(), "setAnimEndColorByName", new Class[]{int.class, String.class});
                    drawableSetAnimEndColorByName.setAccessible(true);
                }
                drawableSetAnimEndColorByName.invoke(drawable, animIndex, color);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimEndColorByName == null) {
                    spanSetAnimEndColorByName = ReflectionUtils.findMethod(drawable.getClass(), "setAnimEndColorByName", new Class[]{int.class, String.class});
                    spanSetAnimEndColorByName.setAccessible(true);
                }
                spanSetAnimEndColorByName.invoke(drawable, animIndex, color);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画名字
     *
     * @param drawable  Drawable字体图标
     * @param animeName 动画名
     */
    public boolean setAnimName(Object drawable, String animeName) {
        // applyParams calls this before any other setter, and only for a non-empty animName.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimName == null) {
                    drawableSetAnimName = ReflectionUtils.findMethod(drawable.getClass(), "setAnimName", new Class[]{String.class});
                    drawableSetAnimName.setAccessible(true);
                }
                drawableSetAnimName.invoke(drawable, animeName);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimName == null) {
                    spanSetAnimName = ReflectionUtils.findMethod(drawable.getClass(), "setAnimName", new Class[]{String.class});
                    spanSetAnimName.setAccessible(true);
                }
                spanSetAnimName.invoke(drawable, animeName);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画进度
     *
     * @param drawable     Drawable字体图标
     * @param animProgress 动画进度
     */
    public void setAnimProgress(Object drawable, float animProgress) {
        // Returns nothing, so a failed lookup or call is silent.
        if (drawable == null) return;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimProgress == null) {
                    drawableSetAnimProgress = ReflectionUtils.findMethod(drawable.getClass(), "setAnimProgress", new Class[]{float.class});
                    drawableSetAnimProgress.setAccessible(true);
                }
                drawableSetAnimProgress.invoke(drawable, animProgress);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimProgress == null) {
                    spanSetAnimProgress = ReflectionUtils.findMethod(drawable.getClass(), "setAnimProgress", new Class[]{float.class});
                    spanSetAnimProgress.setAccessible(true);
                }
                spanSetAnimProgress.invoke(drawable, animProgress);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置动画播放方向
     */
    public boolean setAnimationDirection(Object drawable, int direction) {
        // applyParams calls it only when animationDirection is not -1.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationDirection == null) {
                    drawableSetAnimationDirection = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationDirection", new Class[]{int.class});
                    drawableSetAnimationDirection.setAccessible(true);
                }
                drawableSetAnimationDirection.invoke(drawable, direction);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationDirection == null) {
                    spanSetAnimationDirection = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationDirection", new Class[]{int.class});
                    spanSetAnimationDirection.setAccessible(true);
                }
                spanSetAnimationDirection.invoke(drawable, direction);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画非活动图层的样式
     */
    public boolean setAnimInactiveLayersStyle(Object drawable, int nAnimInactiveLayersStyle) {
        // The platform method is named setAnimationInactiveLayersStyle, which differs from this
        // wrapper's name.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimInactiveLayersStyle == null) {
                    drawableSetAnimInactiveLayersStyle = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    drawableSetAnimInactiveLayersStyle.setAccessible(true);
                }
                drawableSetAnimInactiveLayersStyle.invoke(drawable, nAnimInactiveLayersStyle);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimInactiveLayersStyle == null) {
                    spanSetAnimInactiveLayersStyle = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    spanSetAnimInactiveLayersStyle.setAccessible(true);
                }
                spanSetAnimInactiveLayersStyle.invoke(drawable, nAnimInactiveLayersStyle);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画范围
     */
    public boolean setAnimationRange(Object drawable, int index) {
        // The int is forwarded as the range value; applyParams skips -1.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationRange == null) {
                    drawableSetAnimationRange = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationRange", new Class[]{int.class});
                    drawableSetAnimationRange.setAccessible(true);
                }
                drawableSetAnimationRange.invoke(drawable, index);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationRange == null) {
                    spanSetAnimationRange = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationRange", new Class[]{int.class});
                    spanSetAnimationRange.setAccessible(true);
                }
                spanSetAnimationRange.invoke(drawable, index);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画图标替换方向
     */
    public boolean setAnimationReplaceDirection(Object drawable, int animationReplaceDirection) {
        // applyParams skips -1, the unset value in SymbolParams.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationReplaceDirection == null) {
                    drawableSetAnimationReplaceDirection = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceDirection", new Class[]{int.class});
                    drawableSetAnimationReplaceDirection.setAccessible(true);
                }
                drawableSetAnimationReplaceDirection.invoke(drawable, animationReplaceDirection);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationReplaceDirection == null) {
                    spanSetAnimationReplaceDirection = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceDirection", new Class[]{int.class});
                    spanSetAnimationReplaceDirection.setAccessible(true);
                }
                spanSetAnimationReplaceDirection.invoke(drawable, animationReplaceDirection);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画ReplaceWith内部轮廓,index
     */
    public boolean setAnimationReplaceWithRes(Object drawable, int animationReplaceWith) {
        // This int overload and the String overload share the platform name
        // setAnimationReplaceWith and are told apart by parameter type, so each keeps its own
        // cached Method.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationReplaceWithRes == null) {
                    drawableSetAnimationReplaceWithRes = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceWith", new Class[]{int.class});
                    drawableSetAnimationReplaceWithRes.setAccessible(true);
                }
                drawableSetAnimationReplaceWithRes.invoke(drawable, animationReplaceWith);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationReplaceWithRes == null) {
                    spanSetAnimationReplaceWithRes = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceWith", new Class[]{int.class});
                    spanSetAnimationReplaceWithRes.setAccessible(true);
                }
                spanSetAnimationReplaceWithRes.invoke(drawable, animationReplaceWith);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画ReplaceWith内部轮廓,名字替换
     */
    public boolean setAnimationReplaceWith(Object drawable, String animationReplaceWith) {
        // The Drawable branch caches into setAnimReplaceWithString and the span branch into
        // spanSetAnimReplaceWithString. applyParams prefers this over the resource form whenever
        // the string is non-empty.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (setAnimReplaceWithString == null) {
                    setAnimReplaceWithString = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceWith", new Class[]{String.class});
                    setAnimReplaceWithString.setAccessible(true);
                }
                setAnimReplaceWithString.invoke(drawable, animationReplaceWith);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimReplaceWithString == null) {
                    spanSetAnimReplaceWithString = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReplaceWith", new Class[]{String.class});
                    spanSetAnimReplaceWithString.setAccessible(true);
                }
                spanSetAnimReplaceWithString.invoke(drawable, animationReplaceWith);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * 设置动画是否反向播放
     */
    public boolean setAnimationReversing(Object drawable, boolean isReversing) {
        // applyParams only ever passes true, so false is never pushed during creation.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationReversing == null) {
                    drawableSetAnimationReversing = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReversing", new Class[]{boolean.class});
                    drawableSetAnimationReversing.setAccessible(true);
                }
                drawableSetAnimationReversing.invoke(drawable, isReversing);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationReversing == null) {
                    spanSetAnimationReversing = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationReversing", new Class[]{boolean.class});
                    spanSetAnimationReversing.setAccessible(true);
                }
                spanSetAnimationReversing.invoke(drawable, isReversing);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画播放样式
     */
    public boolean setAnimationStyle(Object drawable, int styleType) {
        // applyParams skips -1, the unset value in SymbolParams.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationStyle == null) {
                    drawableSetAnimationStyle = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationStyle", new Class[]{int.class});
                    drawableSetAnimationStyle.setAccessible(true);
                }
                drawableSetAnimationStyle.invoke(drawable, styleType);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationStyle == null) {
                    spanSetAnimationStyle = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationStyle", new Class[]{int.class});
                    spanSetAnimationStyle.setAccessible(true);
                }
                spanSetAnimationStyle.invoke(drawable, styleType);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置动画类型
     *
     * @param drawable      Drawable字体图标
     * @param animationType 动画的类型
     */
    public boolean setAnimationType(Object drawable, int animationType) {
        // applyParams skips -1, the unset value in SymbolParams.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationType == null) {
                    drawableSetAnimationType = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationType", new Class[]{int.class});
                    drawableSetAnimationType.setAccessible(true);
                }
                drawableSetAnimationType.invoke(drawable, animationType);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationType == null) {
                    spanSetAnimationType = ReflectionUtils.findMethod(drawable.getClass(), "setAnimationType", new Class[]{int.class});
                    spanSetAnimationType.setAccessible(true);
                }
                spanSetAnimationType.invoke(drawable, animationType);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置左右镜像
     */
    public boolean setAutoMirror(Object object, boolean autoMirror) {
        // The platform method is setIsAutoMirror, and applyParams calls it only when autoMirror is
        // true.
        if (object == null) return false;
        try {
            if (object.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAutoMirror == null) {
                    drawableSetAutoMirror = ReflectionUtils.findMethod(object.getClass(), "setIsAutoMirror", new Class[]{boolean.class});
                    drawableSetAutoMirror.setAccessible(true);
                }
                drawableSetAutoMirror.invoke(object, autoMirror);
            } else if (object.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAutoMirror == null) {
                    spanSetAutoMirror = ReflectionUtils.findMethod(object.getClass(), "setIsAutoMirror", new Class[]{boolean.class});
                    spanSetAutoMirror.setAccessible(true);
                }
                spanSetAutoMirror.invoke(object, autoMirror);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是否支持新字体
     *
     * @return 是否支持新字体
     */
    public boolean isSymbolSupported() {
        // Stricter than createDrawable, which needs only a version above 1: this needs the engine
        // flag and a font version of at least 65542. It decides whether animation callbacks are
        // registered.
        boolean isExpand = isSymbolEngineEnabled;
        boolean isVersionOk = this.fontVersion >= 65542;
        return isExpand && isVersionOk;
    }

    /**
     * 图标参数配置
     */
    public static class SymbolParams extends AbstractCacheDelegate {
        /**
         * When set, its colour resource replaces colorRes as the level 0 default in applyParams.
         */
        ColorType colorType;
        /**
         * When set, it overwrites wght and symbolSize during applyParams.
         */
        SymbolType symbolType;
        // 资源ID（int或字符串）
        int symbolResId;
        /**
         * A non-empty symbolToken selects the String constructor in createDrawable, and
         * symbolResId is then ignored.
         */
        String symbolToken;
        /**
         * Distinct from symbolToken: it is passed to setSymbolParamsByToken, and when non-empty it
         * suppresses renderType and all colour levels.
         */
        String token;
        boolean fixedWght;
        int renderType;
        /**
         * Holds level-to-colour entries for levels 0 to 2. A non-empty map takes precedence over
         * colorStateListMap. It is wrapped for synchronized access.
         */
        private final Map<Integer, Integer> colorMap = Collections.synchronizedMap(new WeakHashMap<>());
        private final Map<Integer, ColorStateList> colorStateListMap = Collections.synchronizedMap(new WeakHashMap<>());
        /**
         * For frame, wght, symbolSize, symbolSizeRes and the other fields initialised to -1, that
         * value means unset, and applyParams skips them.
         */
        int frame = -1;
        int wght = -1;
        int symbolSize = -1;
        int symbolSizeRes = -1;
        /**
         * -1f is the unset marker and is compared exactly.
         */
        float animProgress = -1f;
        /**
         * Defaults to true, and only false is pushed to the symbol.
         */
        boolean symbolColorFollowSystem = true;
        boolean isFixedDrawableSize;
        int animationType = -1;
        int animationDirection = -1;
        boolean autoMirror;
        int animationStyle = -1;
        int animInactiveLayersStyle = -1;
        int animReplaceDirection = -1;
        boolean animationReversing;
        /**
         * 0 means unset, and a non-empty animReplaceWith takes precedence over it.
         */
        int animReplaceWithRes;
        String animReplaceWith;
        // 动画参数
        int animationRange = -1;
        String animName;
        Animatable2.AnimationCallback animationCallback;
        /**
         * Preferred over fallbackResId wherever a fallback is chosen.
         */
        Drawable fallbackDrawable;
        /**
         * 0 means none; setIconId fills it only while it is still 0.
         */
        int fallbackResId;
        private final Map<Integer, Integer> animEndColorMap = Collections.synchronizedMap(new WeakHashMap<>());
        private final Map<Integer, String> animEndColorNameMap = Collections.synchronizedMap(new WeakHashMap<>());
        /**
         * Paddings reach spans only. If either one is positive, the call is made with both.
         */
        int paddingLeft;
        int paddingRight;
        // 默认颜色资源（没有colorType时使用）
        int colorRes;
        // false时不使用字体图标引擎，直接走兜底图
        boolean symbolEnabled = true;
        int scaleType = -1;
        // 图标对应的资源ID，未设置兜底资源时作为兜底图
        int iconId;


        /**
         * Each params object gets its own MapCacheStore for the base class.
         */
        public SymbolParams() {
            super(new MapCacheStore());
        }

        /**
         * Overwrites any colour already at that level. applyParams may replace level 0 again with
         * the colorType or colorRes default. Levels outside 0 to 2 are stored but never applied.
         */
        public SymbolParams putColor(int levelId, int color) {
            colorMap.put(levelId, color);
            return this;
        }

        public SymbolParams setFallbackDrawable(Drawable drawable) {
            this.fallbackDrawable = drawable;
            return this;
        }

        public SymbolParams setFallbackResId(int resId) {
            this.fallbackResId = resId;
            return this;
        }

        /**
         * Has no effect unless symbolSize is also set, because applyParams checks symbolSize
         * first.
         */
        public SymbolParams setSymbolSizeRes(int symbolSizeRes) {
            this.symbolSizeRes = symbolSizeRes;
            return this;
        }

        public SymbolParams setAutoMirror(boolean autoMirror) {
            this.autoMirror = autoMirror;
            return this;
        }

        public SymbolParams setIsFixedDrawableSize(boolean isFixedDrawableSize) {
            this.isFixedDrawableSize = isFixedDrawableSize;
            return this;
        }

        public SymbolParams setColorType(ColorType colorType) {
            this.colorType = colorType;
            return this;
        }

        public SymbolParams setSymbolType(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public SymbolParams setSymbolResId(int symbolResId) {
            this.symbolResId = symbolResId;
            return this;
        }

        /**
         * The size in pixels as sent to the symbol; a SymbolType set on these params overwrites
         * it.
         */
        public SymbolParams setSymbolSize(int symbolSize) {
            this.symbolSize = symbolSize;
            return this;
        }

        public SymbolParams setToken(String token) {
            this.token = token;
            return this;
        }

        public SymbolParams setFixedWght(boolean fixedWght) {
            this.fixedWght = fixedWght;
            return this;
        }

        /**
         * Overwritten by a SymbolType's weight during applyParams, and scaled unless fixedWght is
         * set.
         */
        public SymbolParams setWght(int wght) {
            this.wght = wght;
            return this;
        }

        /**
         * Ignored when a ColorType is set.
         */
        public SymbolParams setColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /**
         * false makes createDrawable skip the engine and return only a fallback.
         */
        public SymbolParams setSymbolEnabled(boolean symbolEnabled) {
            this.symbolEnabled = symbolEnabled;
            return this;
        }

        public SymbolParams setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Fills fallbackResId only while it is still 0. So setFallbackResId(a) followed by
         * setIconId(b) keeps a, setIconId(b) alone gives b, and a later setFallbackResId always
         * overwrites.
         */
        public SymbolParams setIconId(int iconId) {
            this.iconId = iconId;
            if (fallbackResId == 0) {
                fallbackResId = iconId;
            }
            return this;
        }
    }

    /**
     * Scales a weight value by the current font scale. Values in (0, 100) are first multiplied by
     * 10, so 40 becomes 400. If ViewUtils.isRom14OrAbove() is true, the scale is the system font size divided by
     * DEFAULT_FONT_SIZE, or 1.75 when FontScaleUtils.isVos() holds and bold weight is on. For example, a font
     * size of 660 over the default of 550 gives a scale of 1.2, so 40 becomes 400 and then 480. If
     * only FontScaleUtils.isVos() holds, the scale is 1.75 with bold on and 1.0 otherwise. If neither holds, the
     * value is returned unchanged with no ×10 step.
     */
    private int scaleSize(int baseSize) {
        if (ViewUtils.isRom14OrAbove()) {
            // Only 1 to 99 are multiplied. Zero, negatives and values of 100 or more pass through,
            // so 400 stays 400 before scaling.
            if (baseSize > 0 && baseSize < 100) {
                baseSize *= 10;
            }
            // Read on every call, so a font size change is picked up by the next scaled weight
            // without rebuilding the helper.
            int fontSize = SystemPropertyUtils.getInt("persist.system.vivo.fontsize", DEFAULT_FONT_SIZE);
            float scale;
            // With bold weight on under FontScaleUtils.isVos(), the fixed 1.75 replaces the
            // font-size ratio, so 40 becomes 400 and then 700.
            if (FontScaleUtils.isVos() && FontWeightManager.getInstance().isBoldFontWeightOpen(null)) {
                scale = 1.75f;
            } else {
                scale = fontSize * 1.0f / DEFAULT_FONT_SIZE;
            }
            fontScale = scale;
            // The cast truncates: 333 at a scale of 1.2 gives 399.6 and is sent as 399.
            return (int) (baseSize * scale);
        } else if (FontScaleUtils.isVos()) {
            if (baseSize > 0 && baseSize < 100) {
                baseSize *= 10;
            }
            // On this path only bold weight changes the scale: 40 becomes 400, then 700 with bold
            // on or 400 with it off.
            float scale = FontWeightManager.getInstance().isBoldFontWeightOpen(null) ? 1.75f : 1.0f;
            fontScale = scale;
            return (int) (baseSize * scale);
        }
        // When neither condition holds, the value is returned as given, so 40 stays 40.
        return baseSize;
    }

    /** The symbol font's version (see readFontVersion). */
    public static int getSymbolVersion() {
        // Queries the platform on each call through the cached static Method, instead of returning
        // the value the singleton captured.
        return readFontVersion();
    }

    /**
     * Identical to getSymbolVersion.
     */
    public static int getFontSymbolVersion() {
        return readFontVersion();
    }

    /** Creates the symbol and sets it on the view (see createDrawable). */
    public Object applySymbol(View view, SymbolParams symbolParam) {
        // Uses the default creation flags: fast drawing off and auto refresh on.
        return createDrawable(view, symbolParam);
    }

    /**
     * Same behaviour as applySymbol.
     */
    public Object setSymbol(View view, SymbolParams symbolParam) {
        return createDrawable(view, symbolParam);
    }

    /**
     * Context form: resolves the symbol or its fallback but sets nothing on a view.
     */
    public Object createSymbolDrawable(Context context, SymbolParams symbolParam) {
        return createDrawable(context, symbolParam);
    }

    /**
     * Alias of setColorStateLists, including the redraw of Drawable targets.
     */
    public boolean setTintList(Object drawable, int animIndex, ColorStateList colorStateList) {
        return setColorStateLists(drawable, animIndex, colorStateList);
    }

    /**
     * Alias of setSymbolSize; the size is not scaled.
     */
    public void setFontSize(Object drawable, int symbolSize) {
        setSymbolSize(drawable, symbolSize);
    }

    /** The same parameters as SymbolParams. */
    public static class FontSymbolParams extends SymbolParams {
    }
}
