/*
 * Static helpers shared across the app's screens. They turn annotated strings into clickable,
 * coloured links and render app icons to bitmaps, first through a platform redraw service found by
 * reflection and then by drawing on a plain canvas. They also read device, accessibility, display
 * and battery state from settings, system properties and system services. The icon helpers chain
 * together: the redrawn bitmap goes through a colour filter and then into bitmapOrDefaultDrawable,
 * which returns the original drawable whenever an earlier step yields null. Static fields hold
 * state shared across calls: a cached device type, a stored corner value, the message code the
 * process check sends and one reused colon splitter. Many system lookups catch exceptions and
 * return a neutral value such as empty text, null, false, 0 or the input unchanged.
 */
package com.cymerio.powersaving.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.FtDeviceInfo;
import android.util.FtFeature;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListContent;
import power.stats.TaskExecutor;
import app.res2.ChartColorIds;
import app.res2.ResourceIds;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public abstract class CommonUtils {
    /**
     * A single splitter instance reused by every getEnabledAccessibilityServices call; setString
     * resets it to the new text each time.
     */
    private static final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
    /**
     * The what code put on each message notifyIfProcessRunning sends; it is public and mutable, so
     * callers that change it change it for every later send.
     */
    public static int messageWhat = 1;
    /**
     * Written only by setRoundCornerRadius and read by the two click-drawable setters, so its
     * value on each view depends on the last call made before that view was styled.
     */
    private static int roundCornerRadius = 36;

    /**
     * Lazily filled by isTablet; if the reflective call returns null it stays null and the lookup
     * runs again on the next call.
     */
    public static String deviceType = null;

    /**
     * Returns the text covered by the first annotation with key "id" and value "link", in the
     * order getSpans returns them; it returns an empty string when no such annotation exists or an
     * exception is thrown.
     */
    public static String extractLinkText(CharSequence text) {
        try {
            SpannableString spannableString = new SpannableString(text);
            int length = spannableString.length();
            for (Annotation annotation : spannableString.getSpans(0, length, Annotation.class)) {
                if ("id".equals(annotation.getKey()) && "link".equals(annotation.getValue())) {
                    return spannableString.subSequence(spannableString.getSpanStart(annotation), spannableString.getSpanEnd(annotation)).toString();
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "splitAnnotationLink error:" + e);
        }
        return "";
    }


    /**
     * The click span forwards taps to resultCallback, and a null callback makes taps do nothing;
     * it draws the link without an underline, in the app theme colour.
     */
    public static void setClickableSubtitle(CharSequence subtitle, VListContent vListContent, final ResultCallback resultCallback) {
        // The result of this builder is discarded; the subtitle is built from subtitle
        // directly.
        new SpannableStringBuilder().append(subtitle);
        vListContent.setSubtitle(buildLinkSpannable(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (resultCallback != null) {
                    resultCallback.callback(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                textPaint.setColor(ThemeColors.getAppThemeColor());
            }
        }, subtitle, false));
        // A ClickableSpan only receives taps once the text view has a movement method, so without
        // this line the link would be coloured but inert.
        vListContent.getSubtitleView().setMovementMethod(new FadeLinkMovementMethod());
    }


    /**
     * Marks the text annotated with id="link" as clickable and colored, or, when
     * {@code beforeLinkOnly} is true, returns only the text before the link.
     */
    public static CharSequence buildLinkSpannable(ClickableSpan clickableSpan, CharSequence text, boolean beforeLinkOnly) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            Annotation[] annotations = spannableStringBuilder.getSpans(0, text.length(), Annotation.class);
            // When no link annotation exists, linkStart stays 0, so the "before link" mode returns
            // an empty prefix.
            int linkStart = 0;
            for (Annotation annotation : annotations) {
                if ("id".equals(annotation.getKey()) && "link".equals(annotation.getValue())) {
                    // If several annotations match, the last one decides the split point and
                    // keeps the one clickableSpan; every one of them gets its own colour span.
                    linkStart = spannableStringBuilder.getSpanStart(annotation);
                    if (!beforeLinkOnly) {
                        // Text inserted at either edge does not extend the link.
                        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.getSpanStart(annotation), spannableStringBuilder.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), spannableStringBuilder.getSpanStart(annotation), spannableStringBuilder.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // For example, with "Tap here now" and the link annotation on "here" (offsets 4 to 8),
            // before-link mode returns "Tap " and the other mode returns the whole text with the
            // span attached. On any exception the input text is returned unchanged.
            return beforeLinkOnly ? text.subSequence(0, linkStart) : spannableStringBuilder;
        } catch (Exception unused) {
            return text;
        }
    }

    /**
     * Looks up a platform icon-redraw class by name, gets its instance for the context and calls
     * its five-argument icon method through reflection. The final flag is true only when night
     * mode is off. It returns null when the method is not found, the call yields null or a
     * non-Bitmap, or any step throws.
     */
    public static Bitmap createVivoIconBitmap(Context context, Drawable drawable, String packageName) {
        Object result;
        try {
            Class classForName = ReflectUtils.getClassForName("com.vivo.content.IconRedrawManger");
            Object redrawManager = ReflectUtils.invokeMethodWithArgs(null, ReflectUtils.getMethodByName(classForName, "getInstance", new Class[]{Context.class}), context);
            Method methodByName = ReflectUtils.getMethodByName(classForName, "createIconBitmap", new Class[]{Context.class, Drawable.class, String.class, String.class, Boolean.TYPE});
            if (methodByName == null || (result = ReflectUtils.invokeMethodWithArgs(redrawManager, methodByName, context, drawable, packageName, null, Boolean.valueOf(!PowerSavingUtils.isNightModeEnabled(context)))) == null || !(result instanceof Bitmap)) {
                return null;
            }
            return (Bitmap) result;
        } catch (Exception e) {
            PowerSavingLog.debug("CommonUtilsLog", "createIconBitmap exception " + e.toString());
            return null;
        }
    }


    /**
     * Prefers the reflective redraw bitmap. When that is null, it draws the drawable onto a new
     * ARGB_8888 bitmap at its intrinsic size. It returns null for a null context or drawable or an
     * empty package name.
     */
    public static Bitmap createRedrawIconBitmapWithBorder(Context context, Drawable drawable, String packageName) {
        if (context == null || drawable == null || TextUtils.isEmpty(packageName)) {
            PowerSavingLog.debug("CommonUtilsLog", "createRedrawIconBitmapWithBorder quit!!!");
            return null;
        }
        Bitmap createVivoIconBitmap = createVivoIconBitmap(context, drawable, packageName);
        if (createVivoIconBitmap == null) {
            try {
                // The result is discarded; the call acts as a check that the package is installed,
                // because an unknown package throws, which skips the drawing and leaves the bitmap
                // null.
                context.getPackageManager().getResourcesForApplication(context.getPackageManager().getApplicationInfo(packageName, 0));
                // A drawable with zero or negative intrinsic width or height makes createBitmap
                // throw, which is caught above, so the method returns null in that case as well.
                createVivoIconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createVivoIconBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                PowerSavingLog.debug("CommonUtilsLog", "getApplicationInfo exception " + e.toString());
            }
        }
        return createVivoIconBitmap;
    }

    /**
     * Redraws the icon, tints it with colorFilter and wraps it as a BitmapDrawable. If the redraw
     * yields null, the filter step also returns null and the original drawable is returned
     * untinted.
     */
    public static Drawable createIconBitmapWithBorder(Context context, Drawable drawable, String packageName, ColorFilter colorFilter) {
        if (context == null || drawable == null) {
            return null;
        }
        try {
            return bitmapOrDefaultDrawable(context, drawable, applyColorFilterToBitmap(createRedrawIconBitmapWithBorder(context, drawable, packageName), colorFilter));
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "createIconBitmapWithBorder exception " + e.toString());
            return drawable;
        }
    }


    /**
     * When the bitmap is immutable, the tint goes onto a mutable copy and the caller's bitmap is
     * left as it was. A mutable bitmap is changed in place and returned. Drawing the bitmap over
     * itself composites the filtered pixels on top of the originals. A null filter leaves the
     * pixels as they were.
     */
    public static Bitmap applyColorFilterToBitmap(Bitmap bitmap, ColorFilter colorFilter) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        Canvas canvas = new Canvas(bitmap); // Create a new Canvas from the bitmap
        Paint paint = new Paint(); // Create a Paint object
        paint.setColorFilter(colorFilter); // Set the color filter to the Paint object
        canvas.drawBitmap(bitmap, 0, 0, paint); // Draw the bitmap onto the Canvas with the Paint object
        return bitmap; // Return the modified bitmap
    }

    /**
     * Renders the drawable at its intrinsic size with the filter applied and returns the result as
     * a BitmapDrawable built with the application context's resources. It returns null when either
     * argument is null or either intrinsic dimension is not positive.
     */
    public static Drawable createColorFilteredDrawable(Drawable drawable, ColorFilter colorFilter) {
        int intrinsicHeight;
        if (drawable == null || colorFilter == null || (intrinsicHeight = drawable.getIntrinsicHeight()) <= 0) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        if (intrinsicWidth <= 0) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The filter is set on the caller's drawable and is not cleared afterwards, so the
        // drawable stays tinted after this call.
        drawable.setColorFilter(colorFilter);
        Rect copyBounds = drawable.copyBounds();
        // The bounds are set to the bitmap size only for drawing and then restored from
        // copyBounds, so the caller's layout of the drawable is unchanged.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        drawable.setBounds(copyBounds);
        return bitmapOrDefaultDrawable(PowerSavingApplication.appContext, drawable, createBitmap);
    }

    /**
     * The single fallback point for the icon helpers: a null bitmap yields the original drawable
     * instead of an empty one.
     */
    public static Drawable bitmapOrDefaultDrawable(Context context, Drawable drawable, Bitmap bitmap) {
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : drawable;
    }

    /**
     * The same as createIconBitmapWithBorder but without a colour filter; it yields the redrawn
     * bitmap as a drawable, or the original drawable when the redraw and the canvas fallback both
     * give null.
     */
    public static Drawable createRedrawIconDrawable(Context context, Drawable drawable, String packageName) {
        if (context == null || drawable == null) {
            return null;
        }
        return bitmapOrDefaultDrawable(context, drawable, createRedrawIconBitmapWithBorder(context, drawable, packageName));
    }


    /**
     * Stores the value in the shared static field; it affects only click drawables created after
     * this call, not backgrounds already set.
     */
    public static void setRoundCornerRadius(int radius) {
        PowerSavingLog.debug("CommonUtilsLog", "getRoundCornerByOrigin fillet is " + radius);
        roundCornerRadius = radius;
    }

    /**
     * Always uses mode 1 and sets the given colour as the base colour; a null view or context
     * makes this a no-op.
     */
    public static void setRippleBackground(View view, Context context, int color) {
        if (view == null || context == null) {
            return;
        }
        com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = new com.torviria.widget.vclickdrawable.ClickDrawable(context, 1, false);
        clickDrawable.setBaseColor(color);
        view.setBackgroundDrawable(clickDrawable);
    }

    /**
     * The mode is passed straight to the ClickDrawable, and the base colour comes from the shared
     * roundCornerRadius field instead of an argument.
     */
    public static void setClickDrawableBackground(View view, Context context, int mode) {
        if (view == null || context == null) {
            return;
        }
        com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = new com.torviria.widget.vclickdrawable.ClickDrawable(context, mode, false);
        clickDrawable.setBaseColor(roundCornerRadius);
        view.setBackground(clickDrawable);
    }

    /**
     * Like setClickDrawableBackground, plus a single press colour for every state through
     * ColorStateList.valueOf.
     */
    public static void setClickDrawableBackgroundWithColor(View view, Context context, int mode, int pressColor) {
        if (view == null || context == null) {
            return;
        }
        com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = new com.torviria.widget.vclickdrawable.ClickDrawable(context, mode, false);
        clickDrawable.setBaseColor(roundCornerRadius);
        clickDrawable.setPressColor(ColorStateList.valueOf(pressColor));
        view.setBackground(clickDrawable);
    }

    /**
     * The view is shown only when packageName equals the one package name compared here; any other
     * name, including null, hides it with GONE so it takes no layout space.
     */
    public static void setVisibleForGallery(View view, String packageName) {
        if (view != null) {
            view.setVisibility("com.vivo.gallery".equals(packageName) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The four applyCardStyle methods differ only in the style number passed to setCardStyle, and
     * each one ignores a null list item.
     */
    public static void applyCardStyle1(VListContent vListContent) {
        if (vListContent == null) {
            return;
        }
        vListContent.setCardStyle(1);
    }

    public static void applyCardStyle2(VListContent vListContent) {
        if (vListContent == null) {
            return;
        }
        vListContent.setCardStyle(2);
    }

    public static void applyCardStyle3(VListContent vListContent) {
        if (vListContent == null) {
            return;
        }
        vListContent.setCardStyle(3);
    }

    public static void applyCardStyle4(VListContent vListContent) {
        if (vListContent == null) {
            return;
        }
        vListContent.setCardStyle(4);
    }

    /**
     * The theming library decides which of the three callbacks runs. The default and night-mode
     * callbacks both use the default background colour, and only the dynamic callback uses the
     * system neutral colour at level N10. A null view is tolerated in every callback.
     */
    public static void applySystemColorToView(final View view) {
        VThemeIconUtils.applySystemColor(PowerSavingApplication.appContext, VThemeIconUtils.isSystemColorEnabled(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                PowerSavingLog.debug("CommonUtilsLog", "setSystemColorOS4 setViewDefaultColor");
                if (view != null) {
                    view.setBackgroundColor(PowerSavingApplication.appContext.getResources().getColor(ChartColorIds.defaultBackground));
                }
            }

            @Override
            public void setMyDynamicColor() {
                PowerSavingLog.debug("CommonUtilsLog", "setSystemColorOS4 setMyDynamicColor");
                if (view != null) {
                    view.setBackgroundColor(VThemeIconUtils.getSystemColor(PowerSavingApplication.appContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N10));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                PowerSavingLog.debug("CommonUtilsLog", "setSystemColorOS4 setMyDynamicColorNightMode");
                if (view != null) {
                    view.setBackgroundColor(PowerSavingApplication.appContext.getResources().getColor(ChartColorIds.defaultBackground));
                }
            }
        });
    }



    /**
     * The cast truncates toward zero; for example, 14sp at a scale factor of 2.75 gives 38.5,
     * which becomes 38.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The scan of running processes runs on the TaskExecutor thread, so the caller is not blocked
     * and the result arrives later as a message on the handler's thread. A package that AbeUtils
     * lists as customized is skipped with no message. One message is sent for each running process
     * whose name equals the package, so a package can trigger more than one message.
     */
    public static void notifyIfProcessRunning(final String packageName, final Context context, final Handler handler) {
        if (context == null || handler == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (AbeUtils.isCustomized()) {
                    ArrayList customizedList = AbeUtils.getCustomizedList();
                    if (customizedList != null && customizedList.contains(packageName)) {
                        PowerSavingLog.debug("CommonUtilsLog", "pcgName:" + packageName + " is customApp");
                        return;
                    }
                }
                if (activityManager != null) {
                    Iterator it = activityManager.getRunningAppProcesses().iterator();
                    while (it.hasNext()) {
                        if (TextUtils.equals(((ActivityManager.RunningAppProcessInfo) it.next()).processName, packageName)) {
                            // A new Message is built for each match because a Message cannot be
                            // sent twice.
                            Message message = new Message();
                            message.what = CommonUtils.messageWhat;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }

    public static List partition(List list, int chunkSize) {
        ArrayList chunks = new ArrayList();
        // Each chunk is a new list holding at most chunkSize items, and the last chunk may be
        // shorter. For example, 5 items with chunkSize=2 give [[a,b],[c,d],[e]]. If chunkSize is 0
        // or negative, the loop never advances.
        for (int start = 0; start < list.size(); start += chunkSize) {
            int min = Math.min(start + chunkSize, list.size());
            ArrayList chunk = new ArrayList();
            for (int index = start; index < min; index++) {
                chunk.add(list.get(index));
            }
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * Parses the colon-separated list of enabled accessibility components from secure settings.
     * Entries that ComponentName cannot parse are dropped. A missing setting gives an empty set,
     * never null.
     */
    private static Set getEnabledAccessibilityServices(Context context) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        PowerSavingLog.debug("CommonUtilsLog", "enabledServicesSetting is " + enabledServices);
        if (enabledServices == null) {
            return Collections.EMPTY_SET;
        }
        HashSet hashSet = new HashSet();
        colonSplitter.setString(enabledServices);
        while (colonSplitter.hasNext()) {
            ComponentName unflattenFromString = ComponentName.unflattenFromString(colonSplitter.next());
            if (unflattenFromString != null) {
                hashSet.add(unflattenFromString);
            }
        }
        return hashSet;
    }

    /**
     * It is true only when an enabled component matches both the package and the class compared
     * below exactly; a matching package with a different service class does not count.
     */
    public static boolean isTalkBackEnabled(Context context) {
        Set enabledAccessibilityServices = getEnabledAccessibilityServices(context);
        if (enabledAccessibilityServices != null) {
            Iterator it = enabledAccessibilityServices.iterator();
            while (it.hasNext()) {
                ComponentName componentName = (ComponentName) it.next();
                if (componentName != null) {
                    String packageName = componentName.getPackageName();
                    String className = componentName.getClassName();
                    PowerSavingLog.debug("CommonUtilsLog", "packageName is " + packageName + " className is " + className);
                    if ("com.google.android.marvin.talkback".equals(packageName) && "com.google.android.marvin.talkback.TalkBackService".equals(className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether any package from the colon-separated screen-reader list in secure settings
     * appears in the enabled-services string. The test is a substring match, so a listed name
     * counts wherever it occurs in that string. It is false when either setting is empty or an
     * exception is thrown.
     */
    private static boolean hasThirdPartyScreenReader(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String enabledServices = Settings.Secure.getString(contentResolver, "enabled_accessibility_services");
            String screenReadPackages = Settings.Secure.getString(contentResolver, "third_srceen_read_packages");
            PowerSavingLog.debug("CommonUtilsLog", "accessibilityService=" + enabledServices + ";screenReadPkgs=" + screenReadPackages);
            if (TextUtils.isEmpty(screenReadPackages) || TextUtils.isEmpty(enabledServices)) {
                return false;
            }
            String[] split = screenReadPackages.split(":");
            for (String packageName : split) {
                if (enabledServices.contains(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "error:" + e.toString());
        }
        return false;
    }

    /**
     * Accessibility must be on overall; after that, touch exploration, the specific service
     * checked by isTalkBackEnabled or a listed screen reader is enough. The settings checks run
     * only if the cheaper touch-exploration test fails.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null ? false : accessibilityManager.isEnabled()) {
            if (accessibilityManager.isTouchExplorationEnabled() || isTalkBackEnabled(context) || hasThirdPartyScreenReader(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the property is absent the default of 60 is used, so only a declared maximum above 60
     * counts; for example 90 or 120 gives true and 60 gives false.
     */
    public static boolean isHighRefreshRateSupported() {
        boolean supported = SystemProperties.getInt("persist.vivo.phone.fps_max", 60) > 60;
        PowerSavingLog.debug("CommonUtilsLog", "isSupportedOver60Hz: " + supported);
        return supported;
    }

    public static boolean isMyanmarLanguage() {
        return "my".equals(Locale.getDefault().getLanguage()) || "my_MM".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isMyanmarLocale(Context context) {
        return BatteryChargeUtils.isSupportBatteryHealthType();
    }

    /**
     * After the first call that returns a value, the result is read from the cached static field;
     * only the exact string "tablet" gives true.
     */
    public static boolean isTablet() {
        if (deviceType == null) {
            deviceType = (String) ReflectUtils.invokeStaticNoArgMethod(FtDeviceInfo.class, "getDeviceType");
        }
        return TextUtils.equals("tablet", deviceType);
    }

    /**
     * The policy is checked only when the reflective custom type is a positive Integer; otherwise
     * the method returns false without reading any policy. It returns true when the policy read
     * for the selected operation equals the platform's forbidden constant, which is also read by
     * reflection.
     */
    public static boolean isPolicyForbidden(Context context, int mode) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Object cusType = ReflectUtils.invokeNoArgMethod(devicePolicyManager, ReflectUtils.getMethodByName(DevicePolicyManager.class, "getCustomType", null));
        PowerSavingLog.debug("CommonUtilsLog", "shouldHideSuperForCustom cusType is " + cusType);
        if (cusType != null && ((Integer) cusType).intValue() > 0) {
            // A nonzero mode selects the sleep-mode policy; zero selects the power-saving-mode
            // policy.
            int restrictionPolicyType = getRestrictionPolicyType(devicePolicyManager, mode != 0 ? "VIVO_RESTRICTION_POLICY_OPERATION_SLEEP_MODE" : "VIVO_RESTRICTION_POLICY_OPERATION_POWER_SAVING_MODE");
            Object fieldValue = ReflectUtils.getFieldValue(DevicePolicyManager.class, null, "RESTRICTION_POLICY_FORBIDDEN");
            PowerSavingLog.debug("CommonUtilsLog", "shouldHideSuperForCustom resPolicy is:" + restrictionPolicyType + " policyForbid is:" + fieldValue);
            if (fieldValue != null && restrictionPolicyType == ((Integer) fieldValue).intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the platform constant named by policyName and passes it with a null component to the
     * reflective getRestrictionPolicy. A null result becomes -1.
     */
    private static int getRestrictionPolicyType(DevicePolicyManager devicePolicyManager, String policyName) {
        Method methodByName = ReflectUtils.getMethodByName(DevicePolicyManager.class, "getRestrictionPolicy", new Class[]{ComponentName.class, Integer.TYPE});
        Object fieldValue = ReflectUtils.getFieldValue(DevicePolicyManager.class, null, policyName);
        Object result = ReflectUtils.invokeMethodWithArgs(devicePolicyManager, methodByName, null, fieldValue);
        PowerSavingLog.debug("CommonUtilsLog", "getRestrictionPolicy result is: " + result + " policyType:" + fieldValue);
        return result != null ? ((Integer) result).intValue() : -1;
    }

    /**
     * It returns "" when text is empty or null, and also when count is zero or negative because
     * the loop never runs; for example, count 3 with "ab" gives "ababab".
     */
    public static String repeatString(int count, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * This is a substring test, so any model string containing the code matches.
     */
    public static boolean isPd2436Device() {
        return PowerSavingUtils.getDeviceModel().contains("PD2436");
    }

    /**
     * Both sides use the system default time zone, so a timestamp counts as today when it falls on
     * the current local calendar date there, not within the last 24 hours.
     */
    public static boolean isToday(long timeMillis) {
        return Instant.ofEpochMilli(timeMillis).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isKeyguardLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * The integer is scaled to a fraction before formatting, so 45 becomes 0.45 and formats as the
     * locale's form of 45%, with no fraction digits. If the formatter fails, a plain "45%" is
     * built with String.format.
     */
    public static String formatPercent(int percent) {
        try {
            android.icu.text.NumberFormat percentInstance = android.icu.text.NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(0);
            return percentInstance.format(percent / 100.0d);
        } catch (Exception e) {
            PowerSavingLog.debugWithException("CommonUtilsLog", "getConsumptionString", e);
            return String.format(Locale.getDefault(), "%d%%", Integer.valueOf(percent));
        }
    }

    /**
     * It uses a float fraction and the default locale, with no explicit fraction-digit limit, and
     * falls back to "%d%%" on an exception.
     */
    public static String formatPercentLocalized(int percent) {
        try {
            return android.icu.text.NumberFormat.getPercentInstance(Locale.getDefault()).format(percent / 100.0f);
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "getPercentInstance" + e.toString());
            return String.format(Locale.getDefault(), "%d%%", Integer.valueOf(percent));
        }
    }

    /**
     * Formats 1.0 as a percentage in the default locale and reports whether whitespace separates
     * the last digit from the percent sign, as in "100 %" rather than "100%".
     */
    public static boolean isPercentWithSpace() {
        return NumberFormat.getPercentInstance().format(1.0d).matches(".*\\d\\s+%.*");
    }

    /**
     * getRunningTasks(1) asks only for the frontmost task, and its top activity gives the package.
     * If the list is empty or the call fails, the result is an empty string.
     */
    public static String getTopPackageName(Context context) {
        String packageName = "";
        try {
            List runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                packageName = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getPackageName();
            }
            PowerSavingLog.debug("CommonUtilsLog", "top pkg is " + packageName);
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "Exception: " + e.toString());
        }
        return packageName;
    }

    /**
     * The global setting defaults to 1 when absent. Only an explicit 0 replaces the time with the
     * hidden-time string; any other value, or an exception, returns timeText unchanged.
     */
    public static CharSequence getBatteryTimeText(Activity activity, CharSequence timeText) {
        try {
            int showBatteryTime = Settings.Global.getInt(activity.getContentResolver(), "show_battery_time", 1);
            PowerSavingLog.debug("CommonUtilsLog", "batteryTime is " + showBatteryTime);
            return showBatteryTime == 0 ? activity.getString(ResourceIds.batteryTimeHidden) : timeText;
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "getLastChargeTime error" + e.getMessage());
            return timeText;
        }
    }

    /**
     * Formats two durations given in seconds, leaving out the hour or minute parts that are zero.
     */
    public static String formatBatteryTimeRemain(long first, long second, Context context) {
        if (context == null) {
            return "";
        }
        // Negative inputs are clamped to zero, first directly and second by leaving clampedSecond
        // at 0, and both are converted to milliseconds for the split into hours and minutes.
        long clampedSecond = 0;
        if (first < 0) {
            first = 0;
        }
        if (second >= 0) {
            clampedSecond = second;
        }
        Pair firstSplit = PowerSavingUtils.splitDurationToHoursMinutes(first * 1000);
        Pair secondSplit = PowerSavingUtils.splitDurationToHoursMinutes(clampedSecond * 1000);
        long firstHours = ((Long) firstSplit.first).longValue();
        long secondHours = ((Long) secondSplit.first).longValue();
        long firstMinutes = ((Long) firstSplit.second).longValue();
        long secondMinutes = ((Long) secondSplit.second).longValue();
        // The branches pick one of the resource templates by which hour and minute parts are
        // nonzero. For example, if the split gives 1 hour 30 minutes for first and 0 hours 10
        // minutes for second, the second branch selects the template with the first hour, first
        // minutes and second minutes, filled with 1, 30 and 10.
        if (firstHours == 0 && secondHours == 0) {
            // When both hour parts are zero and the first minutes are zero, the second-minutes
            // template is used even if the second minutes are also zero, so 0 and 0 formats as
            // zero minutes.
            if (firstMinutes == 0) {
                return String.format(context.getString(ResourceIds.timeSecondMinute), secondSplit.second);
            } else if (secondMinutes == 0) {
                return String.format(context.getString(ResourceIds.timeFirstMinute), firstSplit.second);
            } else {
                return String.format(context.getString(ResourceIds.timeFirstMinuteSecondMinute), firstSplit.second, secondSplit.second);
            }
        } else if (firstHours != 0 && secondHours == 0) {
            if (firstMinutes == 0) {
                if (secondMinutes == 0) {
                    return String.format(context.getString(ResourceIds.timeFirstHour), firstSplit.first);
                } else {
                    return String.format(context.getString(ResourceIds.timeFirstHourSecondMinute), firstSplit.first, secondSplit.second);
                }
            } else if (secondMinutes == 0) {
                return String.format(context.getString(ResourceIds.timeFirstHourMinute), firstSplit.first, firstSplit.second);
            } else {
                return String.format(context.getString(ResourceIds.timeFirstHourMinuteSecondMinute), firstSplit.first, firstSplit.second, secondSplit.second);
            }
        } else if (firstHours == 0 && secondHours != 0) {
            if (firstMinutes == 0) {
                if (secondMinutes == 0) {
                    return String.format(context.getString(ResourceIds.timeSecondHour), secondSplit.first);
                } else {
                    return String.format(context.getString(ResourceIds.timeSecondHourMinute), secondSplit.first, secondSplit.second);
                }
            } else if (secondMinutes == 0) {
                return String.format(context.getString(ResourceIds.timeFirstMinuteSecondHour), firstSplit.second, secondSplit.first);
            } else {
                return String.format(context.getString(ResourceIds.timeFirstMinuteSecondHourMinute), firstSplit.second, secondSplit.first, secondSplit.second);
            }
        } else if (firstHours == 0 || secondHours == 0) {
            return String.format(context.getString(ResourceIds.timeFirstMinuteSecondMinute), firstSplit.second, secondSplit.second);
        } else {
            if (firstMinutes == 0) {
                if (secondMinutes == 0) {
                    return String.format(context.getString(ResourceIds.timeFirstHourSecondHour), firstSplit.first, secondSplit.first);
                } else {
                    return String.format(context.getString(ResourceIds.timeFirstHourSecondHourMinute), firstSplit.first, secondSplit.first, secondSplit.second);
                }
            } else if (secondMinutes == 0) {
                return String.format(context.getString(ResourceIds.timeFirstHourMinuteSecondHour), firstSplit.first, firstSplit.second, secondSplit.first);
            } else {
                return String.format(context.getString(ResourceIds.timeFirstHourMinuteSecondHourMinute), firstSplit.first, firstSplit.second, secondSplit.first, secondSplit.second);
            }
        }
    }

    /**
     * The property defaults to "no", and only the exact value "yes" gives true.
     */
    public static boolean isOverseasRom() {
        String overseas = SystemProperties.get("ro.vivo.product.overseas", "no");
        PowerSavingLog.debug("CommonUtilsLog", "isSupportNewStyle: isOversea = " + overseas);
        return "yes".equals(overseas);
    }


    /**
     * It returns the full physical display size in pixels through getRealSize, including areas
     * such as system bars, as a new Point on each call; the method is synchronized on the class.
     */
    public static synchronized Point getScreenRealSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point;
    }

    /**
     * The application context is preferred over the argument when it exists. A null receiver makes
     * registerReceiver return the current sticky battery intent without registering anything. If
     * there is no such intent, getIntExtra throws, the exception is caught and 0 is returned;
     * negative values are also raised to 0.
     */
    public static int getBatteryLevel(Context context) {
        int level = 0;
        try {
            Context appContext = PowerSavingApplication.appContext;
            if (appContext != null) {
                context = appContext;
            }
            level = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), SystemConfig.getReceiverExportedFlag()).getIntExtra("level", 0);
            PowerSavingLog.debug("CommonUtilsLog", "getCurrentBatteryCapacity: capacity = " + level);
        } catch (Exception e) {
            PowerSavingLog.error("CommonUtilsLog", "getCurrentBatteryCapacity failed : " + e.toString());
        }
        return Math.max(level, 0);

    }

    /**
     * Both the platform feature flag and a screen layout of exactly the large size class are
     * required.
     */
    public static boolean isCurrentActivitySplit(Context context) {
        boolean split = isBreakActivitySupported() && isLargeScreenLayout(context);
        PowerSavingLog.info("CommonUtilsLog", "isCurrentActivitySplit: " + split);
        return split;
    }

    /**
     * For example, a normal-size phone layout gives false and a large tablet layout gives true.
     */
    public static boolean isLargeScreenLayout(Context context) {
        // Masking keeps the size class, so xlarge screens do not match.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The feature name is passed to FtFeature; an unsupported or unknown feature gives false.
     */
    public static boolean isBreakActivitySupported() {
        return FtFeature.isFeatureSupport("vivo.software.breakactivity");
    }

    /**
     * Removes the leading keys whose value is 0 and returns how many were removed.
     */
    public static int removeZeroEntries(TreeMap treeMap) {
        // The TreeMap iterates keys in ascending order, so only the run of zero values at the
        // start is removed. For example, {1:0, 2:0, 3:5, 4:0} loses keys 1 and 2, returns 2 and
        // keeps key 4. A null key stops the scan.
        Iterator iterator = treeMap.keySet().iterator();
        int removed = 0;
        while (iterator.hasNext()) {
            Long key = (Long) iterator.next();
            if (key == null || ((Integer) treeMap.getOrDefault(key, 0)).intValue() != 0) {
                break;
            }
            removed++;
            iterator.remove();
        }
        return removed;
    }

    /**
     * The global mode setting defaults to 1 when absent. Values below 90 show the standard label,
     * values from 90 to 119 are shown as they are, and 120 or more is replaced by the display's
     * highest supported rate. For example, a setting of 120 on a display with a 144 Hz mode shows
     * 144.
     */
    public static String getRefreshRateText(Context context) {
        String standardText = context.getString(ResourceIds.refreshRateStandard);
        int refreshRate = Settings.Global.getInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 1);
        if (refreshRate < 90) {
            return standardText;
        }
        if (refreshRate >= 120) {
            refreshRate = getMaxRefreshRate(context);
        }
        return String.format(context.getString(ResourceIds.refreshRateFormat), Integer.valueOf(refreshRate));
    }

    /**
     * Only an animator duration scale of exactly 0 counts as disabled; a missing setting gives
     * false.
     */
    public static boolean isAnimationDisabled(Context context) {
        try {
            return Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale") == 0.0f;
        } catch (Settings.SettingNotFoundException e) {
            PowerSavingLog.debug("CommonUtilsLog", "isAnimationDisabled" + e);
            return false;
        }
    }

    /**
     * Scans the default display's supported modes for the highest refresh rate. The scan starts at
     * 60, so the result is never below 60, even with no display or no modes. The value is floored,
     * so a mode of 119.88 Hz gives 119.
     */
    public static int getMaxRefreshRate(Context context) {
        if (context == null) {
            return (int) 60.0f;
        }
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        float maxRefreshRate = 60.0f;
        if (display != null) {
            Display.Mode[] supportedModes = display.getSupportedModes();
            if (supportedModes != null) {
                for (Display.Mode mode : supportedModes) {
                    if (maxRefreshRate < mode.getRefreshRate()) {
                        maxRefreshRate = mode.getRefreshRate();
                    }
                }
                PowerSavingLog.debug("CommonUtilsLog", "getMaximumFpsSupportedFromDisplay is " + maxRefreshRate);
            }
        }
        return Float.valueOf((float) Math.floor(maxRefreshRate)).intValue();
    }

    /**
     * Device types by index: 0 phone, 1 tablet, 2 foldable, 3 flip.
     */
    public static boolean isDeviceType(Context context, int type) {
        // Any device type string other than the three named ones, including null, maps to index 0,
        // so asking for type 0 is true on every unrecognised device.
        String deviceType = DeviceTypeUtils.getDeviceType();
        int index = "tablet".equals(deviceType) ? 1 : "foldable".equals(deviceType) ? 2 : "flip".equals(deviceType) ? 3 : 0;
        return index == type;
    }

    /**
     * The page at the index uses the mode list instead of the gear slider when the device
     * declares the new layout for it (bit index of persist.vivo.power.new_layout).
     */
    public static boolean isNewLayout(Context context, int index) {
        // Each page index is one bit of the property, which defaults to 0; for example, a value of
        // 5 (binary 101) turns the new layout on for indexes 0 and 2 but not 1.
        return (ReflectSystemProperties.getInt("persist.vivo.power.new_layout", 0) & (1 << index)) != 0;
    }

    /**
     * Tints the icons inside the view: type 1 with the theme colour, type 2 with the plain icon
     * colour.
     */
    public static void applyIconColor(View view, Context context, int type) {
        // Walks the view tree recursively: each ImageView found is tinted and views of any other
        // kind are left as they are. Any type other than 1 uses the plain icon colour.
        if (view == null) {
            return;
        }
        int color = type == 1 ? ThemeColors.getThemeColor(context) : context.getColor(ChartColorIds.iconColor);
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setColorFilter(color);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyIconColor(group.getChildAt(i), context, type);
            }
        }
    }
}
