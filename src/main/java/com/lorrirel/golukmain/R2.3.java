package com.lorrirel.golukmain;

/**
 * R2 holds nothing but int constants grouped in nested classes. It has no state and no behaviour.
 * Every field is static final and set from a literal, so javac copies the number into each class
 * that reads it. Changing a value here does not reach callers that were already compiled until
 * they are rebuilt as well.
 */
public final class R2 {

    /**
     * The constants in id are distinct ints running from 0xc04 (3076) to 0xdd6 (3542), one step
     * apart, which gives 467 fields. They are constant expressions, so they can serve as switch
     * case labels and annotation element values. Two fields with the same number would make any
     * switch that lists both fail to compile with a duplicate case label. Keep every value unique.
     */
    public static final class id {
        /**
         * Names are in plain code-point order, not dictionary order, and the numbers rise with
         * them. Uppercase letters (0x41 to 0x5A) come before '_' (0x5F), which comes before
         * lowercase letters (0x61 to 0x7A). If a new name is placed at its sorted position and the
         * run is kept unbroken, every value after it moves up by one. Any class compiled against
         * the old numbers would then keep using them.
         */
        public static final int rl_1080p_high = 0xc04;
        public static final int rl_1080p_middle = 0xc05;
        public static final int rl_ae_time_line_parent_wrapper = 0xc06;
        public static final int rl_ae_volume_setting = 0xc07;
        public static final int rl_anti_flicker = 0xc08;
        public static final int rl_carrecorder_connection_state = 0xc09;
        public static final int rl_carrecorder_settings_wonderfulvideo_quality = 0xc0a;
        public static final int rl_facebook_login = 0xc0b;
        public static final int rl_follow_fragment_exception_refresh = 0xc0c;
        public static final int rl_follow_fragment_no_login = 0xc0d;
        public static final int rl_head_img = 0xc0e;
        public static final int rl_list_view_follow_type_recommend_item_first_video = 0xc0f;
        public static final int rl_list_view_follow_type_recommend_item_follow = 0xc10;
        public static final int rl_list_view_follow_type_recommend_item_follow_all = 0xc11;
        public static final int rl_list_view_follow_type_recommend_item_head_portrait = 0xc12;
        public static final int rl_list_view_follow_type_recommend_item_label = 0xc13;
        public static final int rl_list_view_follow_type_recommend_item_second_video = 0xc14;
        public static final int rl_list_view_follow_type_recommend_item_user = 0xc15;
        public static final int rl_message_center_title = 0xc16;
        public static final int rl_msg_center_comment = 0xc17;
        public static final int rl_msg_center_praise = 0xc18;
        public static final int rl_msg_center_system = 0xc19;
        public static final int rl_msgcomment_title = 0xc1a;
        public static final int rl_my_message = 0xc1b;
        public static final int rl_official_message_exception_refresh = 0xc1c;
        public static final int rl_official_message_no_data_refresh = 0xc1d;
        public static final int rl_official_message_title = 0xc1e;
        public static final int rl_operation = 0xc1f;
        public static final int rl_praised_list_exception_refresh = 0xc20;
        public static final int rl_praised_list_no_data_refresh = 0xc21;
        public static final int rl_praised_list_title = 0xc22;
        public static final int rl_settings_first_item = 0xc23;
        public static final int rl_settings_language_line = 0xc24;
        public static final int rl_settings_second_item = 0xc25;
        public static final int rl_settings_shutdown_line = 0xc26;
        public static final int rl_settings_third_item = 0xc27;
        public static final int rl_settings_tone_line = 0xc28;
        public static final int rl_sharetype_title = 0xc29;
        public static final int rl_special_setting_band_layout = 0xc2a;
        public static final int rl_special_setting_layout = 0xc2b;
        public static final int rl_unbind_view = 0xc2c;
        public static final int rl_update_later = 0xc2d;
        public static final int rl_update_voice = 0xc2e;
        public static final int rl_user_info = 0xc2f;
        public static final int rl_vid_resolution_hud = 0xc30;
        public static final int rl_video_quality_high720 = 0xc31;
        public static final int rl_video_quality_middle720 = 0xc32;
        public static final int rl_video_sync_setting_title = 0xc33;
        public static final int rl_video_usercenter = 0xc34;
        public static final int rl_videocategory_item = 0xc35;
        public static final int rl_videocategory_item_look_and_comment = 0xc36;
        public static final int rl_videoshare_root = 0xc37;
        public static final int rl_vt_seek = 0xc38;
        /**
         * The rl_ entries end at rl_vt_seek (0xc38) before rlayout_emergency_video_tone (0xc39)
         * begins, because '_' sorts ahead of the 'a' in "rlayout".
         */
        public static final int rlayout_emergency_video_tone = 0xc39;
        public static final int rlayout_time_lapse_video = 0xc3a;
        public static final int rlcx = 0xc3b;
        public static final int rlcx_line = 0xc3c;
        public static final int root = 0xc3d;
        public static final int rtspplayerview = 0xc3e;
        public static final int rv_platform_name = 0xc3f;
        public static final int rv_share_list = 0xc40;
        public static final int rv_video_edit_pic_list = 0xc41;
        public static final int rv_video_player = 0xc42;
        public static final int ry_fanlist_refresh = 0xc43;
        public static final int ry_fanlist_title = 0xc44;
        public static final int ry_followinglist_refresh = 0xc45;
        public static final int ry_followinglist_title = 0xc46;
        public static final int ry_guide_background_layout = 0xc47;
        public static final int ry_msgcenter_refresh = 0xc48;
        public static final int ry_protocol_item = 0xc49;
        public static final int ry_searchlist_refresh = 0xc4a;
        public static final int ry_settings_wonderful_video_type = 0xc4b;
        public static final int ry_setup_autophoto = 0xc4c;
        public static final int ry_share_title = 0xc4d;
        public static final int ry_t_settings_adas_assistance = 0xc4e;
        public static final int ry_t_settings_adas_config = 0xc4f;
        public static final int ry_t_settings_adas_move_motion = 0xc50;
        public static final int ry_t_settings_auto_recycle = 0xc51;
        public static final int ry_t_settings_autophoto = 0xc52;
        public static final int ry_t_settings_fatigue = 0xc53;
        public static final int ry_t_settings_forward_car_close_warning = 0xc54;
        public static final int ry_t_settings_forward_car_setup_hint = 0xc55;
        public static final int ry_t_settings_image_flip = 0xc56;
        public static final int ry_t_settings_kgjtsy = 0xc57;
        public static final int ry_t_settings_language = 0xc58;
        public static final int ry_t_settings_parking_sleep = 0xc59;
        public static final int ry_t_settings_recycle_video_quality = 0xc5a;
        public static final int ry_t_settings_restore = 0xc5b;
        public static final int ry_t_settings_sd = 0xc5c;
        public static final int ry_t_settings_shutdown = 0xc5d;
        public static final int ry_t_settings_tcaf = 0xc5e;
        public static final int ry_t_settings_time = 0xc5f;
        public static final int ry_t_settings_urgent_crash = 0xc60;
        public static final int ry_t_settings_version = 0xc61;
        public static final int ry_t_settings_video_logo = 0xc62;
        public static final int ry_t_settings_voice_record = 0xc63;
        public static final int ry_t_settings_volume = 0xc64;
        public static final int ry_t_settings_wonderful_takephoto_voice = 0xc65;
        public static final int ry_t_settings_wonderful_video_quality = 0xc66;
        public static final int ry_t_settings_wonderful_video_type = 0xc67;
        public static final int ry_usercenter_footer_layout = 0xc68;
        public static final int ry_usercenter_large_head_view = 0xc69;
        public static final int ry_usercenter_refresh = 0xc6a;
        public static final int ry_usercenter_title = 0xc6b;
        public static final int ry_video_chooser_title = 0xc6c;
        public static final int ry_videocategory_refresh = 0xc6d;
        public static final int ry_videocategory_title_layout = 0xc6e;
        public static final int sandbox = 0xc6f;
        public static final int satellite = 0xc70;
        public static final int saveBtn = 0xc71;
        /**
         * sc_right (0xc72) comes before screen (0xc73) by the same rule: at the third character,
         * '_' (0x5F) is lower than 'r' (0x72).
         */
        public static final int sc_right = 0xc72;
        public static final int screen = 0xc73;
        public static final int scrollIndicatorDown = 0xc74;
        public static final int scrollIndicatorUp = 0xc75;
        public static final int scrollView = 0xc76;
        /**
         * scrollview and scrollView (0xc76) are separate fields because Java names are
         * case-sensitive. 'V' (0x56) sorts before 'v' (0x76), so the camel-case name gets the
         * lower number. Both are plain int, so picking the wrong one still compiles and simply
         * yields the other value.
         */
        public static final int scrollview = 0xc77;
        public static final int search_badge = 0xc78;
        public static final int search_bar = 0xc79;
        public static final int search_button = 0xc7a;
        public static final int search_close_btn = 0xc7b;
        public static final int search_edit_frame = 0xc7c;
        public static final int search_go_btn = 0xc7d;
        public static final int search_mag_icon = 0xc7e;
        public static final int search_plate = 0xc7f;
        public static final int search_src_text = 0xc80;
        public static final int search_voice_btn = 0xc81;
        public static final int seekbar = 0xc82;
        public static final int seekbar_ae_volume = 0xc83;
        public static final int seekbar_duration = 0xc84;
        public static final int select_count_listview = 0xc85;
        public static final int select_country_code = 0xc86;
        public static final int select_country_name = 0xc87;
        public static final int select_country_titlelayout = 0xc88;
        public static final int select_dialog_listview = 0xc89;
        public static final int selectionDetails = 0xc8a;
        public static final int send = 0xc8b;
        /**
         * send (0xc8b) comes before sendButton (0xc8c) and sendButtonLayout (0xc8d) because a name
         * that is a prefix of another sorts first.
         */
        public static final int sendButton = 0xc8c;
        public static final int sendButtonLayout = 0xc8d;
        public static final int sendProgress = 0xc8e;
        public static final int sensor_xy_bt = 0xc8f;
        public static final int sensor_xy_et = 0xc90;
        public static final int sensor_z_bt = 0xc91;
        public static final int sensor_z_et = 0xc92;
        public static final int set_ipc_btn = 0xc93;
        public static final int set_ipc_item = 0xc94;
        public static final int set_ipc_item_hint = 0xc95;
        public static final int set_ipc_item_text = 0xc96;
        public static final int set_item = 0xc97;
        public static final int setting_line = 0xc98;
        public static final int sfv_player = 0xc99;
        /**
         * shareIcon, shareLayout and shareText (0xc9a to 0xc9c) come before share_address_img
         * (0xc9d) because 'I', 'L' and 'T' are all below '_'.
         */
        public static final int shareIcon = 0xc9a;
        public static final int shareLayout = 0xc9b;
        public static final int shareText = 0xc9c;
        public static final int share_address_img = 0xc9d;
        public static final int share_address_layout = 0xc9e;
        public static final int share_address_txt = 0xc9f;
        public static final int share_btn = 0xca0;
        public static final int share_facebook = 0xca1;
        public static final int share_filter_img = 0xca2;
        public static final int share_filter_layout = 0xca3;
        public static final int share_hint = 0xca4;
        public static final int share_info = 0xca5;
        public static final int share_input_cancel = 0xca6;
        public static final int share_input_count = 0xca7;
        public static final int share_input_edit = 0xca8;
        public static final int share_input_ok = 0xca9;
        public static final int share_input_title = 0xcaa;
        public static final int share_instagram = 0xcab;
        public static final int share_line = 0xcac;
        public static final int share_loading_RingView = 0xcad;
        public static final int share_loading_process = 0xcae;
        public static final int share_loading_top = 0xcaf;
        public static final int share_loading_txt = 0xcb0;
        public static final int share_open_img = 0xcb1;
        public static final int share_open_layout = 0xcb2;
        public static final int share_promotion_txt = 0xcb3;
        public static final int share_sayother = 0xcb4;
        public static final int share_switch_filter = 0xcb5;
        public static final int share_switch_type = 0xcb6;
        public static final int share_text = 0xcb7;
        public static final int share_twitter = 0xcb8;
        public static final int share_type_bg = 0xcb9;
        public static final int share_type_img = 0xcba;
        public static final int share_type_layout = 0xcbb;
        public static final int share_type_ml = 0xcbc;
        public static final int share_type_sg = 0xcbd;
        public static final int share_type_ssp = 0xcbe;
        public static final int share_vk = 0xcbf;
        public static final int share_whatsapp = 0xcc0;
        public static final int shareselecttype_type = 0xcc1;
        public static final int shortcut = 0xcc2;
        public static final int shouji = 0xcc3;
        /**
         * showCustom, showHome and showTitle (0xcc4 to 0xcc6) come before show_nodata_layout
         * (0xcc7) for the same uppercase-before-underscore reason.
         */
        public static final int showCustom = 0xcc4;
        public static final int showHome = 0xcc5;
        public static final int showTitle = 0xcc6;
        public static final int show_nodata_layout = 0xcc7;
        public static final int shutdown_time = 0xcc8;
        public static final int shutdown_time_value = 0xcc9;
        public static final int side_bar = 0xcca;
        public static final int simpledrawee = 0xccb;
        public static final int sina = 0xccc;
        public static final int sjsz = 0xccd;
        public static final int sjsz_line = 0xcce;
        public static final int skill_item = 0xccf;
        public static final int slide = 0xcd0;
        public static final int small = 0xcd1;
        /**
         * soild_1 to soild_4 (0xcd2 to 0xcd5) and the solid_ fields that follow are separate
         * constants with different numbers. For example, soild_1 is 0xcd2 and solid_1 is 0xcd6.
         * Using one name where the other was meant compiles and quietly gives a different value.
         */
        public static final int soild_1 = 0xcd2;
        public static final int soild_2 = 0xcd3;
        public static final int soild_3 = 0xcd4;
        public static final int soild_4 = 0xcd5;
        public static final int solid_1 = 0xcd6;
        /**
         * solid_10 (0xcd7) sits between solid_1 (0xcd6) and solid_2 (0xcd8). Comparison is
         * character by character, so "solid_1" < "solid_10" < "solid_2". Numeric order of the
         * suffix plays no part.
         */
        public static final int solid_10 = 0xcd7;
        public static final int solid_2 = 0xcd8;
        public static final int solid_3 = 0xcd9;
        public static final int solid_4 = 0xcda;
        public static final int solid_5 = 0xcdb;
        public static final int solid_6 = 0xcdc;
        public static final int solid_7 = 0xcdd;
        public static final int solid_8 = 0xcde;
        public static final int spacer = 0xcdf;
        public static final int special_list = 0xce0;
        public static final int speed = 0xce1;
        public static final int split_action_bar = 0xce2;
        public static final int sqds = 0xce3;
        public static final int square_default = 0xce4;
        public static final int square_title = 0xce5;
        public static final int square_type_default = 0xce6;
        public static final int src_atop = 0xce7;
        public static final int src_in = 0xce8;
        public static final int src_over = 0xce9;
        public static final int src_pic = 0xcea;
        public static final int ssv_wonderful_banner = 0xceb;
        public static final int stagger = 0xcec;
        public static final int standard = 0xced;
        public static final int start = 0xcee;
        public static final int start_galledor_btn = 0xcef;
        public static final int start_location = 0xcf0;
        public static final int status_bar_latest_event_content = 0xcf1;
        public static final int status_layout = 0xcf2;
        public static final int strict_sandbox = 0xcf3;
        public static final int stub_resolution_hud = 0xcf4;
        public static final int subject_ll = 0xcf5;
        public static final int submenuarrow = 0xcf6;
        public static final int submit_area = 0xcf7;
        public static final int sure = 0xcf8;
        public static final int surface_view = 0xcf9;
        public static final int sv_msg_center = 0xcfa;
        public static final int sv_upgrade_body = 0xcfb;
        public static final int switch_auto_rotate = 0xcfc;
        public static final int switch_capture_sound = 0xcfd;
        public static final int switch_dormant_mode = 0xcfe;
        public static final int switch_emg_video_sound = 0xcff;
        public static final int switch_fatigue = 0xd00;
        public static final int switch_mtd = 0xd01;
        public static final int switch_parking_guard = 0xd02;
        public static final int switch_power_sound = 0xd03;
        public static final int switch_record_sound = 0xd04;
        public static final int switch_watermark = 0xd05;
        public static final int sylz = 0xd06;
        public static final int sys_count = 0xd07;
        public static final int sys_image = 0xd08;
        public static final int sys_reason = 0xd09;
        public static final int sys_title = 0xd0a;
        public static final int system = 0xd0b;
        /**
         * tabMode (0xd0c) comes before tab_email (0xd0d) because 'M' (0x4D) is below '_'.
         */
        public static final int tabMode = 0xd0c;
        public static final int tab_email = 0xd0d;
        public static final int tab_email_indicator = 0xd0e;
        public static final int tab_host_album_id = 0xd0f;
        public static final int tab_host_carrecorder_iv = 0xd10;
        public static final int tab_host_discover_id = 0xd11;
        public static final int tab_host_follow_id = 0xd12;
        public static final int tab_host_mine_id = 0xd13;
        public static final int tab_local = 0xd14;
        public static final int tab_loop = 0xd15;
        public static final int tab_phone = 0xd16;
        public static final int tab_phone_indicator = 0xd17;
        /**
         * tab_timelapse (0xd18) and tab_timeslapse (0xd19) are two distinct constants one apart. A
         * reference resolves only to the exact name written, and both are int, so the compiler
         * does not catch a mix-up between them.
         */
        public static final int tab_timelapse = 0xd18;
        public static final int tab_timeslapse = 0xd19;
        public static final int tab_type = 0xd1a;
        public static final int tab_urgent = 0xd1b;
        public static final int tab_wonderful = 0xd1c;
        public static final int tag_accessibility_actions = 0xd1d;
        public static final int tag_accessibility_clickable_spans = 0xd1e;
        public static final int tag_accessibility_heading = 0xd1f;
        public static final int tag_accessibility_pane_title = 0xd20;
        public static final int tag_description_expandable_textview = 0xd21;
        public static final int tag_screen_reader_focusable = 0xd22;
        public static final int tag_slideshow_item = 0xd23;
        public static final int tag_transition_group = 0xd24;
        public static final int tag_unhandled_key_event_manager = 0xd25;
        public static final int tag_unhandled_key_listeners = 0xd26;
        public static final int tarck_map_parent_view = 0xd27;
        public static final int tcaf = 0xd28;
        public static final int terrain = 0xd29;
        public static final int test = 0xd2a;
        public static final int text = 0xd2b;
        public static final int text2 = 0xd2c;
        /**
         * textSpacerNoButtons (0xd2d), textSpacerNoTitle (0xd2e), textView (0xd2f), text_model
         * (0xd30) and then the textview_ run (from 0xd31) show the full ordering after the shared
         * "text" prefix: 'S' < 'V' < '_' < 'v'.
         */
        public static final int textSpacerNoButtons = 0xd2d;
        public static final int textSpacerNoTitle = 0xd2e;
        public static final int textView = 0xd2f;
        public static final int text_model = 0xd30;
        public static final int textview_binding_phone_des = 0xd31;
        public static final int textview_binding_phone_title = 0xd32;
        public static final int textview_car_type_title = 0xd33;
        public static final int textview_close = 0xd34;
        public static final int textview_complete = 0xd35;
        public static final int textview_description = 0xd36;
        public static final int textview_front_wheelbase_unit = 0xd37;
        public static final int textview_guide_des = 0xd38;
        public static final int textview_guide_des3 = 0xd39;
        public static final int textview_headway_unit = 0xd3a;
        public static final int textview_height_unit = 0xd3b;
        public static final int textview_high = 0xd3c;
        public static final int textview_left_wheelbase_unit = 0xd3d;
        /**
         * This name is kept exactly as written here. Any code that refers to it must use the same
         * spelling, since there is no other field it resolves to.
         */
        public static final int textview_listview_item2_asysc_flag = 0xd3e;
        public static final int textview_loading = 0xd3f;
        public static final int textview_low = 0xd40;
        public static final int textview_middle = 0xd41;
        public static final int textview_name = 0xd42;
        public static final int textview_or = 0xd43;
        public static final int textview_right_wheelbase_unit = 0xd44;
        public static final int textview_title = 0xd45;
        public static final int textview_title_date = 0xd46;
        public static final int textview_title_time = 0xd47;
        public static final int time = 0xd48;
        public static final int time_gps_line = 0xd49;
        public static final int time_gps_mAutoBtn = 0xd4a;
        public static final int time_location = 0xd4b;
        public static final int time_setting = 0xd4c;
        public static final int time_setting_gpslayout = 0xd4d;
        public static final int time_unit = 0xd4e;
        public static final int tipsimage = 0xd4f;
        public static final int title = 0xd50;
        public static final int titleDividerNoCustom = 0xd51;
        public static final int title_home = 0xd52;
        public static final int title_layout = 0xd53;
        public static final int title_share = 0xd54;
        public static final int title_template = 0xd55;
        public static final int title_text = 0xd56;
        public static final int titlelayout = 0xd57;
        public static final int top = 0xd58;
        public static final int topBarLayout = 0xd59;
        public static final int topPanel = 0xd5a;
        public static final int top_layout = 0xd5b;
        public static final int total_time = 0xd5c;
        public static final int totalcomments = 0xd5d;
        public static final int totlaCommentLayout = 0xd5e;
        public static final int ts_likes_counter = 0xd5f;
        public static final int tuijian = 0xd60;
        public static final int tuxiang = 0xd61;
        /**
         * tvTitle (0xd62) comes before tv_1080p_high (0xd63) because 'T' (0x54) is below '_'.
         * Among the tv_ names, digits (0x30 to 0x39) sort ahead of every letter, so the 1080p
         * fields open the run.
         */
        public static final int tvTitle = 0xd62;
        public static final int tv_1080p_high = 0xd63;
        public static final int tv_1080p_middle = 0xd64;
        public static final int tv_addtailer_loadingprogress = 0xd65;
        public static final int tv_ae_cut = 0xd66;
        public static final int tv_ae_data_chunk_duration = 0xd67;
        public static final int tv_ae_data_totaltime = 0xd68;
        public static final int tv_ae_music_item = 0xd69;
        public static final int tv_ae_next_button = 0xd6a;
        /**
         * tv_ae_video_export_1080p (0xd6b) sorts before tv_ae_video_export_480p (0xd6c) because
         * '1' is below '4'. Position follows the first differing character, not the resolution the
         * name mentions.
         */
        public static final int tv_ae_video_export_1080p = 0xd6b;
        public static final int tv_ae_video_export_480p = 0xd6c;
        public static final int tv_ae_video_export_cancel = 0xd6d;
        public static final int tv_ae_video_export_hd720p = 0xd6e;
        public static final int tv_ae_video_export_title = 0xd6f;
        public static final int tv_ae_volume = 0xd70;
        public static final int tv_ae_volume_percent = 0xd71;
        public static final int tv_agreement_text = 0xd72;
        public static final int tv_average_speed = 0xd73;
        public static final int tv_cancle = 0xd74;
        public static final int tv_car_brand_group = 0xd75;
        public static final int tv_car_brand_name = 0xd76;
        public static final int tv_carrecorder_line = 0xd77;
        public static final int tv_carrecorder_settings_anti_flicker = 0xd78;
        public static final int tv_carrecorder_settings_wonderfulvideo_quality_text = 0xd79;
        public static final int tv_category_hint = 0xd7a;
        public static final int tv_choose_galledor_title = 0xd7b;
        public static final int tv_code = 0xd7c;
        public static final int tv_comment_title_text = 0xd7d;
        public static final int tv_connect_failure_desc = 0xd7e;
        public static final int tv_delete = 0xd7f;
        public static final int tv_dialog_item_share = 0xd80;
        public static final int tv_emerge_sensor = 0xd81;
        public static final int tv_fanlist_empty = 0xd82;
        public static final int tv_fanlist_title = 0xd83;
        public static final int tv_follow_fragment_title = 0xd84;
        public static final int tv_followed_live_back_time = 0xd85;
        public static final int tv_followinglist_empty = 0xd86;
        public static final int tv_followinglist_link = 0xd87;
        public static final int tv_followinglist_nickname = 0xd88;
        public static final int tv_followinglist_share_followed_fans = 0xd89;
        public static final int tv_followinglist_title = 0xd8a;
        public static final int tv_fragment_followed_content_to_login = 0xd8b;
        public static final int tv_g_setting_storage = 0xd8c;
        public static final int tv_g_setting_vid_quality = 0xd8d;
        public static final int tv_highter = 0xd8e;
        public static final int tv_ignore = 0xd8f;
        public static final int tv_item_share_platform_name = 0xd90;
        public static final int tv_list_view_follow_type_item_empty = 0xd91;
        public static final int tv_list_view_follow_type_recommend_item_content = 0xd92;
        public static final int tv_list_view_follow_type_recommend_item_first_video_comment = 0xd93;
        public static final int tv_list_view_follow_type_recommend_item_first_video_description = 0xd94;
        public static final int tv_list_view_follow_type_recommend_item_first_video_view = 0xd95;
        public static final int tv_list_view_follow_type_recommend_item_follow = 0xd96;
        public static final int tv_list_view_follow_type_recommend_item_follow_all = 0xd97;
        public static final int tv_list_view_follow_type_recommend_item_label_title = 0xd98;
        public static final int tv_list_view_follow_type_recommend_item_name = 0xd99;
        public static final int tv_list_view_follow_type_recommend_item_second_video_comment = 0xd9a;
        public static final int tv_list_view_follow_type_recommend_item_second_video_description = 0xd9b;
        public static final int tv_list_view_follow_type_recommend_item_second_video_view = 0xd9c;
        public static final int tv_listview_item_comment_content = 0xd9d;
        public static final int tv_listview_item_comment_name = 0xd9e;
        public static final int tv_listview_item_comment_time = 0xd9f;
        public static final int tv_listview_item_floor = 0xda0;
        public static final int tv_listview_item_praise_name = 0xda1;
        public static final int tv_listview_item_praise_time = 0xda2;
        public static final int tv_live_comment_item_nickname = 0xda3;
        public static final int tv_live_consumeflow = 0xda4;
        public static final int tv_live_desc_wordcount = 0xda5;
        public static final int tv_live_duration = 0xda6;
        public static final int tv_live_duration_text = 0xda7;
        public static final int tv_loading_progress = 0xda8;
        public static final int tv_lower = 0xda9;
        public static final int tv_map_not_installed = 0xdaa;
        public static final int tv_msg_center_comment = 0xdab;
        public static final int tv_msg_center_comment_tip = 0xdac;
        public static final int tv_msg_center_official = 0xdad;
        public static final int tv_msg_center_praise = 0xdae;
        public static final int tv_msg_center_praise_tip = 0xdaf;
        public static final int tv_msg_center_system = 0xdb0;
        public static final int tv_msg_center_system_tip = 0xdb1;
        public static final int tv_msg_center_title = 0xdb2;
        public static final int tv_msg_setting = 0xdb3;
        public static final int tv_msgcenter_nodata = 0xdb4;
        public static final int tv_my_message = 0xdb5;
        public static final int tv_my_message_tip = 0xdb6;
        public static final int tv_new_comment = 0xdb7;
        public static final int tv_newest_list_item_comment = 0xdb8;
        public static final int tv_newest_list_item_praise = 0xdb9;
        public static final int tv_newest_list_item_praise_count = 0xdba;
        public static final int tv_newest_list_item_share = 0xdbb;
        public static final int tv_newest_list_item_surround = 0xdbc;
        public static final int tv_no_gps_hint = 0xdbd;
        public static final int tv_official_message_list_item_content = 0xdbe;
        public static final int tv_official_message_list_item_time = 0xdbf;
        public static final int tv_official_message_no_data_refresh = 0xdc0;
        public static final int tv_praise_item = 0xdc1;
        public static final int tv_praised_list_exception_refresh = 0xdc2;
        public static final int tv_praised_list_item_author = 0xdc3;
        public static final int tv_praised_list_item_cover = 0xdc4;
        public static final int tv_praised_list_item_time = 0xdc5;
        public static final int tv_praised_list_no_data_refresh = 0xdc6;
        public static final int tv_praised_list_title = 0xdc7;
        public static final int tv_profit_detail_type = 0xdc8;
        public static final int tv_protocol_text = 0xdc9;
        public static final int tv_publisher_introduction = 0xdca;
        public static final int tv_publisher_link = 0xdcb;
        public static final int tv_publisher_nickname = 0xdcc;
        public static final int tv_resolution = 0xdcd;
        public static final int tv_resolution_micro = 0xdce;
        public static final int tv_resolution_origin = 0xdcf;
        public static final int tv_search_cancel = 0xdd0;
        public static final int tv_searchlist_empty = 0xdd1;
        public static final int tv_select_country_title_cancle = 0xdd2;
        public static final int tv_select_country_title_text = 0xdd3;
        public static final int tv_send_comment = 0xdd4;
        public static final int tv_settings_first = 0xdd5;
        /**
         * tv_settings_handset holds the highest value, 0xdd6 (3542). A field added after it with
         * 0xdd7 (3543) keeps the run unbroken and leaves every existing number unchanged. That
         * avoids the recompilation hazard that inserting in sorted position would cause.
         */
        public static final int tv_settings_handset = 0xdd6;
    }
}
