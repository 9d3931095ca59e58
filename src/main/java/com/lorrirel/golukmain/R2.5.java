package com.lorrirel.golukmain;

/**
 * Holds resource identifiers as int constants, with one nested class per resource type. Each field
 * is static final with a constant initializer, so Java copies its value into every class that
 * reads it. A changed number only reaches those callers after they are recompiled. Because these
 * are constant expressions, they can also serve as switch case labels and annotation arguments.
 */
public final class R2 {

    /**
     * Animation identifiers run from 1 to 74, one step per name, in alphabetical name order.
     */
    public static final class anim {
        /**
         * Numbering starts at 1, so 0 never names a resource in this class.
         */
        public static final int abc_fade_in = 1;
        public static final int abc_fade_out = 2;
        public static final int abc_grow_fade_in_from_bottom = 3;
        public static final int abc_popup_enter = 4;
        public static final int abc_popup_exit = 5;
        public static final int abc_shrink_fade_out_from_bottom = 6;
        public static final int abc_slide_in_bottom = 7;
        public static final int abc_slide_in_top = 8;
        public static final int abc_slide_out_bottom = 9;
        public static final int abc_slide_out_top = 10;
        public static final int abc_tooltip_enter = 11;
        public static final int abc_tooltip_exit = 12;
        public static final int activity_exit = 13;
        public static final int adas_warning_animation_front_nearby = 14;
        public static final int adas_warning_animation_front_startup = 15;
        public static final int anim_ipcbind_g_direct_connect = 16;
        public static final int anim_ipcbind_t_direct_connect = 17;
        public static final int anim_slide_down = 18;
        public static final int anim_slide_up = 19;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 20;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 21;
        public static final int btn_checkbox_to_checked_icon_null_animation = 22;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 23;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 24;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 25;
        /**
         *radiobutton
         */
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 26;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 27;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 28;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 29;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 30;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 31;
        public static final int carrecoder_btn = 32;
        public static final int custom_item_anim = 33;
        public static final int cycles_2 = 34;
        public static final int fade_in_center = 35;
        public static final int fade_out_center = 36;
        public static final int fragment_close_enter = 37;
        public static final int fragment_close_exit = 38;
        public static final int fragment_fade_enter = 39;
        public static final int fragment_fade_exit = 40;
        public static final int fragment_fast_out_extra_slow_in = 41;
        public static final int fragment_open_enter = 42;
        public static final int fragment_open_exit = 43;
        public static final int ipc_action_loading = 44;
        public static final int layout_animation = 45;
        public static final int option_entry_from_bottom = 46;
        public static final int option_entry_from_top = 47;
        public static final int option_leave_from_bottom = 48;
        public static final int option_leave_from_top = 49;
        public static final int player_out = 50;
        public static final int shake_error = 51;
        public static final int shortshare_end = 52;
        public static final int shortshare_start = 53;
        public static final int slide_in_bottom = 54;
        public static final int slide_in_from_bottom = 55;
        public static final int slide_in_from_top = 56;
        public static final int slide_in_likes_counter = 57;
        public static final int slide_in_top = 58;
        public static final int slide_out_bottom = 59;
        public static final int slide_out_likes_counter = 60;
        public static final int slide_out_to_bottom = 61;
        public static final int slide_out_to_top = 62;
        public static final int slide_out_top = 63;
        public static final int tooltip_enter = 64;
        public static final int tooltip_exit = 65;
        public static final int umeng_socialize_fade_in = 66;
        public static final int umeng_socialize_fade_out = 67;
        public static final int umeng_socialize_shareboard_animation_in = 68;
        public static final int umeng_socialize_shareboard_animation_out = 69;
        public static final int umeng_socialize_slide_in_from_bottom = 70;
        public static final int umeng_socialize_slide_out_from_bottom = 71;
        public static final int upload_loading = 72;
        public static final int user_identify_animation = 73;
        public static final int wifi_connect_animation = 74;
    }

