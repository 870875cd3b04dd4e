package com.vivo.tipshelper;

/**
 * Holds string resource IDs that are passed to TextView.setText. NetWorkExceptionView picks
 * messageNetworkError, messageServerError or messageEmpty by exception type, and it labels its
 * settings button with labelRetry.
 */
public abstract class StringRes {
    public static int stringBack          = 2131690100;

    public static int stringCancel        = 2131690101;

    public static int stringClose         = 2131690102;

    public static int stringDetails       = 2131690104;

    public static int stringDone          = 2131690105;

    /**
     * Shown for exception type 2, with the secondary icon.
     */
    public static int messageServerError  = 2131690113;

    public static int stringError         = 2131690115;

    public static int stringHelp          = 2131690117;

    public static int stringHint          = 2131690118;

    public static int stringLess          = 2131690119;

    public static int stringLoading       = 2131690120;

    public static int stringMore          = 2131690121;

    public static int stringNext          = 2131690122;

    public static int stringOk            = 2131690123;

    public static int stringShare         = 2131690124;

    public static int stringSkip          = 2131690125;

    public static int stringSubtitle      = 2131690126;

    public static int stringTipsLabel     = 2131690127;

    public static int stringTitle         = 2131690128;

    public static int messageNetworkError = 2131690130;

    /**
     * Type 3 shows this message and hides the settings button.
     */
    public static int messageEmpty        = 2131690138;

    /**
     * Used as the settings button text for types 1 and 2, even though clicking that button opens
     * system settings.
     */
    public static int labelRetry          = 2131690139;
}
