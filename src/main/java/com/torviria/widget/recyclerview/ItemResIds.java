package com.torviria.widget.recyclerview;

public abstract class ItemResIds {
    /**
     * Public static, non-final values that any code can read or reassign; abstract only prevents
     * direct instantiation.
     */
    public static int itemLayoutId = 0x7f0504b1;
    public static int dividerId = 0x7f0504b2;
}
