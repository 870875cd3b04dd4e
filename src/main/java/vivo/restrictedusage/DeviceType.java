package vivo.restrictedusage;

public class DeviceType {
    /**
     * Phone for bar style.
     */
    public static final int PHONE_BAR = 0x100;
    /**
     * Phone for flip style.
     */
    public static final int PHONE_FLIP = 0x200;
    /**
     * Phone for fold style.
     */
    public static final int PHONE_FOLD = 0x400;
    /**
     * Pad.
     */
    public static final int PAD = 0x800;
    /**
     * Each flag is one bit, so the flags combine with OR. ALL_PHONE is 0x700 and ALL_DEVICE is
     * 0xF00.
     */
    public static final int ALL_PHONE = PHONE_BAR | PHONE_FLIP | PHONE_FOLD;
    public static final int ALL_DEVICE = ALL_PHONE | PAD;
}
