package com.torviria.widget.components;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int torviria_progressbar_horizontal_background_rom13_5 = 0x7f051300;
        public static int torviria_progressbar_horizontal_progress_rom13_5 = 0x7f051301;
        public static int torviria_progressbar_horizontal_second_color_rom13_5 = 0x7f051302;
        public static int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f051303;
        public static int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f051304;
        public static int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f051305;
        public static int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f051306;
        public static int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f051307;
        public static int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f051308;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int torviria_progress_mtrl_progress_track_trackcorner_radius = 0x7f061300;
        public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0 = 0x7f061301;
        public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0 = 0x7f061302;
        public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0 = 0x7f061303;
        public static int torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0 = 0x7f061304;
        public static int torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0 = 0x7f061305;
        public static int torviria_vcomponents_vos5moveboolbutton_height_vos5_0 = 0x7f061306;
        public static int torviria_vcomponents_vprogressbar_horizontal_height = 0x7f061307;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int torviria_vprogress_light_change_color_rom13_5 = 0x7f071300;
        public static int torviria_vprogress_light_rom13_5 = 0x7f071301;
    }
}
