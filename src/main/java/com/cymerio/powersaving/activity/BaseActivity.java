/*
 * Shared base activity that sets up the window's system bars, display cutout mode and toolbar, and
 * keeps the status bar icon tint readable against the chosen status bar color. onCreate records
 * the night-mode bits, the dark-mode flag and the responsive state before calling setupWindow,
 * because the window setup reads all three. On tablets, a settings observer and each onResume
 * recompute the taskbar margin, which subclasses receive through the empty setTaskBarMargin hook.
 * The applyTopInset and onIconColorChanged hooks work the same way, fed by toolbar height changes
 * and theme value changes. Window styling itself is delegated to a WindowStyleProvider obtained
 * from ComponentLoader.
 */
package com.cymerio.powersaving.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.battery.charge.ParentPreferenceFragment;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;
import app.powersaving.WindowStyleProvider;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ViewIds;

import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.TopSpeedReceiver;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.core.utils.BlurSwitchUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.VToolbar;

public class BaseActivity extends GridColumnBaseActivity {
    private String logTag = "BaseActivity";
    /**
     * Last value read from getSystemFilletRadius; because it starts at 36, a first reading of 36
     * does not trigger onIconColorChanged.
     */
    private int themeIconColor = 36;
    protected VToolbar toolbar;
    /**
     * The Handler is created with the activity, so onChange runs on the thread that built it. The
     * observer is registered for the taskbar-show setting in onCreate and unregistered in
     * onDestroy, both only on tablets.
     */
    private ContentObserver taskBarObserver = new ContentObserver(new Handler()) { // from class: com.cymerio.powersaving.activity.BaseActivity.1
        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange) {
            PowerSavingLog.debug(BaseActivity.this.logTag, "taskbar onChange : selfChange = " + selfChange);
            BaseActivity.this.updateTaskBarMargin();
        }
    };
    /**
     * Cached target SDK shared by all instances; 0 means not yet read, so a failed lookup leaves
     * it at 0 and the next setupWindow call tries again.
     */
    private static int targetSdk = 0;
    protected boolean isDarkMode = false;
    /**
     * Night bits of the configuration as of onCreate; updateStatusBarIcons compares this value
     * with UI_MODE_NIGHT_YES.
     */
    protected int uiMode = 0;
    /**
     * Filled in onCreate; setCutoutMode computes it itself if it is still null.
     */
    protected ResponsiveState config = null;

    /**
     * Runs on tablets only. The margin equals the taskbar height only when the launcher taskbar is
     * shown and the gesture state is nonzero; otherwise it is 0, and with gesture state 0 the
     * navigation bar is also painted systemBarBackground. Any failure is only logged and no margin
     * is set.
     */
    private void updateTaskBarMargin() {
        if (!DeviceTypeUtils.isTablet()) {
            return;
        }
        try {
            int gestureState = Settings.Secure.getIntForUser(getContentResolver(), "navigation_gesture_on", 0);
            boolean show = isLauncherTaskBarShown();
            PowerSavingLog.debug(this.logTag, "taskbar: show = " + show);
            if (show && gestureState != 0) {
                setTaskBarMargin(getTaskBarHeight());
            } else {
                if (gestureState == 0) {
                    getWindow().setNavigationBarColor(getResources().getColor(ChartColorIds.systemBarBackground));
                }
                setTaskBarMargin(0);
            }
        } catch (Exception e) {
            PowerSavingLog.error(this.logTag, "setTaskBarMargin error" + e);
        }
    }

    /**
     * Empty hook that subclasses override to apply the margin; it receives 0 when no taskbar space
     * is needed.
     */
    protected void setTaskBarMargin(int taskBarHeight) {
    }

    // Perceived darkness from the weighted RGB luminance
    public static boolean isDarkColor(int color) {
        // Alpha is masked off. For example, 0xFF808080 gives luminance 128/255 ≈ 0.502 and
        // darkness 0.498, so it is not dark; pure red gives 0.299 and darkness 0.701, so it is
        // dark.
        double darkness = 1.0d - (((((color >> 16) & 255) * 0.299d) + (((color >> 8) & 255) * 0.587d) + ((color & 255) * 0.114d)) / 255.0d);
        return darkness >= 0.6d;
    }

    /**
     * Edge-to-edge insets are applied only when the gesture state is 0 and the target SDK is at
     * least 35; a nonzero gesture state instead lets the layout extend past the screen limits.
     * setCutoutMode still runs even if reading the setting throws.
     */
    protected void setupWindow() {
        Window window = getWindow();
        setupTransparentWindow(window);
        try {
            int gestureState = Settings.Secure.getIntForUser(getContentResolver(), "navigation_gesture_on", 0);
            if (gestureState == 0) {
                try {
                    if (targetSdk == 0) {
                        targetSdk = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
                    }
                    if (targetSdk >= 35) {
                        applyEdgeToEdgeInsets(this);
                    }
                } catch (Exception e) {
                    PowerSavingLog.debug(this.logTag, "get TargetSdkVersion error: " + e);
                }

            } else {
                setupGestureWindow(window);
            }
        } catch (Exception e2) {
            PowerSavingLog.error(this.logTag, "onCreate exception: " + e2);
        }
        setCutoutMode(window);
    }

    private void setupGestureWindow(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * On every insets pass, the content root is padded by the navigation bar insets, replacing its
     * previous padding, and the insets are still forwarded so children see them. The sleep-mode
     * view is bound only when a PowerSaveActivityProvider is available.
     */
    private void applyEdgeToEdgeInsets(Activity activity) {
        activity.getWindow().setStatusBarContrastEnforced(false);
        View rootView = activity.findViewById(android.R.id.content);

        PowerSaveActivityProvider activityProvider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        if (activityProvider != null) {
            activityProvider.bindSleepModeView(rootView, this);
        }

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom);
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    private void setupTransparentWindow(Window window) {
        // Content draws under the status bar. FLAG_TRANSLUCENT_STATUS must be cleared for the
        // status bar color to take effect.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setStatusBarColor(getStatusBarColor());
        updateStatusBarIcons();
    }

    /**
     * Rotation category 2 gets LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT (0); every other category
     * gets SHORT_EDGES (1), so content can extend into a short-edge cutout.
     */
    private void setCutoutMode(Window window) {
        if (this.config == null) {
            this.config = ResponsiveCalculator.getActivityState(this);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        int rotate = ResponsiveCalculator.getRotationCategory(this.config.rotation);
        if (rotate == 2) {
            lp.layoutInDisplayCutoutMode = 0;
        } else {
            lp.layoutInDisplayCutoutMode = 1;
        }
        window.setAttributes(lp);
    }

    /**
     * Does nothing while toolbar is null, so subclasses must assign it first; the callback passes
     * each toolbar height change to applyTopInset after the default handling.
     */
    protected void setupToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setCardStyle(true);
            this.toolbar.setFitSystemHeightByWindowInsets(true);
            this.toolbar.addTitleCallBack(new VToolBarTitleCallBack() { // from class: com.cymerio.powersaving.activity.BaseActivity.2
                @Override // androidx.appcompat.widget.VToolBarTitleCallBack
                public void callbackVToolbarHeightChange(int fromHeight, int toHeight) {
                    PowerSavingLog.debug(BaseActivity.this.logTag, "callbackVToolbarHeightChange: fromHeight = " + fromHeight + ", toHeight = " + toHeight);
                    VToolBarTitleCallBack.super.callbackVToolbarHeightChange(fromHeight, toHeight);
                    BaseActivity.this.applyTopInset(fromHeight, toHeight);
                }
            }, true);
        }
    }

    /**
     * Empty hook that receives the old and new toolbar heights.
     */
    protected void applyTopInset(int fromHeight, int toHeight) {
    }

    private void setUiMode(int mode) {
        // Stores mode on the first call (uiMode still 0) or whenever it differs; mode is already
        // masked to the night bits, so UI_MODE_NIGHT_YES means night.
        if (this.uiMode == 0 || this.uiMode != mode) {
            this.uiMode = mode;
        }
    }

    /**
     * Only a changed value is pushed to CommonUtils and reported through onIconColorChanged. The
     * field is updated after the hook runs, so inside the hook themeIconColor still holds the old
     * value.
     */
    private void updateThemeIconColor() {
        int newThemeIconColor = VThemeIconUtils.getSystemFilletRadius(PowerSavingApplication.appContext, 100, true);
        if (newThemeIconColor != this.themeIconColor) {
            CommonUtils.setRoundCornerRadius(newThemeIconColor);
            onIconColorChanged();
            this.themeIconColor = newThemeIconColor;
        }
    }

    public void onIconColorChanged() {
    }

    /**
     * Does nothing when no WindowStyleProvider component is available.
     */
    public void setStatusBarColor(int color) {
        WindowStyleProvider provider = ComponentLoader.getComponent(WindowStyleProvider.class);
        if (provider != null) {
            provider.applyWindowStyle(getWindow(), color);
        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.toolbar != null) {
            int action = event.getAction();
            int keycode = event.getKeyCode();
            // Consumes only the key-up of key code 542 and turns it into a toolbar title click; the
            // key-down and all other keys pass through.
            if (action == KeyEvent.ACTION_UP && keycode == 542) {
                // In edit mode the centered title is clicked instead of the regular title view.
                if (this.toolbar.isEditMode()) {
                    this.toolbar.performClickCenterTitleView();
                } else {
                    this.toolbar.performClickTitleView();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag raised on each creation of any subclass.
        TopSpeedReceiver.startActivityFlag = true;
        updateThemeIconColor();
        // Order matters: uiMode, isDarkMode and config must be set before setupWindow, which reads
        // them through updateStatusBarIcons, getStatusBarColor and setCutoutMode.
        setUiMode(getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        this.isDarkMode = FontScaleUtils.isDarkMode(this);
        this.config = ResponsiveCalculator.getActivityState(this);
        setupWindow();
        // Tablets only; onDestroy unregisters under the same check.
        if (DeviceTypeUtils.isTablet()) {
            try {
                ContentResolver cr = getContentResolver();
                cr.registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"), false, this.taskBarObserver);
            } catch (Exception e) {
                PowerSavingLog.error(this.logTag, "registerContentObserver error" + e);
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (DeviceTypeUtils.isTablet()) {
            try {
                ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(this.taskBarObserver);
            } catch (Exception e) {
                PowerSavingLog.error(this.logTag, "unregisterContentObserver error" + e);
            }
        }
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Passes the new intent to the fragment in fragmentContainer. A missing fragment is
            // skipped, and a fragment of another type fails the cast, which is caught and logged.
            ParentPreferenceFragment fragment = (ParentPreferenceFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
            if (fragment != null) {
                fragment.applyIntentArgs(intent);
            }
        } catch (Exception e) {
            PowerSavingLog.debug(this.logTag, "exception:" + e);
        }
    }

    @Override // android.app.Activity
    protected void onRestart() {
        super.onRestart();
        // Re-reads the theme value when the activity returns from the stopped state, so a change
        // made while it was stopped reaches onIconColorChanged.
        updateThemeIconColor();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so taskbar changes made while the activity was paused are
        // applied even without an observer callback.
        updateTaskBarMargin();
    }

    protected boolean isLauncherTaskBarShown() {
        int taskbarShow = 0;
        try {
            // getInt without a default throws when the setting is absent; the catch leaves 0, so a
            // missing setting counts as not shown.
            taskbarShow = Settings.System.getInt(getContentResolver(), "pref_task_bar_show_for_others");
        } catch (Exception e) {
            PowerSavingLog.debug(this.logTag, "getLauncherTaskBarShow error: " + e.getMessage());
        }
        return taskbarShow == 1;
    }

    protected int getTaskBarHeight() {
        try {
            // A missing or unreadable setting falls back to the taskBarDefaultHeight dimension.
            int taskBarHeight = Settings.System.getInt(getContentResolver(), "pref_task_bar_height");
            return taskBarHeight;
        } catch (Exception e) {
            return getResources().getDimensionPixelSize(ChartDimenIds.taskBarDefaultHeight);
        }
    }

    /**
     * With window blur on, dark mode uses the system status bar background color resource if it
     * resolves; otherwise -1 (opaque white) is returned as a sentinel for updateStatusBarIcons.
     * Without blur, systemBarBackground is used.
     */
    public int getStatusBarColor() {
        if (BlurSwitchUtils.isWindowBlurEnabled(this)) {
            if (this.isDarkMode) {
                int vivoStatusBarColorId = VPadUtils.getIdentifier(this, "vivo_window_statusbar_bg_color", "color", "vivo");
                if (ColorUtils.isValidResId(vivoStatusBarColorId)) {
                    return ColorUtils.getColor(this, vivoStatusBarColorId);
                }
            }
            return -1;
        }
        return getColor(ChartColorIds.systemBarBackground);
    }

    public void updateStatusBarIcons() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int statusBarColor = getStatusBarColor();
        // Dark icons go on light bars, light icons on dark bars. Sentinel white becomes black in
        // night mode and stays white otherwise.
        if (statusBarColor == -1) {
            if (this.uiMode == Configuration.UI_MODE_NIGHT_YES) {
                statusBarColor = -16777216;
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusBarColor = -1;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (statusBarColor == -16777216) {
            if (this.uiMode != Configuration.UI_MODE_NIGHT_YES) {
                statusBarColor = -16777216;
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusBarColor = -1;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (statusBarColor == 0 || !isDarkColor(statusBarColor)) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The color is applied before the visibility flags, and both act on the current window.
        setStatusBarColor(statusBarColor);
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }
}
