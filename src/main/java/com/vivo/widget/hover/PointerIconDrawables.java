/*
 * Holds constant drawable ids for the hover pointer icons. The values are consecutive, with state
 * N at the first id plus N - 1.
 */
package com.vivo.widget.hover;

/**
 * Drawable ids of the hover pointer icons, one per pointer state 1 to 9, in a normal and a
 * permanent form.
 */
public abstract class PointerIconDrawables {
    public static final int state1 = 0x7f071100;
    public static final int state2 = 0x7f071101;
    public static final int state3 = 0x7f071102;
    public static final int state4 = 0x7f071103;
    public static final int state5 = 0x7f071104;
    public static final int state6 = 0x7f071105;
    public static final int state7 = 0x7f071106;
    public static final int state8 = 0x7f071107;
    public static final int state9 = 0x7f071108;
    /**
     * The permanent forms continue the same sequence directly after state9, so the two sets must
     * stay in step if ids change.
     */
    public static final int permanentState1 = 0x7f071109;
    public static final int permanentState2 = 0x7f07110a;
    public static final int permanentState3 = 0x7f07110b;
    public static final int permanentState4 = 0x7f07110c;
    public static final int permanentState5 = 0x7f07110d;
    public static final int permanentState6 = 0x7f07110e;
    public static final int permanentState7 = 0x7f07110f;
    public static final int permanentState8 = 0x7f071110;
    public static final int permanentState9 = 0x7f071111;
}
