/*
 * Shows an embedded list page in a web view and switches among a loading view, the web content and
 * a network error view. onCreate reads the intent extras, builds the views and web view, and loads
 * a URL whose host depends on the network environment. The web view's clients report progress,
 * page completion and main-frame errors back through weak references, and they drive setPageState.
 * Navigation to an http or https host outside allowedHosts is stopped in the client. Scrolling the
 * shown page fades the top overlay in and the back button out.
 */
package com.vivo.tipshelper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.tipshelper.ColorRes2;
import com.vivo.tipshelper.IdRes2;
import com.vivo.tipshelper.LayoutRes2;
import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.tips.support.FontSizeUtils;
import app.tips.support.LibUtil;
import app.tips.support.NetworkUtils;
import app.tips.support.StatusBarUtil;
import app.tips.support.TipsJsInterface;
import app.tips.support.UIUtil;
import app.tips.support.DeviceInfoUtils;

/**
 * 通过WebView展示Tips列表页的中间页。
 */
public class TipsJumperActivity extends Activity {

    private static final String TAG = "TipsJumperActivity";

    private static final String PARAM_DEVICE_TYPE = "deviceType";
    private static final String PARAM_COMEFROM = "comefrom";
    private static final String PARAM_IS_SDK = "isSdk";
    private static final String PARAM_IS_IQOO = "isiqoo";
    private static final String PARAM_IS_DARK_MODE = "isDarkMode";
    private static final String PARAM_FONT_MULTIPLE = "fontMultiple";
    private static final String PARAM_MAX_FONT_SCALE_RATIO = "maxFontScaleRatio";
    private static final String PARAM_ROM_VERSION = "romVersion";

    private static final String PARAM_DEVICE = "device";

    /**
     * Host rules for navigation; a rule with a leading dot matches that domain and every subdomain
     * of it.
     */
    private static final Set allowedHosts = new HashSet<>();
    private static final int URL_STATE_DETAIL_PAGE_TIPS = 2;
    private static final int URL_STATE_ERROR_PAGE_TIPS = 3;
    private static final int URL_STATE_LOADING_PAGE_TIPS = 1;



    // used in js
    private int jumpId = -1;
    // used in js
    private boolean needFilter = false;
    // used in js
    private TipsJsInterface jsBridge;

    private CommonWebView webView;
    /**
     * One of the URL_STATE_* values; the scroll listener only fades views while this is the detail
     * state.
     */
    private int pageState;
    private boolean isUnderNightMode;
    /**
     * Set by the load-error handlers and cleared only by the loading state, so a finished load
     * after an error does not bring the page back.
     */
    private boolean loadFailed;

    private RelativeLayout overlayLayout;
    private RelativeLayout contentLayout;
    private LoadingView loadingView;
    private FrameLayout webContainer;
    private NetWorkExceptionView networkErrorView;
    private ImageView backButton;
    private RelativeLayout toolbarLayout;

    static {
        allowedHosts.add(".tips.example");
    }

