/*
 * Drives the power-saving app's link into the Tips app and the SDK's own tips page under
 * Robolectric. The link test reads the intent that the main screen starts. Each page test goes
 * through openTips, which has the SDK's jump record an intent on the settings activity and builds
 * TipsJumperActivity from it. webView then takes the web view out of the page's root layout. No
 * page script runs, so the tests fire the WebViewClient callbacks and call the JavaScript bridge
 * registered as "request" by hand, then check which views the page shows.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.feedback.FeedbackDialog;
import app.res2.ViewIds;
import app.tips.support.TipsJsInterface;

import com.vivo.tipshelper.IdRes2;
import com.vivo.tipshelper.TipsHelperSdk;
import com.torviria.widget.listitem.VListContent;
import com.vivo.tipshelper.ui.TipsJumperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J15: the main screen's super-saving link sends its request to the Tips app; the SDK's own tips page. */
@RunWith(RobolectricTestRunner.class)
public class TipsPageTest {
    /**
     * The Robolectric application, used by every test here for the package manager, the battery
     * state and the SDK's init.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The SDK's jump with its own page allowed, then the page built from the intent it sent. */
    private TipsJumperActivity openTips() {
        // setup() takes the activity through create, start and resume before the jump is made from
        // it.
        Activity host = Robolectric.buildActivity(PowerManagerSettingsActivity.class).setup().get();
        // Drains whatever the settings activity started during its own setup, so the next read
        // returns only the jump's intent.
        shadowOf(host).getNextStartedActivity();
        // Asks for tips page 1; the assertion below checks that the id travels in the "jumpId"
        // extra of the recorded intent.
        TipsHelperSdk.getInstance().init(context).jumpToTips(host, 1, false, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("jumpId", -1));
        // Robolectric records started intents without launching them, so the page is built from
        // the recorded intent here.
        return Robolectric.buildActivity(TipsJumperActivity.class, intent).setup().get();
    }

    @Test
    public void superSavingLinkOnTheMainScreenAsksTheTipsApp() {
        // Registers a Tips package with the shadow package manager so that the main screen finds
        // the package that the asserted intent targets.
        PackageInfo tips = new PackageInfo();
        tips.packageName = "com.vivo.Tips";
        tips.versionCode = 11700;
        shadowOf(context.getPackageManager()).installPackage(tips);
        // Puts a known battery state in place before the main screen is created and set up.
        TestSystem.setBattery(context, 57, 0);
        Activity main = Robolectric.buildActivity(PowerRankActivity.class).setup().get();
        // The link is a ClickableSpan inside the subtitle of the super-saving list item, not a
        // view of its own.
        TextView subtitle = ((VListContent) main.findViewById(ViewIds.super_saving_item)).getSubtitleView();
        assertTrue(subtitle.isShown());
        Spanned text = (Spanned) subtitle.getText();
        // Calls the first span's onClick directly, the same handler that a tap on the link text
        // reaches.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(subtitle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.vivo.Tips.action.LOAD_SDK_CONTENT", intent.getAction());
        assertEquals("com.vivo.Tips", intent.getPackage());
        assertEquals(1, intent.getIntExtra("jumpId", -1));
        // The default of true makes the check fail when the extra is absent, so the link must send
        // false explicitly.
        assertEquals(false, intent.getBooleanExtra("needFilter", true));
    }

    private static WebView webView(Activity page) {
        // The web view is taken as the first child of the root layout, so a change in the page's
        // child order breaks every page test.
        return (WebView) ((ViewGroup) page.findViewById(IdRes2.idRootLayout)).getChildAt(0);
    }

