package com.lorrirel.golukmain;

/**
 * Holds int constants grouped by resource type in nested classes. Every field is public static
 * final with a literal initializer, which makes it a compile-time constant. That lets it appear in
 * annotation arguments and switch case labels. It also means javac copies the number into every
 * class that reads it, so a changed value only reaches those classes once they are recompiled.
 */
public final class R2 {

	/**
	 * Values rise by one per field, from 581 to 871 with no gaps, which gives 291 entries. They
	 * follow the order of the names, so adding a field in name order means renumbering every field
	 * after it. Any value here must stay distinct from the 573 to 580 used in bool.
	 */
	public static final class color {
		/**
		 * The first color value, 581, comes right after the highest bool value, 580. The two
		 * ranges touch but do not overlap.
		 */
		public static final int abc_background_cache_hint_selector_material_dark = 581;
		public static final int abc_background_cache_hint_selector_material_light = 582;
		public static final int abc_btn_colored_borderless_text_material = 583;
		public static final int abc_btn_colored_text_material = 584;
		public static final int abc_color_highlight_material = 585;
		public static final int abc_decor_view_status_guard = 586;
		public static final int abc_decor_view_status_guard_light = 587;
		public static final int abc_hint_foreground_material_dark = 588;
		public static final int abc_hint_foreground_material_light = 589;
		public static final int abc_input_method_navigation_guard = 590;
		public static final int abc_primary_text_disable_only_material_dark = 591;
		public static final int abc_primary_text_disable_only_material_light = 592;
		public static final int abc_primary_text_material_dark = 593;
		public static final int abc_primary_text_material_light = 594;
		public static final int abc_search_url_text = 595;
		public static final int abc_search_url_text_normal = 596;
		public static final int abc_search_url_text_pressed = 597;
		public static final int abc_search_url_text_selected = 598;
		public static final int abc_secondary_text_material_dark = 599;
		public static final int abc_secondary_text_material_light = 600;
		public static final int abc_tint_btn_checkable = 601;
		public static final int abc_tint_default = 602;
		public static final int abc_tint_edittext = 603;
		public static final int abc_tint_seek_thumb = 604;
		public static final int abc_tint_spinner = 605;
		public static final int abc_tint_switch_thumb = 606;
		public static final int abc_tint_switch_track = 607;
		public static final int accent_material_dark = 608;
		public static final int accent_material_light = 609;
		public static final int ae_controller_normal = 610;
		public static final int ae_controller_pressed = 611;
		public static final int androidx_core_ripple_material_light = 612;
		public static final int androidx_core_secondary_text_default_material_light = 613;
		public static final int background_floating_material_dark = 614;
		public static final int background_floating_material_light = 615;
		public static final int background_material_dark = 616;
		public static final int background_material_light = 617;
		public static final int bg = 618;
		public static final int bg_curr = 619;
		public static final int bg_press = 620;
		public static final int bg_transparent = 621;
		public static final int black = 622;
		public static final int blue = 623;
		public static final int border_bg = 624;
		public static final int bright_foreground_disabled_material_dark = 625;
		public static final int bright_foreground_disabled_material_light = 626;
		public static final int bright_foreground_inverse_material_dark = 627;
		public static final int bright_foreground_inverse_material_light = 628;
		public static final int bright_foreground_material_dark = 629;
		public static final int bright_foreground_material_light = 630;
		/**
		 * Names are ordered by character code, not by word. "btn_startAE_normal" sorts before
		 * "button_material_dark" because 't' (116) is lower than 'u' (117) at the second
		 * character.
		 */
		public static final int btn_startAE_normal = 631;
		public static final int btn_startAE_press = 632;
		public static final int button_material_dark = 633;
		public static final int button_material_light = 634;
		public static final int cagtegory_text_color = 635;
		public static final int cagtegory_title_color = 636;
		public static final int carrecord_text_color = 637;
		public static final int carrecorder_del_bg = 638;
		public static final int carrecorder_del_def_bg = 639;
		public static final int carrecorder_line_bg = 640;
		public static final int carrecorder_tab_nor_color = 641;
		public static final int carrecorder_tab_sel_color = 642;
		public static final int carrecorder_text_nor_color = 643;
		public static final int carrecorder_text_sel_color = 644;
		public static final int category_title_text_color = 645;
		public static final int category_update_text_color = 646;
		/**
		 * Uppercase letters sort before '_'. That is why colorAccent, colorPrimary and
		 * colorPrimaryDark (647 to 649) come before color_ae_function_pressed (650): 'A' is 65 and
		 * '_' is 95. A case-insensitive ordering would place them differently and break the
		 * sequence.
		 */
		public static final int colorAccent = 647;
		public static final int colorPrimary = 648;
		public static final int colorPrimaryDark = 649;
		public static final int color_ae_function_pressed = 650;
		public static final int color_bg_comm = 651;
		public static final int color_bind_btn_txt = 652;
		public static final int color_comment_can_send = 653;
		public static final int color_comment_not_send = 654;
		public static final int color_input_count = 655;
		public static final int color_ipcbind_bg = 656;
		public static final int color_list_divider = 657;
		public static final int color_main_tab_bg = 658;
		public static final int color_shareselecttype = 659;
		public static final int color_square_refresh_msg = 660;
		public static final int color_square_refresh_msg_bg = 661;
		public static final int color_tab_host_txt_normal = 662;
		public static final int color_tab_host_txt_press = 663;
		public static final int com_facebook_blue = 664;
		public static final int com_facebook_button_background_color = 665;
		public static final int com_facebook_button_background_color_disabled = 666;
		public static final int com_facebook_button_background_color_pressed = 667;
		public static final int com_facebook_button_like_background_color_selected = 668;
		public static final int com_facebook_button_login_silver_background_color = 669;
		public static final int com_facebook_button_login_silver_background_color_pressed = 670;
		public static final int com_facebook_button_send_background_color = 671;
		public static final int com_facebook_button_send_background_color_pressed = 672;
		public static final int com_facebook_likeboxcountview_border_color = 673;
		public static final int com_facebook_likeboxcountview_text_color = 674;
		public static final int com_facebook_likeview_text_color = 675;
		public static final int com_facebook_share_button_text_color = 676;
		public static final int common_action_bar_splitter = 677;
		public static final int common_google_signin_btn_text_dark = 678;
		public static final int common_google_signin_btn_text_dark_default = 679;
		public static final int common_google_signin_btn_text_dark_disabled = 680;
		public static final int common_google_signin_btn_text_dark_focused = 681;
		public static final int common_google_signin_btn_text_dark_pressed = 682;
		public static final int common_google_signin_btn_text_light = 683;
		public static final int common_google_signin_btn_text_light_default = 684;
		public static final int common_google_signin_btn_text_light_disabled = 685;
		public static final int common_google_signin_btn_text_light_focused = 686;
		public static final int common_google_signin_btn_text_light_pressed = 687;
		public static final int common_plus_signin_btn_text_dark = 688;
		public static final int common_plus_signin_btn_text_dark_default = 689;
		public static final int common_plus_signin_btn_text_dark_disabled = 690;
		public static final int common_plus_signin_btn_text_dark_focused = 691;
		public static final int common_plus_signin_btn_text_dark_pressed = 692;
		public static final int common_plus_signin_btn_text_light = 693;
		public static final int common_plus_signin_btn_text_light_default = 694;
		public static final int common_plus_signin_btn_text_light_disabled = 695;
		public static final int common_plus_signin_btn_text_light_focused = 696;
		public static final int common_plus_signin_btn_text_light_pressed = 697;
		public static final int custom_dialog_btn = 698;
		public static final int dialog_bg = 699;
		public static final int dialog_bg_01 = 700;
		public static final int dim_foreground_disabled_material_dark = 701;
		public static final int dim_foreground_disabled_material_light = 702;
		public static final int dim_foreground_material_dark = 703;
		public static final int dim_foreground_material_light = 704;
		public static final int error_color_material = 705;
		public static final int error_color_material_dark = 706;
		public static final int error_color_material_light = 707;
		public static final int font_blue = 708;
		public static final int font_comment = 709;
		public static final int font_gray = 710;
		public static final int font_like = 711;
		public static final int font_text = 712;
		public static final int foreground_material_dark = 713;
		public static final int foreground_material_light = 714;
		public static final int gray_f4 = 715;
		public static final int highlighted_text_material_dark = 716;
		public static final int highlighted_text_material_light = 717;
		public static final int hint_foreground_material_dark = 718;
		public static final int hint_foreground_material_light = 719;
		public static final int ksw_md_back_color = 720;
		public static final int ksw_md_ripple_checked = 721;
		public static final int ksw_md_ripple_normal = 722;
		public static final int ksw_md_solid_checked = 723;
		public static final int ksw_md_solid_checked_disable = 724;
		public static final int ksw_md_solid_disable = 725;
		public static final int ksw_md_solid_normal = 726;
		public static final int ksw_md_solid_shadow = 727;
		public static final int live_address_color = 728;
		public static final int live_color_time1 = 729;
		public static final int live_loginlayout_color = 730;
		public static final int live_nickname_color = 731;
		public static final int live_speaking = 732;
		public static final int live_time_desc = 733;
		public static final int live_user_bg = 734;
		public static final int login_bt_color = 735;
		public static final int login_next_btn_fial = 736;
		public static final int login_next_btn_success = 737;
		/**
		 * A numeric suffix is compared as text, not as a number. So material_grey_100 (743) and
		 * material_grey_300 (744) come before material_grey_50 (745), because '1' and '3' are
		 * lower than '5'.
		 */
		public static final int material_blue_grey_800 = 738;
		public static final int material_blue_grey_900 = 739;
		public static final int material_blue_grey_950 = 740;
		public static final int material_deep_teal_200 = 741;
		public static final int material_deep_teal_500 = 742;
		public static final int material_grey_100 = 743;
		public static final int material_grey_300 = 744;
		public static final int material_grey_50 = 745;
		public static final int material_grey_600 = 746;
		public static final int material_grey_800 = 747;
		public static final int material_grey_850 = 748;
		public static final int material_grey_900 = 749;
		public static final int name_color = 750;
		public static final int notification_action_color_filter = 751;
		public static final int notification_icon_bg_color = 752;
		public static final int notification_material_background_media_default_color = 753;
		public static final int photoalbum_icon_color_gray = 754;
		public static final int photoalbum_line_color = 755;
		public static final int photoalbum_loop_txt_color = 756;
		public static final int photoalbum_reduce_txt_color = 757;
		public static final int photoalbum_text_color = 758;
		public static final int photoalbum_text_color_def = 759;
		public static final int photoalbum_text_color_gray = 760;
		public static final int photoalbum_title_bg_color = 761;
		public static final int photoalbum_urgent_txt_color = 762;
		public static final int photoalbum_wonderful_txt_color = 763;
		public static final int place_autocomplete_prediction_primary_text = 764;
		public static final int place_autocomplete_prediction_primary_text_highlight = 765;
		public static final int place_autocomplete_prediction_secondary_text = 766;
		public static final int place_autocomplete_search_hint = 767;
		public static final int place_autocomplete_search_text = 768;
		public static final int place_autocomplete_separator = 769;
		public static final int primary_dark_material_dark = 770;
		public static final int primary_dark_material_light = 771;
		public static final int primary_material_dark = 772;
		public static final int primary_material_light = 773;
		public static final int primary_text_default_material_dark = 774;
		public static final int primary_text_default_material_light = 775;
		public static final int primary_text_disabled_material_dark = 776;
		public static final int primary_text_disabled_material_light = 777;
		public static final int promotion_textcolor_selector = 778;
		public static final int red = 779;
		public static final int ripple_material_dark = 780;
		public static final int ripple_material_light = 781;
		public static final int secondary_text_default_material_dark = 782;
		public static final int secondary_text_default_material_light = 783;
		public static final int secondary_text_disabled_material_dark = 784;
		public static final int secondary_text_disabled_material_light = 785;
		public static final int setting_black_color = 786;
		public static final int setting_line_color = 787;
		public static final int setting_right_text_color = 788;
		public static final int setting_text_color_nor = 789;
		public static final int setting_text_color_sel = 790;
		public static final int setting_white_color = 791;
		public static final int share_bg = 792;
		public static final int share_btn_bg = 793;
		public static final int share_btn_curr_bg = 794;
		public static final int share_btn_disenable_bg = 795;
		public static final int share_filter_grid_txt = 796;
		public static final int share_list_select = 797;
		public static final int share_list_unselect = 798;
		public static final int share_title_color = 799;
		public static final int share_type_select = 800;
		public static final int share_type_shigu_select = 801;
		public static final int share_type_shigu_unselect = 802;
		public static final int share_type_unselect = 803;
		public static final int switch_thumb_disabled_material_dark = 804;
		public static final int switch_thumb_disabled_material_light = 805;
		public static final int switch_thumb_material_dark = 806;
		public static final int switch_thumb_material_light = 807;
		public static final int switch_thumb_normal_material_dark = 808;
		public static final int switch_thumb_normal_material_light = 809;
		public static final int tab_bg = 810;
		public static final int tab_color_darker = 811;
		public static final int tab_color_grey = 812;
		public static final int tab_color_lighter = 813;
		public static final int tab_color_white = 814;
		public static final int text_color = 815;
		public static final int text_diff_color = 816;
		public static final int text_select_color = 817;
		public static final int textcolor_qx = 818;
		public static final int textcolor_select = 819;
		public static final int tooltip_background_dark = 820;
		public static final int tooltip_background_light = 821;
		public static final int unbind_camera_wifi_hint_text_color = 822;
		public static final int user_hint_text_color = 823;
		public static final int user_home_nologin = 824;
		public static final int user_identify_btn = 825;
		public static final int user_identify_count_color = 826;
		public static final int user_login_bg = 827;
		public static final int user_login_text = 828;
		public static final int user_personal_black = 829;
		public static final int user_personal_color = 830;
		public static final int user_personal_edit_head_text = 831;
		public static final int user_personal_edit_head_title_bg = 832;
		public static final int user_personal_gray = 833;
		public static final int user_personal_homepage_text = 834;
		public static final int user_regist_bottom_login = 835;
		public static final int user_regist_bottom_login_btn = 836;
		public static final int video_square_list_frame = 837;
		public static final int vk_black = 838;
		public static final int vk_black_pressed = 839;
		public static final int vk_clear = 840;
		public static final int vk_color = 841;
		public static final int vk_grey_color = 842;
		public static final int vk_light_color = 843;
		public static final int vk_share_blue_color = 844;
		public static final int vk_share_gray_line = 845;
		public static final int vk_share_link_color = 846;
		public static final int vk_share_link_title_color = 847;
		public static final int vk_share_top_blue_color = 848;
		public static final int vk_white = 849;
		public static final int wallet_bright_foreground_disabled_holo_light = 850;
		public static final int wallet_bright_foreground_holo_dark = 851;
		public static final int wallet_bright_foreground_holo_light = 852;
		public static final int wallet_dim_foreground_disabled_holo_dark = 853;
		public static final int wallet_dim_foreground_holo_dark = 854;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 855;
		public static final int wallet_dim_foreground_inverse_holo_dark = 856;
		public static final int wallet_highlighted_text_holo_dark = 857;
		public static final int wallet_highlighted_text_holo_light = 858;
		public static final int wallet_hint_foreground_holo_dark = 859;
		public static final int wallet_hint_foreground_holo_light = 860;
		public static final int wallet_holo_blue_light = 861;
		public static final int wallet_link_text_light = 862;
		public static final int wallet_primary_text_holo_light = 863;
		public static final int wallet_secondary_text_holo_dark = 864;
		public static final int white = 865;
		public static final int white_press = 866;
		public static final int wonder_title_color = 867;
		public static final int wonderful_item_nor_color = 868;
		public static final int wonderful_item_sel_color = 869;
		public static final int youmeng_share_bg = 870;
		public static final int youmeng_share_txt_color = 871;
	}
	
