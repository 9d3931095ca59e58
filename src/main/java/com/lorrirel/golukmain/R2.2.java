package com.lorrirel.golukmain;

/**
 * Every field below is a static final int set from a literal, so each is a compile-time constant.
 * Java copies its value into any class that reads it. If a number here changes, every reader must
 * be recompiled, or it keeps the old value. Because they are constants, the fields can also serve
 * as switch case labels and annotation element values, which both require constant expressions.
 */
public final class R2 {
    /**
     * Style constants run from 0x184c to 0x18c9 with no gaps: 0x18c9 - 0x184c + 1 = 126 values,
     * one per field. No two fields in this class share a value, so any of them can appear together
     * as separate case labels without a duplicate-label compile error.
     */
    public static final class style {
        /**
         * Fields are in plain ASCII order of their names, and each value is one more than the
         * field above it. ThemeOverlay_AppCompat_Dialog_Alert (0x184c) comes before
         * Theme_AppCompat (0x184e) because 'O' (0x4F) sorts before '_' (0x5F).
         */
        public static final int ThemeOverlay_AppCompat_Dialog_Alert=0x184c;
        public static final int ThemeOverlay_AppCompat_Light=0x184d;
        public static final int Theme_AppCompat=0x184e;
        public static final int Theme_AppCompat_CompactMenu=0x184f;
        public static final int Theme_AppCompat_DayNight=0x1850;
        public static final int Theme_AppCompat_DayNight_DarkActionBar=0x1851;
        public static final int Theme_AppCompat_DayNight_Dialog=0x1852;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge=0x1853;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert=0x1854;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=0x1855;
        public static final int Theme_AppCompat_DayNight_NoActionBar=0x1856;
        public static final int Theme_AppCompat_Dialog=0x1857;
        public static final int Theme_AppCompat_DialogWhenLarge=0x1858;
        public static final int Theme_AppCompat_Dialog_Alert=0x1859;
        public static final int Theme_AppCompat_Dialog_MinWidth=0x185a;
        public static final int Theme_AppCompat_Empty=0x185b;
        public static final int Theme_AppCompat_Light=0x185c;
        public static final int Theme_AppCompat_Light_DarkActionBar=0x185d;
        public static final int Theme_AppCompat_Light_Dialog=0x185e;
        public static final int Theme_AppCompat_Light_DialogWhenLarge=0x185f;
        public static final int Theme_AppCompat_Light_Dialog_Alert=0x1860;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth=0x1861;
        public static final int Theme_AppCompat_Light_NoActionBar=0x1862;
        public static final int Theme_AppCompat_NoActionBar=0x1863;
        public static final int Theme_AppInvite_Preview=0x1864;
        public static final int Theme_AppInvite_Preview_Base=0x1865;
        public static final int Theme_AppStartLoad=0x1866;
        public static final int Theme_AppStartLoadTranslucent=0x1867;
        public static final int Theme_IAPTheme=0x1868;
        public static final int Theme_Transparent=0x1869;
        public static final int Theme_UMDefault=0x186a;
        /**
         * VKAlertDialog (0x186b) sorts ahead of VK_Transparent (0x186c) because 'A' (0x41) is
         * lower than '_' (0x5F). The order is by character code, not by how the words read.
         */
        public static final int VKAlertDialog=0x186b;
        public static final int VK_Transparent=0x186c;
        public static final int WalletFragmentDefaultButtonTextAppearance=0x186d;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x186e;
        public static final int WalletFragmentDefaultDetailsTextAppearance=0x186f;
        public static final int WalletFragmentDefaultStyle=0x1870;
        public static final int Widget_AppCompat_ActionBar=0x1871;
        public static final int Widget_AppCompat_ActionBar_Solid=0x1872;
        public static final int Widget_AppCompat_ActionBar_TabBar=0x1873;
        public static final int Widget_AppCompat_ActionBar_TabText=0x1874;
        public static final int Widget_AppCompat_ActionBar_TabView=0x1875;
        public static final int Widget_AppCompat_ActionButton=0x1876;
        public static final int Widget_AppCompat_ActionButton_CloseMode=0x1877;
        public static final int Widget_AppCompat_ActionButton_Overflow=0x1878;
        public static final int Widget_AppCompat_ActionMode=0x1879;
        public static final int Widget_AppCompat_ActivityChooserView=0x187a;
        public static final int Widget_AppCompat_AutoCompleteTextView=0x187b;
        public static final int Widget_AppCompat_Button=0x187c;
        public static final int Widget_AppCompat_ButtonBar=0x187d;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog=0x187e;
        public static final int Widget_AppCompat_Button_Borderless=0x187f;
        public static final int Widget_AppCompat_Button_Borderless_Colored=0x1880;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=0x1881;
        public static final int Widget_AppCompat_Button_Colored=0x1882;
        public static final int Widget_AppCompat_Button_Small=0x1883;
        public static final int Widget_AppCompat_CompoundButton_CheckBox=0x1884;
        public static final int Widget_AppCompat_CompoundButton_RadioButton=0x1885;
        public static final int Widget_AppCompat_CompoundButton_Switch=0x1886;
        public static final int Widget_AppCompat_DrawerArrowToggle=0x1887;
        public static final int Widget_AppCompat_DropDownItem_Spinner=0x1888;
        public static final int Widget_AppCompat_EditText=0x1889;
        public static final int Widget_AppCompat_ImageButton=0x188a;
        public static final int Widget_AppCompat_Light_ActionBar=0x188b;
        public static final int Widget_AppCompat_Light_ActionBar_Solid=0x188c;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0x188d;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar=0x188e;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0x188f;
        public static final int Widget_AppCompat_Light_ActionBar_TabText=0x1890;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x1891;
        public static final int Widget_AppCompat_Light_ActionBar_TabView=0x1892;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0x1893;
        public static final int Widget_AppCompat_Light_ActionButton=0x1894;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode=0x1895;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow=0x1896;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse=0x1897;
        public static final int Widget_AppCompat_Light_ActivityChooserView=0x1898;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView=0x1899;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner=0x189a;
        public static final int Widget_AppCompat_Light_ListPopupWindow=0x189b;
        public static final int Widget_AppCompat_Light_ListView_DropDown=0x189c;
        public static final int Widget_AppCompat_Light_PopupMenu=0x189d;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow=0x189e;
        public static final int Widget_AppCompat_Light_SearchView=0x189f;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0x18a0;
        public static final int Widget_AppCompat_ListMenuView=0x18a1;
        public static final int Widget_AppCompat_ListPopupWindow=0x18a2;
        public static final int Widget_AppCompat_ListView=0x18a3;
        public static final int Widget_AppCompat_ListView_DropDown=0x18a4;
        public static final int Widget_AppCompat_ListView_Menu=0x18a5;
        public static final int Widget_AppCompat_NotificationActionContainer=0x18a6;
        public static final int Widget_AppCompat_NotificationActionText=0x18a7;
        public static final int Widget_AppCompat_PopupMenu=0x18a8;
        public static final int Widget_AppCompat_PopupMenu_Overflow=0x18a9;
        public static final int Widget_AppCompat_PopupWindow=0x18aa;
        public static final int Widget_AppCompat_ProgressBar=0x18ab;
        public static final int Widget_AppCompat_ProgressBar_Horizontal=0x18ac;
        public static final int Widget_AppCompat_RatingBar=0x18ad;
        public static final int Widget_AppCompat_RatingBar_Indicator=0x18ae;
        public static final int Widget_AppCompat_RatingBar_Small=0x18af;
        public static final int Widget_AppCompat_SearchView=0x18b0;
        public static final int Widget_AppCompat_SearchView_ActionBar=0x18b1;
        public static final int Widget_AppCompat_SeekBar=0x18b2;
        public static final int Widget_AppCompat_SeekBar_Discrete=0x18b3;
        public static final int Widget_AppCompat_Spinner=0x18b4;
        public static final int Widget_AppCompat_Spinner_DropDown=0x18b5;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0x18b6;
        public static final int Widget_AppCompat_Spinner_Underlined=0x18b7;
        public static final int Widget_AppCompat_TextView=0x18b8;
        public static final int Widget_AppCompat_TextView_SpinnerItem=0x18b9;
        public static final int Widget_AppCompat_Toolbar=0x18ba;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation=0x18bb;
        public static final int Widget_Compat_NotificationActionContainer=0x18bc;
        public static final int Widget_Compat_NotificationActionText=0x18bd;
        public static final int Widget_Support_CoordinatorLayout=0x18be;
        /**
         * In ASCII every uppercase letter comes before every lowercase one. So the lowercase names
         * start only after the last capitalised entry: Widget_Support_CoordinatorLayout is 0x18be
         * and activityTheme follows at 0x18bf.
         */
        public static final int activityTheme=0x18bf;
        public static final int com_facebook_button=0x18c0;
        public static final int com_facebook_button_like=0x18c1;
        public static final int com_facebook_button_send=0x18c2;
        public static final int com_facebook_button_share=0x18c3;
        public static final int com_facebook_loginview_default_style=0x18c4;
        public static final int com_facebook_loginview_silver_style=0x18c5;
        public static final int dialog_bottom_full=0x18c6;
        public static final int tooltip_bubble_text=0x18c7;
        public static final int umeng_socialize_popup_dialog=0x18c8;
        /**
         * This is the last style value, 0x18c9. Under the one-step sequence, inserting a name in
         * the middle would move every later value up by one. Every class that reads any of those
         * fields would then need recompiling.
         */
        public static final int user_login=0x18c9;
    }
    /**
     * String constants run from 0x1091 to 0x11a0 with no gaps: 0x11a0 - 0x1091 + 1 = 272 values.
     * This range does not overlap the style range above, so no value in this file belongs to both
     * a style field and a string field.
     */
    public static final class string {

