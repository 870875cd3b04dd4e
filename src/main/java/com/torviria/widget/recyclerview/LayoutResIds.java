package com.torviria.widget.recyclerview;

public abstract class LayoutResIds {

    /**
     * Public static, non-final value that any code can read or reassign; abstract only prevents
     * direct instantiation.
     */
    public static int containerLayoutId = 0x7f10012d;
}
