package com.torviria.core.utils;

/**
 * Short-named form of the libraries' log (see VLogUtils): b = debug switch, b/m = debug, i = info,
 * e = error, c/f = error with its cause.
 */
public class s_2 {

    public static final boolean b = VLogUtils.DEBUG;

    public static void a(String msg) {
        VLogUtils.d(msg);
    }

    public static void b(String tag, String msg) {
        VLogUtils.d(tag, msg);
    }

    public static void m(String tag, String msg) {
        VLogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLogUtils.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLogUtils.e(tag, msg);
    }

    public static void c(String tag, String msg, Throwable tr) {
        VLogUtils.e(tag, msg, tr);
    }

    public static void f(String tag, String msg, Throwable tr) {
        VLogUtils.e(tag, msg, tr);
    }
}
