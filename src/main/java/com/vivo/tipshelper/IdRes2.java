/*
 * Holds view ID resource values that the views look up with findViewById. The fields are static
 * but not final, so each lookup reads the value held at call time. LoadingView reads the text and
 * progress IDs, and NetWorkExceptionView reads the container, icon, retry, settings and message
 * IDs.
 */
package com.vivo.tipshelper;

public abstract class IdRes2 {
    public static int idTopBanner         = 2131231856;

    public static int idActionBar         = 2131230835;

    public static int idBody              = 2131230924;

    public static int idCheckbox          = 2131230940;

    public static int idCloseButton       = 2131230952;

    public static int idContent           = 2131230965;

    public static int idDivider           = 2131230981;

    public static int idEmptyView         = 2131230984;

    public static int idFooter            = 2131230985;

    public static int idHeader            = 2131231016;

    public static int idImage             = 2131231076;

    public static int idListView          = 2131231083;

    public static int idPrimaryLabel      = 2131231162;

    public static int idRootLayout        = 2131231167;

    public static int idIconView          = 2131231180;

    /**
     * NetWorkExceptionView sends its setBackgroundResource calls to the view with this ID.
     */
    public static int idContainer         = 2131231217;

    public static int idTextView          = 2131231218;

    public static int idScrollView        = 2131231220;

    public static int idRetryButton       = 2131231311;

    public static int idSettingsButton    = 2131231312;

    public static int idSecondaryLabel    = 2131231331;

    /**
     * LoadingView casts this view's layout params to RelativeLayout params, so the view must be a
     * direct child of LoadingView.
     */
    public static int idProgressBar       = 2131231491;

    public static int idSubtitle          = 2131231696;

    public static int idSwitch            = 2131231698;

    public static int idTabHost           = 2131231705;

    public static int idMessageView       = 2131231749;

    public static int idTitle             = 2131231854;
}
