package app.widget;

/**
 * Dimension ids of the dialog corner settings read by VDialogUtils.
 */
public final class R {

    public static final class dimen {
        public static final int originui_vdialog_rom13_5_corner_radius_rom13_0 = 2131107748;
        public static final int torviria_vdialog_corner_setting_prop_large_dimen = 2131107749;
        public static final int torviria_vdialog_corner_setting_prop_mid_dimen = 2131107750;
        public static final int torviria_vdialog_corner_setting_prop_small_dimen = 2131107751;
        public static final int torviria_vdialog_corner_setting_prop_xlarge_dimen = 2131107752;
        public static final int torviria_vdialog_custom_corner_radius = 2131107753;
        public static final int torviria_vdialog_custom_rom15_0_corner_radius = 2131107754;
    }
}