	/**
	 * Holds 8 values, 573 through 580, all below color's range. The fields are declared out of
	 * numeric order, but Java does not care about that: each field's value is its own literal.
	 * Here too the numbers follow name order, not source order.
	 */
	public static final class bool {
		/**
		 * abc_config_* names sort after abc_allow_* and abc_action_bar_* because 'c' follows 'a'
		 * and 'l' follows 'c' at the fourth and fifth characters. That places this group at 577 to
		 * 580.
		 */
		public static final int abc_config_actionMenuItemAllCaps = 577;

		public static final int abc_config_allowActionMenuItemTextWithIcon = 578;

		public static final int abc_config_closeDialogWhenTouchOutside = 579;

		/**
		 * This field is declared before abc_action_bar_embed_tabs but holds 574, one above that
		 * field's 573. A name that is a prefix of another sorts first, and the values reflect
		 * that.
		 */
		public static final int abc_action_bar_embed_tabs_pre_jb = 574;

		/**
		 * This is the lowest value in the file. Any new bool whose name sorts before this one
		 * would need a number below 573 or a renumbering of this class.
		 */
		public static final int abc_action_bar_embed_tabs = 573;

		/**
		 * "expanded" sorts after "embed" because 'x' is higher than 'm' at the second character.
		 * That puts this field at 575, after both embed_tabs entries.
		 */
		public static final int abc_action_bar_expanded_action_views_exclusive = 575;

		public static final int abc_allow_stacked_button_bar = 576;

		/**
		 * At 580, this is the highest bool value. It sits directly below the first color value,
		 * 581, so adding a bool in name order would collide with color unless the color values
		 * move as well.
		 */
		public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 580;

	}
}
