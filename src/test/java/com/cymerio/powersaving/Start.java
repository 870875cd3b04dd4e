package com.cymerio.powersaving;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the program as the launcher would: PowerApplication (from the manifest), then the
 * MAIN/LAUNCHER activity, and prints the view tree. Not a test (the name matches no test pattern);
 * run it with {@code mvn -q test-compile exec:java}. System properties:
 * battery.level (0-100), battery.plugged (0, 1 ac, 2 usb), levels (hourly levels, oldest first,
 * "90,85,80"), consumers ("pkg:mAh,pkg:mAh"),
 * highpower ("pkg,pkg": apps of the background manager's high-power list),
 * screen ("20,45,10": minutes with the screen on in each of the last hours, oldest first),
 * dexopt ("pkg,pkg" the ART keeper stand-in has to optimise, by default the consumers),
 * sysprops ("name=value,name=value": the phone's system properties),
 * png (a file to save the screen to), activity (a class name to start instead of the launcher),
 * qualifiers (the screen, "w393dp-h851dp-xxhdpi"; by default Robolectric's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Running through JUnitCore lets the Robolectric runner build the Android environment; calling
     * start() directly would have none. The exit code is 1 on any failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // This is set before the application and activity are created, so both use this screen.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        Context context = RuntimeEnvironment.getApplication();
        // The defaults are 64 % and unplugged.
        TestSystem.setBattery(context, Integer.getInteger("battery.level", 64), Integer.getInteger("battery.plugged", 0));
        TestSystem.setScreenHistory(System.getProperty("screen"));
        TestSystem.setLevelHistory(System.getProperty("levels"));
        TestSystem.setConsumers(context, System.getProperty("consumers", ""));
        TestSystem.setHighPower(context, System.getProperty("highpower"));
        // dexopt defaults to the consumer packages without their mAh, e.g. "a:120,b:60" becomes
        // "a,b".
        TestSystem.setArtKeeper(System.getProperty("dexopt", System.getProperty("consumers", "").replaceAll(":[^,]*", "")), 1000);
        // Values cannot contain ',' because each entry is split on it.
        for (String property : System.getProperty("sysprops", "").split(",")) {
            // Entries without '=' are skipped, including the empty string an unset sysprops
            // yields. The name ends at the first '=', so a value may itself contain '='.
            if (property.contains("=")) {
                ShadowSystemProperties.override(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
            }
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = System.getProperty("activity");
        if (name == null) {
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            // If several activities match, the first one is started.
            name = launchers.get(0).activityInfo.name;
        }
        // The class name makes the intent explicit, as it is for the launcher's pick.
        intent.setClassName(context, name);
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Launcher: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            // Background loads post their results to the main thread: give them a second, on the
            // main looper's clock too (the charts redraw 16 ms after their data).
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        String png = System.getProperty("png");
        // A view not yet laid out has zero size, and Bitmap.createBitmap throws on zero
        // dimensions.
        if (png != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        }
    }

    private static void print(View view, int depth) {
        // A GONE view and its whole subtree are left out. INVISIBLE views are printed and marked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids made at run time have no entry name, and getResourceEntryName throws
            // Resources.NotFoundException for them.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        Rect r = new Rect();
        // The position comes from the visible rect but the size from the full view, so a clipped
        // view shows its visible origin with its full size.
        view.getGlobalVisibleRect(r);
        line.append(" [").append(r.left).append(',').append(r.top).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Newlines are flattened so each view stays on one output line.
                line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
