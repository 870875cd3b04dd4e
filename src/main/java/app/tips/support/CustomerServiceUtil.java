/*
 * Opens the customer-service web page in one fixed browser package and checks whether that package
 * is installed. Both methods use the same package constant, so the page only opens where that
 * browser exists.
 */
package app.tips.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public abstract class CustomerServiceUtil {
    private static final String BROWSER_URL = "https://www.vendor.example/kefu";
    private static final String PACKAGE_BROWSER = "com.vivo.browser";

    public static void openCustomerService(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(PACKAGE_BROWSER);
        intent.setData(Uri.parse(BROWSER_URL));
        // The launch result is ignored; if the browser is missing, IntentUtils.launchIntent
        // catches the error and returns false.
        IntentUtils.launchIntent(context, intent);
    }

    public static boolean isBrowserInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent, which leaves packageInfo null and
            // the result false.
            packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_BROWSER, 0);
        } catch (Exception e) {
        }
        return packageInfo != null;
    }
}