    /**
     * Any scheme other than http or https returns true and is left to the base client; for web
     * schemes, the lower-cased host must match a rule. For example, with ".tips.example", both
     * "a.tips.example" (suffix match) and "tips.example" (the rule without its dot) pass, but
     * "tips.example.com" does not.
     */
    private static boolean isAllowedUrl(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return true;
        }
        String host = uri.getHost();
        // A web URL with no host cannot match any rule, so it is refused.
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (Object rule : allowedHosts) {
            String r = (String) rule;
            if (r.startsWith(".") ? host.endsWith(r) || host.equals(r.substring(1)) : host.equals(r)) {
                return true;
            }
        }
        return false;
    }

    private static final class ActivityWebChromeClient extends HtmlWebChromeClient {

        /**
         * A weak reference so the web view's callbacks do not keep a finished activity alive.
         */
        private final WeakReference activityRef;

        ActivityWebChromeClient(Context context) {
            super(context);
            // The cast requires the context to be a TipsJumperActivity; any other context throws
            // ClassCastException here.
            activityRef = new WeakReference((TipsJumperActivity) context);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            TipsJumperActivity activity = (TipsJumperActivity) activityRef.get();
            if (activity != null && activity.loadingView != null) {
                activity.loadingView.setProgress(newProgress);
            }
        }
    }


    private static class ActivityWebViewClient extends HtmlWebViewClient {
        private final WeakReference activityRef;

        ActivityWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
            super(context, bridge, webView);
            activityRef = new WeakReference((TipsJumperActivity) context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true consumes the navigation, so a disallowed URL is never loaded in this
            // web view.
            if (!isAllowedUrl(request.getUrl())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL skips the host check and goes straight to the base client.
            if (url != null && !isAllowedUrl(Uri.parse(url))) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * A finished load shows the page, unless the load failed and the error view is up.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            TipsJumperActivity activity = (TipsJumperActivity) activityRef.get();
            // Once onDetailPageLoadError has set loadFailed, the error view stays up until a retry
            // passes through the loading state.
            if (activity != null && !activity.loadFailed) {
                activity.setPageState(URL_STATE_DETAIL_PAGE_TIPS);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            TipsJumperActivity activity = (TipsJumperActivity) activityRef.get();
            // Sub-resource failures such as images are ignored; only a failure of the main
            // document switches to the error view.
            if (activity != null && request.isForMainFrame()) {
                activity.onDetailPageLoadError();
            }
        }
    }


    /**
     * Loading and detail states fall through to hide the error view and refresh the status bar.
     * The error state returns early after showing the error view and overlay. Unknown values
     * change nothing.
     */
    private void setPageState(int state) {
        switch (state) {
            case URL_STATE_LOADING_PAGE_TIPS:
                // A new load starts clean, so onPageFinished may show the page again after an
                // earlier failure.
                loadFailed = false;
                pageState = URL_STATE_LOADING_PAGE_TIPS;
                UIUtil.setViewVisibility(webContainer, View.GONE);
                UIUtil.setViewVisibility(loadingView, View.VISIBLE);
                break;

            case URL_STATE_DETAIL_PAGE_TIPS:
                pageState = URL_STATE_DETAIL_PAGE_TIPS;
                UIUtil.setViewVisibility(webContainer, View.VISIBLE);
                UIUtil.setViewVisibility(loadingView, View.GONE);
                break;

            case URL_STATE_ERROR_PAGE_TIPS:
                // 错误页时将顶部栏置于最前并显示
                pageState = URL_STATE_ERROR_PAGE_TIPS;
                UIUtil.setViewVisibility(webContainer, View.GONE);
                UIUtil.setViewVisibility(loadingView, View.GONE);
                UIUtil.setViewVisibility(networkErrorView, View.VISIBLE);
                if (networkErrorView != null) {
                    // The type is chosen from current connectivity: 2 when a network is available,
                    // 1 when it is not.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        this.networkErrorView.setExceptionType(2);
                    } else {
                        this.networkErrorView.setExceptionType(1);
                    }
                }
                if (this.overlayLayout != null) {
                    this.overlayLayout.bringToFront();
                    UIUtil.setViewVisibility(this.overlayLayout, View.VISIBLE);
                }
                updateStatusBarColor();
                return;
            default:
                return;
        }
        UIUtil.setViewVisibility(networkErrorView, View.GONE);
        updateStatusBarColor();
    }

    private void configureWebView(CommonWebView webView) {
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (pageState == URL_STATE_DETAIL_PAGE_TIPS) {
                    // The fade is complete at scrollY 800, because 800 × 0.00125 = 1. At scrollY
                    // 400 the overlay alpha is 0.5 and the back button alpha is 0.5; beyond 800
                    // both are capped.
                    float abs = Math.min(scrollY * 0.00125f, 1.0f);
                    if (overlayLayout != null) {
                        overlayLayout.setAlpha(abs);
                    }
                    if (backButton != null) {
                        backButton.setAlpha(1.0f - abs);
                    }
                }
            }
        });
        // The web view is passed both as the bridge and as the view it serves.
        ActivityWebViewClient htmlWebViewClient = new ActivityWebViewClient(this, webView, webView);
        float fontScaleRatio = FontSizeUtils.getFontScale(FontSizeUtils.getCurrentFontLevel(this));
        SLog.d(TAG, "appFontScaleRatio = " + fontScaleRatio);
        // The cap of 1.88 matches the maxFontScaleRatio sent in the page URL by buildPageUrl, so
        // the two should change together.
        htmlWebViewClient.setFontMultiple(true, fontScaleRatio, 1.88f);
        webView.setWebViewClient(htmlWebViewClient);
        webView.setWebChromeClient(new ActivityWebChromeClient(this));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setScrollContainer(false);
        webView.setDrawingCacheEnabled(false);
        webSettings.setLoadWithOverviewMode(true);
        // 初始化js接口，网页通过request调用
        jsBridge = new TipsJsInterface(this, jumpId, needFilter);
        webView.addJavascriptInterface(jsBridge, "request");
        // Remote debugging of web contents is on in every network environment except ENV_USER.
        CommonWebView.setWebContentsDebuggingEnabled(
                LibUtil.getNetEnv() != NetEnv.ENV_USER);
        // isUnderNightMode is set at the start of initView, before the web view is created, so it
        // is current here.
        if (isUnderNightMode) {
            ReflectUtil.setWebViewDarkMode(webSettings, 2);
        } else {
            ReflectUtil.setWebViewDarkMode(webSettings, 0);
        }
    }

    private void loadUrl(String url) {
        // The loading state is set before loading starts, which also clears loadFailed for this
        // attempt.
        setPageState(URL_STATE_LOADING_PAGE_TIPS);
        // webView stays null if createWebView failed, and then only the loading view is shown.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
    private void updateStatusBarColor() {
        // 夜间模式且页面未加载失败时使用夜间状态栏颜色，否则为白色
        int statusBarColor = isUnderNightMode && getResources() != null && !loadFailed
                ? getResources().getColor(ColorRes2.nightStatusBarColor) : -1;
        StatusBarUtil.setStatusBarColor(this, statusBarColor);
    }


    /**
     * 销毁webView
     */
    private void destroyWebView() {
        // The container is emptied and detached from its parent before the web view is torn down.
        // Nothing is done when the container was never found.
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (webContainer != null) {
            ViewParent viewParent = webContainer.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webContainer);
            }
            if (webView != null) {
                webView.clearCache(true);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                // The clients are detached before destroy, so no later callbacks are routed
                // through them.
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
            }
        }
    }


    /**
     * 根据环境构造访问tips的起始页
     *
     * @return url
     */
    private String buildPageUrl() {
        String urlHost;
        // ENV_PRE and ENV_TEST have their own hosts; every other environment uses the production
        // host.
        switch (LibUtil.getNetEnv()) {
            case ENV_PRE:
                urlHost = "https://tipsstatic-pre.tips.example/tipsstatic/embed-list.html";
                break;
            case ENV_TEST:
                urlHost =
                        "https://tipsstatic-test.tips.example/tipsstatic/embed-list.html";
                break;
            default:
                urlHost = "https://tipsstatic.tips.example/tipsstatic/embed-list.html";
                break;
        }
        return urlHost + "?" + PARAM_DEVICE_TYPE + "=" + DeviceInfoUtils.getDeviceType()
                + "&" + PARAM_IS_IQOO + "=" + DeviceInfoUtils.isIqooSeries()
                + "&" + PARAM_ROM_VERSION + "=" + DeviceInfoUtils.getRomVersion()
                + (DeviceInfoUtils.isTablet() ? "&" + PARAM_DEVICE + "=2" : "")
                + "&" + PARAM_MAX_FONT_SCALE_RATIO + "=" + 1.88f
                + "&" + PARAM_FONT_MULTIPLE + "=" + "true"
                + "&" + PARAM_COMEFROM + "=" + "1"
                + "&" + PARAM_IS_SDK + "=" + "1"
                + "&" + PARAM_IS_DARK_MODE + "=" + DeviceInfoUtils.isNightMode(this);
    }

    private void parseIntent() {
        // Missing extras, or any exception while reading them, leave jumpId at -1 and needFilter
        // at false.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                jumpId = intent.getIntExtra("jumpId", -1);
                needFilter = intent.getBooleanExtra("needFilter", false);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id from that layout. The
     * back and close buttons both finish the activity.
     */
    private void initView() {
        isUnderNightMode = UIUtil.isNightMode(this);
        SLog.v(TAG, "initView: mUnderNightMode " + isUnderNightMode);
        this.toolbarLayout = findViewById(IdRes2.idEmptyView);
        this.webContainer = findViewById(IdRes2.idRootLayout);
        this.networkErrorView = findViewById(IdRes2.idRetryButton);
        this.loadingView = findViewById(IdRes2.idCheckbox);
        this.overlayLayout = findViewById(IdRes2.idTopBanner);
        this.contentLayout = findViewById(IdRes2.idDivider);
        this.backButton = findViewById(IdRes2.idActionBar);
        ReflectUtil.setViewNightMode(backButton, 0);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView rightClose = findViewById(IdRes2.idListView);
        ReflectUtil.setViewNightMode(rightClose, 0);
        rightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        networkErrorView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadUrl sets the loading state again, so this earlier call only repeats that
                // switch.
                setPageState(URL_STATE_LOADING_PAGE_TIPS);
                loadUrl(buildPageUrl());
            }
        });

        initWebView();

        StatusBarUtil.setLightStatusBar(this, true);

        updateStatusBarColor();
    }

    /**
     * An existing web view is torn down first, but a new one is only built while the webView field
     * is null. The new view uses a credential-protected storage context when it can be obtained by
     * reflection, and otherwise falls back to the application context.
     */
    private void createWebView() {
        if (webContainer != null) {
            if (webView != null) {
                webContainer.removeView(webView);
                webView.clearCache(true);
                webView.stopLoading();
                webView.removeAllViews();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
            }
            Context mContext = getApplicationContext();
            if (this.webView == null) {
                try {
                    SLog.w(TAG, "create credential protected context.");
                    mContext = (Context) Context.class
                            .getMethod("createCredentialProtectedStorageContext")
                            .invoke(getApplicationContext());
                } catch (Exception e2) {
                    SLog.w(TAG, "create credential protected context error.");
                }
                try {
                    SLog.v(TAG, "INIT");
                    this.webView = new CommonWebView(mContext);
                    this.webView.setHorizontalScrollBarEnabled(false);
                    this.webView.setVerticalScrollBarEnabled(false);
                    this.webView.setNestedScrollingEnabled(false);
                    this.webView.setBackgroundColor(0);
                    configureWebView(this.webView);
                    webContainer.addView(this.webView);
                } catch (Throwable error) {
                    SLog.e(TAG, error);
                }
            }
        }
    }

    private void initWebView() {
        createWebView();
    }


    /**
     * Like the error state of setPageState, but the error type comes from the code: "1", "2" and
     * "3" map to the same numbers, and any other code leaves the view's previous type.
     */
    public void onDetailPageLoadFail(String code) {
        SLog.e(TAG, "onDetailPageLoadFail...");
        this.loadFailed = true;
        this.pageState = URL_STATE_ERROR_PAGE_TIPS;
        UIUtil.setViewVisibility(this.webContainer, View.GONE);
        UIUtil.setViewVisibility(this.loadingView, View.GONE);
        UIUtil.setViewVisibility(this.networkErrorView, View.VISIBLE);
        if (this.networkErrorView != null) {
            if ("2".equals(code)) {
                this.networkErrorView.setExceptionType(2);
            } else if ("1".equals(code)) {
                this.networkErrorView.setExceptionType(1);
            } else if ("3".equals(code)) {
                this.networkErrorView.setExceptionType(3);
            }
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.bringToFront();
            UIUtil.setViewVisibility(this.overlayLayout, View.VISIBLE);
        }
        updateStatusBarColor();
    }

    public void onDetailPageLoadError() {
        SLog.e(TAG, "onDetailPageLoadError...");
        // loadFailed is set before the state change so that updateStatusBarColor picks the
        // non-night color. It also stops onPageFinished from showing the page.
        this.loadFailed = true;
        setPageState(URL_STATE_ERROR_PAGE_TIPS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar and orientation are set before super.onCreate. Orientation is locked to
        // portrait on everything but tablets.
        StatusBarUtil.setTransparent(this);
        if (!DeviceInfoUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.layoutLoading);
        // The order matters: intent extras, then views and web view, then the first load.
        parseIntent();
        initView();
        loadUrl(buildPageUrl());
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity finishes destroying.
        destroyWebView();
        super.onDestroy();
    }

}