    /**
     * Array identifiers continue where anim stopped and run from 75 to 161, so the two groups
     * share no number. A new entry must keep every value distinct, because a duplicate would make
     * two different names compare equal.
     */
    public static final class array {
        public static final int acc_option_values = 75;
        public static final int capture_qulity_lables = 76;
        public static final int capture_time = 77;
        public static final int capture_time_values = 78;
        public static final int device_type = 79;
        public static final int gsendor_level = 80;
        public static final int gsendor_level_values = 81;
        public static final int kit_setting_ui = 82;
        public static final int list_anti_flicker_value = 83;
        public static final int list_dpi_key = 84;
        public static final int list_dpi_live_key = 85;
        public static final int list_dpi_live_value = 86;
        public static final int list_dpi_value = 87;
        public static final int list_frame_key = 88;
        public static final int list_frame_live_key = 89;
        public static final int list_frame_live_value = 90;
        public static final int list_frame_source_live = 91;
        public static final int list_frame_source_local = 92;
        public static final int list_frame_value = 93;
        public static final int list_hw_live_key = 94;
        public static final int list_hw_live_value = 95;
        public static final int list_language = 96;
        public static final int list_language_t = 97;
        public static final int list_ma_key_local = 98;
        public static final int list_ma_live_key = 99;
        public static final int list_ma_live_value = 100;
        public static final int list_ma_source_live = 101;
        public static final int list_ma_source_local = 102;
        public static final int list_ma_value_local = 103;
        public static final int list_maxsize_key_local = 104;
        public static final int list_maxsize_value_local = 105;
        public static final int list_photo_quality_list = 106;
        public static final int list_photo_quality_ui = 107;
        public static final int list_quality_bitrate1 = 108;
        public static final int list_quality_bitrate2 = 109;
        public static final int list_quality_bitrate_g1_t1s = 110;
        public static final int list_quality_bitrate_g2_t3 = 111;
        public static final int list_quality_bitrate_t1 = 112;
        public static final int list_quality_bitrate_t1_t2 = 113;
        public static final int list_quality_list = 114;
        public static final int list_quality_resolution1 = 115;
        public static final int list_quality_resolution2 = 116;
        public static final int list_quality_resolution_t1 = 117;
        public static final int list_quality_ui = 118;
        public static final int list_shutdown_time = 119;
        public static final int list_tone_volume = 120;
        public static final int list_tone_volume_value = 121;
        public static final int list_wonderful_video_quality = 122;
        public static final int list_wonderful_video_quality_value = 123;
        public static final int list_wonderful_video_type = 124;
        public static final int list_wonderful_video_type_value = 125;
        public static final int parking_guard_and_mtd = 126;
        public static final int parking_guard_and_mtd_values = 127;
        public static final int power_off_delay = 128;
        public static final int power_off_delay_values = 129;
        public static final int record_time = 130;
        /**
         *国家数组
         */
        public static final int smssdk_country_group_a = 131;
        public static final int smssdk_country_group_b = 132;
        public static final int smssdk_country_group_c = 133;
        public static final int smssdk_country_group_d = 134;
        public static final int smssdk_country_group_e = 135;
        public static final int smssdk_country_group_f = 136;
        public static final int smssdk_country_group_g = 137;
        public static final int smssdk_country_group_h = 138;
        public static final int smssdk_country_group_i = 139;
        public static final int smssdk_country_group_j = 140;
        public static final int smssdk_country_group_k = 141;
        public static final int smssdk_country_group_l = 142;
        public static final int smssdk_country_group_m = 143;
        public static final int smssdk_country_group_n = 144;
        public static final int smssdk_country_group_o = 145;
        public static final int smssdk_country_group_p = 146;
        public static final int smssdk_country_group_q = 147;
        public static final int smssdk_country_group_r = 148;
        public static final int smssdk_country_group_s = 149;
        public static final int smssdk_country_group_t = 150;
        public static final int smssdk_country_group_u = 151;
        public static final int smssdk_country_group_v = 152;
        public static final int smssdk_country_group_w = 153;
        public static final int smssdk_country_group_x = 154;
        public static final int smssdk_country_group_y = 155;
        public static final int smssdk_country_group_z = 156;
        public static final int video_qulity_lables = 157;
        public static final int video_qulity_lables_t1s = 158;
        public static final int video_res = 159;
        public static final int video_res_values = 160;
        /**
         * 161 is the highest value in the class, so a new identifier needs a number above it to
         * avoid colliding with an existing one.
         */
        public static final int zone_array = 161;
    }
}