        /**
         * Acknowledged takes the first string value, 0x1091. Its capital 'A' sorts before every
         * lowercase name, so it comes ahead of abc_action_bar_home_description at 0x1092.
         */
        public static final int Acknowledged=0x1091;
        public static final int abc_action_bar_home_description=0x1092;
        /**
         * A name that is a strict prefix of another sorts first. abc_action_bar_home_description
         * is 0x1092 and abc_action_bar_home_description_format is 0x1093.
         */
        public static final int abc_action_bar_home_description_format=0x1093;
        public static final int abc_action_bar_home_subtitle_description_format=0x1094;
        public static final int abc_action_bar_up_description=0x1095;
        public static final int abc_action_menu_overflow_description=0x1096;
        public static final int abc_action_mode_done=0x1097;
        public static final int abc_activity_chooser_view_see_all=0x1098;
        /**
         * abc_activity_chooser_view_see_all (0x1098) precedes
         * abc_activitychooserview_choose_application (0x1099) because '_' (0x5F) sorts before 'c'
         * (0x63).
         */
        public static final int abc_activitychooserview_choose_application=0x1099;
        public static final int abc_capital_off=0x109a;
        public static final int abc_capital_on=0x109b;
        public static final int abc_font_family_body_1_material=0x109c;
        public static final int abc_font_family_body_2_material=0x109d;
        public static final int abc_font_family_button_material=0x109e;
        public static final int abc_font_family_caption_material=0x109f;
        public static final int abc_font_family_display_1_material=0x10a0;
        public static final int abc_font_family_display_2_material=0x10a1;
        public static final int abc_font_family_display_3_material=0x10a2;
        public static final int abc_font_family_display_4_material=0x10a3;
        public static final int abc_font_family_headline_material=0x10a4;
        public static final int abc_font_family_menu_material=0x10a5;
        public static final int abc_font_family_subhead_material=0x10a6;
        public static final int abc_font_family_title_material=0x10a7;
        public static final int abc_menu_alt_shortcut_label=0x10a8;
        public static final int abc_menu_ctrl_shortcut_label=0x10a9;
        public static final int abc_menu_delete_shortcut_label=0x10aa;
        public static final int abc_menu_enter_shortcut_label=0x10ab;
        public static final int abc_menu_function_shortcut_label=0x10ac;
        public static final int abc_menu_meta_shortcut_label=0x10ad;
        public static final int abc_menu_shift_shortcut_label=0x10ae;
        public static final int abc_menu_space_shortcut_label=0x10af;
        public static final int abc_menu_sym_shortcut_label=0x10b0;
        public static final int abc_prepend_shortcut_label=0x10b1;
        public static final int abc_search_hint=0x10b2;
        public static final int abc_searchview_description_clear=0x10b3;
        public static final int abc_searchview_description_query=0x10b4;
        public static final int abc_searchview_description_search=0x10b5;
        public static final int abc_searchview_description_submit=0x10b6;
        public static final int abc_searchview_description_voice=0x10b7;
        public static final int abc_shareactionprovider_share_with=0x10b8;
        public static final int abc_shareactionprovider_share_with_application=0x10b9;
        public static final int abc_toolbar_collapse_description=0x10ba;
        public static final int acc_option=0x10bb;
        public static final int acc_option_power_off=0x10bc;
        public static final int acc_option_timeslapse=0x10bd;
        public static final int accept=0x10be;
        public static final int action_layout_grid=0x10bf;
        public static final int action_layout_linear=0x10c0;
        public static final int action_layout_staggered=0x10c1;
        public static final int action_settings=0x10c2;
        public static final int activity_time_out=0x10c3;
        public static final int ae_cut=0x10c4;
        public static final int ae_delete=0x10c5;
        public static final int ae_split=0x10c6;
        public static final int ae_volume=0x10c7;
        public static final int agree=0x10c8;
        public static final int and=0x10c9;
        public static final int anti_flicker_50hz=0x10ca;
        public static final int anti_flicker_60hz=0x10cb;
        public static final int app_name=0x10cc;
        /**
         * app_name_ is a separate field from app_name. The only difference is the trailing
         * underscore, and the values are 0x10cd and 0x10cc. A one-character slip picks the other
         * constant without any compile error.
         */
        public static final int app_name_=0x10cd;
        /**
         * app_update_text (0x10ce) follows both app_name fields. Its 'u' sorts after the 'n' they
         * share.
         */
        public static final int app_update_text=0x10ce;
        public static final int attend_activity=0x10cf;
        public static final int auth_google_play_services_client_facebook_display_name=0x10d0;
        public static final int auth_google_play_services_client_google_display_name=0x10d1;
        public static final int back_text=0x10d2;
        public static final int band=0x10d3;
        public static final int bbxx=0x10d4;
        public static final int bubble_count=0x10d5;
        public static final int cancel=0x10d6;
        public static final int cancel_downloading_videos_hin=0x10d7;
        public static final int capture_success_hint=0x10d8;
        public static final int capture_time_5_7=0x10d9;
        public static final int car_recorder_title=0x10da;
        public static final int carrecorder_hint_text1=0x10db;
        public static final int carrecorder_hint_text2=0x10dc;
        public static final int carrecorder_tcaf_all=0x10dd;
        public static final int carrecorder_tcaf_close=0x10de;
        public static final int carrecorder_tcaf_move=0x10df;
        public static final int carrecorder_tcaf_vibration=0x10e0;
        public static final int cast_notification_connected_message=0x10e1;
        public static final int cast_notification_connecting_message=0x10e2;
        public static final int cast_notification_disconnect=0x10e3;
        public static final int change_resolution_hint=0x10e4;
        public static final int change_wifi_hint=0x10e5;
        public static final int change_wifi_name=0x10e6;
        public static final int change_wifi_password_hint=0x10e7;
        public static final int choose_car_brand=0x10e8;
        public static final int choose_ipc_device=0x10e9;
        public static final int close_app=0x10ea;
        public static final int cloud_save_tip=0x10eb;
        public static final int cluster_comment_txt=0x10ec;
        public static final int cluster_jx_zt_share=0x10ed;
        public static final int cluster_jxzt_share_txt=0x10ee;
        public static final int cluster_time_format=0x10ef;
        public static final int cluster_weiguan=0x10f0;
        public static final int com_facebook_dialogloginactivity_ok_button=0x10f1;
        public static final int com_facebook_image_download_unknown_error=0x10f2;
        public static final int com_facebook_internet_permission_error_message=0x10f3;
        public static final int com_facebook_internet_permission_error_title=0x10f4;
        public static final int com_facebook_like_button_liked=0x10f5;
        public static final int com_facebook_like_button_not_liked=0x10f6;
        public static final int com_facebook_loading=0x10f7;
        public static final int com_facebook_loginview_cancel_action=0x10f8;
        public static final int com_facebook_loginview_log_in_button=0x10f9;
        public static final int com_facebook_loginview_log_in_button_long=0x10fa;
        public static final int com_facebook_loginview_log_out_action=0x10fb;
        public static final int com_facebook_loginview_log_out_button=0x10fc;
        public static final int com_facebook_loginview_logged_in_as=0x10fd;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x10fe;
        public static final int com_facebook_requesterror_password_changed=0x10ff;
        public static final int com_facebook_requesterror_permissions=0x1100;
        public static final int com_facebook_requesterror_reconnect=0x1101;
        public static final int com_facebook_send_button_text=0x1102;
        public static final int com_facebook_share_button_text=0x1103;
        public static final int com_facebook_tooltip_default=0x1104;
        public static final int comment_repeat_text=0x1105;
        public static final int comment_sofast_text=0x1106;
        public static final int common_google_play_services_api_unavailable_text=0x1107;
        public static final int common_google_play_services_enable_button=0x1108;
        public static final int common_google_play_services_enable_text=0x1109;
        public static final int common_google_play_services_enable_title=0x110a;
        public static final int common_google_play_services_install_button=0x110b;
        public static final int common_google_play_services_install_text_phone=0x110c;
        public static final int common_google_play_services_install_text_tablet=0x110d;
        public static final int common_google_play_services_install_title=0x110e;
        public static final int common_google_play_services_invalid_account_text=0x110f;
        public static final int common_google_play_services_invalid_account_title=0x1110;
        public static final int common_google_play_services_network_error_text=0x1111;
        public static final int common_google_play_services_network_error_title=0x1112;
        public static final int common_google_play_services_notification_ticker=0x1113;
        public static final int common_google_play_services_restricted_profile_text=0x1114;
        public static final int common_google_play_services_restricted_profile_title=0x1115;
        public static final int common_google_play_services_sign_in_failed_text=0x1116;
        public static final int common_google_play_services_sign_in_failed_title=0x1117;
        public static final int common_google_play_services_unknown_issue=0x1118;
        public static final int common_google_play_services_unsupported_text=0x1119;
        public static final int common_google_play_services_unsupported_title=0x111a;
        public static final int common_google_play_services_update_button=0x111b;
        public static final int common_google_play_services_update_text=0x111c;
        public static final int common_google_play_services_update_title=0x111d;
        public static final int common_google_play_services_updating_text=0x111e;
        public static final int common_google_play_services_updating_title=0x111f;
        public static final int common_google_play_services_wear_update_text=0x1120;
        public static final int common_open_on_phone=0x1121;
        public static final int common_signin_button_text=0x1122;
        public static final int common_signin_button_text_long=0x1123;
        public static final int compress_video=0x1124;
        public static final int confirm_password=0x1125;
        public static final int confirm_password_error=0x1126;
        public static final int confirmation_code=0x1127;
        public static final int connect_fail_hint_msg=0x1128;
        public static final int connect_failed_upload_log=0x1129;
        public static final int connect_only_wifi_desc=0x112a;
        public static final int count_background_identify_count=0x112b;
        public static final int count_identify_count=0x112c;
        public static final int count_identify_count_six_limit=0x112d;
        public static final int create_calendar_message=0x112e;
        public static final int create_calendar_title=0x112f;
        public static final int decline=0x1130;
        public static final int def=0x1131;
        public static final int default_comment=0x1132;
        public static final int default_comment_hint=0x1133;
        public static final int delete_text=0x1134;
        public static final int desc_collision=0x1135;
        public static final int desc_parking=0x1136;
        public static final int desc_timelapse=0x1137;
        public static final int device=0x1138;
        public static final int dialog_str_cancel=0x1139;
        public static final int dialog_str_confirm=0x113a;
        public static final int dialog_str_del=0x113b;
        public static final int dialog_str_goback=0x113c;
        public static final int dialog_str_share=0x113d;
        public static final int dialog_str_tuijian=0x113e;
        public static final int disagree=0x113f;
        public static final int disconnect_galledor_before_share=0x1140;
        public static final int download_complete=0x1141;
        public static final int edit_text=0x1142;
        public static final int email_account=0x1143;
        public static final int email_hint=0x1144;
        public static final int email_invalid=0x1145;
        public static final int email_not_registered=0x1146;
        public static final int emg_video_sound=0x1147;
        public static final int enter_album_mode_hint=0x1148;
        public static final int enter_setting_mode_hint=0x1149;
        public static final int export_error=0x114a;
        public static final int exporting=0x114b;
        public static final int follow_operation_limit_day=0x114c;
        public static final int follow_operation_limit_total=0x114d;
        public static final int geo_location=0x114e;
        public static final int get_current_location=0x114f;
        public static final int galledor_cannot_connect_hotspot=0x1150;
        public static final int galledor_only_wifi=0x1151;
        public static final int galledor_pull_to_refresh_footer_pull_label=0x1152;
        public static final int galledor_pull_to_refresh_footer_refreshing_label=0x1153;
        public static final int galledor_pull_to_refresh_footer_release_label=0x1154;
        public static final int galledor_pull_to_refresh_pull_label=0x1155;
        public static final int galledor_pull_to_refresh_release_label=0x1156;
        public static final int galledor_wifi_connection=0x1157;
        public static final int gsh=0x1158;
        public static final int guide_start=0x1159;
        public static final int hdr_title=0x115a;
        public static final int hello=0x115b;
        /**
         * hello (0x115b) and hello_world (0x115c) are distinct fields. The shorter name comes
         * first under the prefix rule.
         */
        public static final int hello_world=0x115c;
        public static final int hfcc=0x115d;
        public static final int highter=0x115e;
        public static final int hint_gsensor=0x115f;
        public static final int hint_pk_mode=0x1160;
        public static final int ignore_curr_ipc_version=0x1161;
        public static final int imgdes=0x1162;
        public static final int index_square=0x1163;
        public static final int index_title=0x1164;
        public static final int input_pwd=0x1165;
        public static final int input_ssss_name=0x1166;
        public static final int install_new_firmware=0x1167;
        public static final int interantion_ban_mainland_galledor=0x1168;
        public static final int invalid_token=0x1169;
        public static final int ipc_check_zone_msg=0x116a;
        public static final int ipc_disconnect_try_again=0x116b;
        public static final int ipc_download_text=0x116c;
        public static final int ipc_hint_below_image=0x116d;
        public static final int ipc_hint_text=0x116e;
        public static final int ipc_update_info_title=0x116f;
        public static final int ipc_update_layout_text=0x1170;
        public static final int ipc_update_text=0x1171;
        public static final int ipc_upgrade_new_text=0x1172;
        public static final int ipc_upgrade_voice_text=0x1173;
        public static final int jcsp_title=0x1174;
        public static final int join_activity=0x1175;
        public static final int keep_on_text=0x1176;
        public static final int like_num_text=0x1177;
        public static final int line_content=0x1178;
        public static final int line_no_client=0x1179;
        public static final int line_no_content=0x117a;
        public static final int line_showword=0x117b;
        public static final int live_exit=0x117c;
        public static final int live_flow=0x117d;
        public static final int live_guiji=0x117e;
        public static final int live_hot_spot_failed_con=0x117f;
        public static final int live_hot_spot_failed_create=0x1180;
        public static final int live_hot_spot_failed_msg=0x1181;
        public static final int live_hot_spot_failed_timeout=0x1182;
        public static final int live_hot_spot_failed_title=0x1183;
        public static final int live_need_mobile_data=0x1184;
        public static final int live_pause=0x1185;
        public static final int live_setting_timelength=0x1186;
        public static final int live_str_close=0x1187;
        public static final int live_str_default_livedesc=0x1188;
        public static final int live_str_default_timer=0x1189;
        public static final int live_str_look_default=0x118a;
        public static final int live_str_lookcount=0x118b;
        public static final int live_talk=0x118c;
        public static final int live_title=0x118d;
        public static final int load_video_fail=0x118e;
        public static final int local_album=0x118f;
        public static final int local_video=0x1190;
        public static final int local_video_text=0x1191;
        public static final int local_video_title_text=0x1192;
        public static final int login_in_facebook_btn=0x1193;
        public static final int login_or_txt=0x1194;
        public static final int login_out=0x1195;
        public static final int login_text=0x1196;
        public static final int loginout_text=0x1197;
        public static final int logout=0x1198;
        public static final int lower=0x1199;
        public static final int messenger_send_button_text=0x119a;
        public static final int minute_one=0x119b;
        public static final int minute_three=0x119c;
        public static final int minute_two=0x119d;
        public static final int more_text=0x119e;
        public static final int msg_of_exit_when_download=0x119f;
        /**
         * This is the last string value, 0x11a0. As with the styles, inserting a name mid-list in
         * sorted order would move every later value up by one, and every reader would need
         * recompiling.
         */
        public static final int msg_system_certificate_fail=0x11a0;
    }
}