    @Test
    public void pageLoadsItsArticleListAndBackFinishes() {
        TipsJumperActivity page = openTips();
        WebView web = webView(page);
        // The last URL handed to the web view stands for the article list that the page asked for.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://tipsstatic") && url.contains("isSdk=1"));
        // The shadow web view loads nothing, so the finished callback is fired by hand to move the
        // page from loading to showing the web view.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(web.isShown());
        // A click on the action bar acts as back and must finish the page.
        page.findViewById(IdRes2.idActionBar).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        TipsJumperActivity page = openTips();
        WebView web = webView(page);
        // Reports a failure of the main frame for the URL last loaded, as a real failed navigation
        // would.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(shadowOf(web).getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        // The web view still reports the failed load as finished; the error view stays.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // On the page this id finds the error view as a whole; the retry button itself is looked
        // up inside its container below.
        View error = page.findViewById(IdRes2.idRetryButton);
        assertTrue(error.isShown() && !web.isShown());
        assertTrue(((TextView) error.findViewById(IdRes2.idMessageView)).getText().length() > 0);
        // Below ROM 13 the buttons are 72 x 24 dp; laid out, their words auto-size to a readable size.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{IdRes2.idRetryButton, IdRes2.idSettingsButton}) {
            TextView button = error.findViewById(IdRes2.idContainer).findViewById(id);
            // The floor is 8 sp converted to px with the display metrics; at a scaled density of 1
            // that is 8 px.
            assertTrue(button.getText() + " at " + button.getTextSize() + " px", button.getTextSize()
                    >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics()));
        }
        error.findViewById(IdRes2.idContainer).findViewById(IdRes2.idRetryButton).performClick();
        // After retry the error view hides and the view with the checkbox id shows again while the
        // page reloads.
        assertTrue(!error.isShown() && page.findViewById(IdRes2.idCheckbox).isShown());
    }

    @Test
    public void afterAnEmptyPageAFailedLoadOffersTheNetworkSettingsAgain() {
        TipsJumperActivity page = openTips();
        // The bridge object that the page exposed to JavaScript under the name "request"; the test
        // calls its methods as page script would.
        TipsJsInterface bridge = (TipsJsInterface) shadowOf(webView(page)).getJavascriptInterface("request");
        // The page finds nothing to show: the error view has no settings button.
        bridge.onDetailPageLoadFail("3");
        View error = page.findViewById(IdRes2.idRetryButton);
        TextView settings = error.findViewById(IdRes2.idContainer).findViewById(IdRes2.idSettingsButton);
        assertTrue(error.isShown() && !settings.isShown());
        // Retry, and this load fails: the button to the network settings is back.
        error.findViewById(IdRes2.idContainer).findViewById(IdRes2.idRetryButton).performClick();
        // This second failure comes through onDetailPageLoadError, the path that brings the
        // settings button back.
        bridge.onDetailPageLoadError();
        assertTrue(error.isShown() && settings.isShown());
        // Compares against the default-locale text of the button.
        assertEquals("Network settings", settings.getText().toString());
    }

    @Test
    public void pageOpensTheFeedbackDialog() {
        TipsJumperActivity page = openTips();
        TipsJsInterface bridge = (TipsJsInterface) shadowOf(webView(page)).getJavascriptInterface("request");
        bridge.startFaqActivity("title", "com.cymerio.powersaving", "description", "", false);
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog && dialog.isShowing());
        ViewGroup options = dialog.findViewById(IdRes2.idSecondaryLabel);
        // Four option rows are expected under the container with this id.
        assertEquals(4, options.getChildCount());
    }

    @Test
    public void articleLinkToAnAppPageWithoutExtrasOffersTheTry() {
        TipsJumperActivity page = openTips();
        TipsJsInterface bridge = (TipsJsInterface) shadowOf(webView(page)).getJavascriptInterface("request");
        // The link names an app page with no extras parameter, and isShowExperience must answer
        // true for it.
        assertTrue(bridge.isShowExperience("openapp://open?jumpPackage=com.cymerio.powersaving"
                + "&jumpPage=com.cymerio.powersaving.PowerManagerSettingsActivity&jumpType=0"));
    }
}
