package com.torviria.widget.components.indexbar;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int torviria_indexbar_popup_dismiss_rom14_0 = 0x7f030050;
        public static int torviria_indexbar_popup_interpolator_rom14_0 = 0x7f030051;
        public static int torviria_indexbar_popup_show_rom14_0 = 0x7f030052;
        public static int torviria_indexbar_popup_translate_interpolar_rom14_0 = 0x7f030053;
        public static int torviria_indexbar_popup_view_show_rom14_0 = 0x7f030054;
    }

    public static final class attr {
        private attr() {
        }

        public static int autoSwitchHeight = 0x7f01005f;
        public static int thumbSelectorActiveColor = 0x7f010650;
        public static int thumbSelectorActiveHeight = 0x7f010651;
        public static int thumbSelectorActiveRadius = 0x7f010652;
        public static int thumbSelectorActiveWidth = 0x7f010653;
        public static int thumbSelectorFollowColor = 0x7f010654;
        public static int thumbSelectorFollowRadius = 0x7f010655;
        public static int thumbSelectorTextColor = 0x7f010656;
        public static int thumbSelectorTextSize = 0x7f010657;
        public static int toastTextStyle = 0x7f010682;
    }

    public static final class color {
        private color() {
        }

        public static int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f05045d;
        public static int torviria_vindexbar_active_color_rom14_0 = 0x7f05045e;
        public static int torviria_vindexbar_active_color_rom15_0 = 0x7f05045f;
        public static int torviria_vindexbar_hover_color_rom14_0 = 0x7f050460;
        public static int torviria_vindexbar_text_color = 0x7f050461;
        public static int torviria_vindexbar_text_color_rom15_0 = 0x7f050462;
        public static int torviria_vindexbar_text_color_rom16_0 = 0x7f050463;
        public static int torviria_vindexbar_tmbtoast_bground_color = 0x7f050464;
        public static int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f050465;
        public static int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f050466;
        public static int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f050467;
        public static int torviria_vindexbar_tmbtoast_text_color = 0x7f050468;
        public static int vigour_tmbsel_bgcolor_normal = 0x7f050616;
        public static int vigour_tmbtoast_text_color_dark = 0x7f050617;
        public static int vigour_tmbtoast_text_color_light = 0x7f050618;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int vigour_tmbsel_active_height_rom16_0 = 0x7f060a6f;
        public static int vigour_tmbsel_active_radius_rom16_0 = 0x7f060a70;
        public static int vigour_tmbsel_active_width_rom16_0 = 0x7f060a71;
        public static int vigour_tmbsel_autoswitch_height = 0x7f060a72;
        public static int vigour_tmbsel_landscape_text_height_rom16_0 = 0x7f060a73;
        public static int vigour_tmbsel_min_width = 0x7f060a74;
        public static int vigour_tmbsel_min_width_rom16_0 = 0x7f060a75;
        public static int vigour_tmbsel_new_text_size_rom16_0 = 0x7f060a76;
        public static int vigour_tmbsel_simpled_mode_text_height_rom16_0 = 0x7f060a77;
        public static int vigour_tmbsel_text_height_rom16_0 = 0x7f060a78;
        public static int vigour_tmbsel_top_and_bottom_icon_height_rom16_0 = 0x7f060a79;
        public static int vigour_tmbsel_top_and_bottom_icon_width_rom16_0 = 0x7f060a7a;
        public static int vigour_tmbtoast_corner_size = 0x7f060a7b;
        public static int vigour_tmbtoast_default_radius = 0x7f060a7c;
        public static int vigour_tmbtoast_height = 0x7f060a7d;
        public static int vigour_tmbtoast_height_rom16_0 = 0x7f060a7e;
        public static int vigour_tmbtoast_show_x_rom16_0 = 0x7f060a7f;
        public static int vigour_tmbtoast_show_y_rom16_0 = 0x7f060a80;
        public static int vigour_tmbtoast_text_size = 0x7f060a81;
        public static int vigour_tmbtoast_width = 0x7f060a82;
        public static int vigour_tmbtoast_width_rom16_0 = 0x7f060a83;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int torviria_toastselctor_bground_rom13_5 = 0x7f070225;
        public static int torviria_toastselector_bground_dark_rom13_5 = 0x7f070226;
        public static int torviria_toastthumb_background_dark_rom13_5 = 0x7f070227;
        public static int torviria_toastthumb_background_light_rom13_5 = 0x7f070228;
    }

    public static final class raw {
        private raw() {
        }

        public static int com_torviria_widget_vindexbar_keep = 0x7f0e0012;
    }

    public static final class string {
        private string() {
        }

        public static int torviria_vindex_role_description_rom13_5 = 0x7f0f01e4;
        public static int torviria_vindex_selected = 0x7f0f01e5;
        public static int torviria_vindex_selected_special_symbols = 0x7f0f01e6;
    }

    public static final class style {
        private style() {
        }

        public static int Style = 0x7f1001f8;
        public static int Style_Vigour = 0x7f1001f9;
        public static int Style_Vigour_VToastThumb = 0x7f1001fe;
        public static int Vigour = 0x7f1003d3;
        public static int Vigour_Widget = 0x7f10041d;
        public static int Vigour_Widget_VThumbSelector = 0x7f10042a;
        public static int Vigour_Widget_VThumbSelector_Dark = 0x7f10042b;
        public static int Vigour_Widget_VThumbSelector_Light = 0x7f10042c;
        public static int Vigour_Widget_VToastThumb = 0x7f10042d;
        public static int Vigour_Widget_VToastThumb_Dark = 0x7f10042e;
        public static int Vigour_Widget_VToastThumb_Light = 0x7f10042f;
        public static int Vigour_Widget_VToastThumb_PopupAnimation = 0x7f100430;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int VTheme_toastTextStyle = 0;
        public static int VThumbSelector_autoSwitchHeight = 0;
        public static int VThumbSelector_thumbSelectorActiveColor = 1;
        public static int VThumbSelector_thumbSelectorActiveHeight = 2;
        public static int VThumbSelector_thumbSelectorActiveRadius = 3;
        public static int VThumbSelector_thumbSelectorActiveWidth = 4;
        public static int VThumbSelector_thumbSelectorFollowColor = 5;
        public static int VThumbSelector_thumbSelectorFollowRadius = 6;
        public static int VThumbSelector_thumbSelectorTextColor = 7;
        public static int VThumbSelector_thumbSelectorTextSize = 8;
        public static int[] VTheme = new int[]{
                0x7f010682,
                0x7f0106b5,
                0x7f010715,
                0x7f010716,
                0x7f010719,
                0x7f01071a
        };
        public static int VTheme_vActionButtonStyle = 1;
        public static int VTheme_vToolBarEditButtonStyle = 2;
        public static int VTheme_vToolBarEditCenterTitleStyle = 3;
        public static int VTheme_vToolbarNavigationButtonStyle = 4;
        public static int VTheme_vToolbarStyle = 5;
        public static int[] VThumbSelector = new int[]{
                0x7f01005f,
                0x7f010650,
                0x7f010651,
                0x7f010652,
                0x7f010653,
                0x7f010654,
                0x7f010655,
                0x7f010656,
                0x7f010657
        };
    }

    public static final class xml {
        private xml() {
        }

        public static int global_theme_color_index_bar = 0x7f120005;
    }
}
