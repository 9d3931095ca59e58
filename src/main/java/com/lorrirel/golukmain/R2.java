package com.lorrirel.golukmain;

/**
 * Integer resource identifiers for styleable attributes.
 */
public final class R2 {
	/**
	 * Static holder for int constants, reached as R2.styleable.NAME with no instance. Each field
	 * is static final and set from a literal, so it is a compile-time constant. javac copies the
	 * number into every class that reads it, so changing a value here does not reach
	 * already-compiled callers until they are recompiled. Being constant expressions, these fields
	 * may also appear as switch case labels and annotation element values, which a non-constant
	 * int could not.
	 */
	public static final class styleable {
		/**
		 * Listed first but valued 6375, which falls between ActionBar_titleTextStyle (6374) and
		 * ActionMenuItemView_android_minWidth (6376). Source order is not value order here, so a
		 * value cannot be inferred from a field's position in the list.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 6375;
		/**
		 * The values in this class run without a gap from 6346 to 6675, which is 330 fields, and
		 * no two fields share a value. If two fields with the same value were both used as case
		 * labels in one switch, javac would reject it as a duplicate label, so a new entry needs a
		 * number not already taken.
		 */
		public static final int ActionBar_background = 6346;
		public static final int ActionBar_backgroundSplit = 6347;
		public static final int ActionBar_backgroundStacked = 6348;
		public static final int ActionBar_contentInsetEnd = 6349;
		public static final int ActionBar_contentInsetEndWithActions = 6350;
		public static final int ActionBar_contentInsetLeft = 6351;
		public static final int ActionBar_contentInsetRight = 6352;
		public static final int ActionBar_contentInsetStart = 6353;
		public static final int ActionBar_contentInsetStartWithNavigation = 6354;
		public static final int ActionBar_customNavigationLayout = 6355;
		public static final int ActionBar_displayOptions = 6356;
		public static final int ActionBar_divider = 6357;
		public static final int ActionBar_elevation = 6358;
		public static final int ActionBar_height = 6359;
		public static final int ActionBar_hideOnContentScroll = 6360;
		public static final int ActionBar_homeAsUpIndicator = 6361;
		public static final int ActionBar_homeLayout = 6362;
		public static final int ActionBar_icon = 6363;
		public static final int ActionBar_indeterminateProgressStyle = 6364;
		public static final int ActionBar_itemPadding = 6365;
		public static final int ActionBar_logo = 6366;
		public static final int ActionBar_navigationMode = 6367;
		public static final int ActionBar_popupTheme = 6368;
		public static final int ActionBar_progressBarPadding = 6369;
		public static final int ActionBar_progressBarStyle = 6370;
		public static final int ActionBar_subtitle = 6371;
		public static final int ActionBar_subtitleTextStyle = 6372;
		public static final int ActionBar_title = 6373;
		public static final int ActionBar_titleTextStyle = 6374;
		/**
		 * Resumes the run at 6376, after the ActionBarLayout entry that was placed out of textual
		 * order above.
		 */
		public static final int ActionMenuItemView_android_minWidth = 6376;
		public static final int ActionMode_background = 6377;
		public static final int ActionMode_backgroundSplit = 6378;
		public static final int ActionMode_closeItemLayout = 6379;
		public static final int ActionMode_height = 6380;
		public static final int ActionMode_subtitleTextStyle = 6381;
		public static final int ActionMode_titleTextStyle = 6382;
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6383;
		public static final int ActivityChooserView_initialActivityCount = 6384;
		public static final int AdsAttrs_adSize = 6385;
		public static final int AdsAttrs_adSizes = 6386;
		public static final int AdsAttrs_adUnitId = 6387;
		public static final int AlertDialog_android_layout = 6388;
		public static final int AlertDialog_buttonIconDimen = 6389;
		public static final int AlertDialog_buttonPanelSideLayout = 6390;
		public static final int AlertDialog_listItemLayout = 6391;
		public static final int AlertDialog_listLayout = 6392;
		public static final int AlertDialog_multiChoiceItemLayout = 6393;
		public static final int AlertDialog_showTitle = 6394;
		public static final int AlertDialog_singleChoiceItemLayout = 6395;
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 6396;
		public static final int AnimatedStateListDrawableCompat_android_dither = 6397;
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6398;
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6399;
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6400;
		public static final int AnimatedStateListDrawableCompat_android_visible = 6401;
		public static final int AnimatedStateListDrawableItem_android_drawable = 6402;
		public static final int AnimatedStateListDrawableItem_android_id = 6403;
		public static final int AnimatedStateListDrawableTransition_android_drawable = 6404;
		public static final int AnimatedStateListDrawableTransition_android_fromId = 6405;
		public static final int AnimatedStateListDrawableTransition_android_reversible = 6406;
		public static final int AnimatedStateListDrawableTransition_android_toId = 6407;
		public static final int AppCompatImageView_android_src = 6408;
		public static final int AppCompatImageView_srcCompat = 6409;
		public static final int AppCompatImageView_tint = 6410;
		public static final int AppCompatImageView_tintMode = 6411;
		public static final int AppCompatSeekBar_android_thumb = 6412;
		public static final int AppCompatSeekBar_tickMark = 6413;
		public static final int AppCompatSeekBar_tickMarkTint = 6414;
		public static final int AppCompatSeekBar_tickMarkTintMode = 6415;
		public static final int AppCompatTextHelper_android_drawableBottom = 6416;
		public static final int AppCompatTextHelper_android_drawableEnd = 6417;
		public static final int AppCompatTextHelper_android_drawableLeft = 6418;
		public static final int AppCompatTextHelper_android_drawableRight = 6419;
		public static final int AppCompatTextHelper_android_drawableStart = 6420;
		public static final int AppCompatTextHelper_android_drawableTop = 6421;
		public static final int AppCompatTextHelper_android_textAppearance = 6422;
		public static final int AppCompatTextView_android_textAppearance = 6423;
		public static final int AppCompatTextView_autoSizeMaxTextSize = 6424;
		public static final int AppCompatTextView_autoSizeMinTextSize = 6425;
		public static final int AppCompatTextView_autoSizePresetSizes = 6426;
		public static final int AppCompatTextView_autoSizeStepGranularity = 6427;
		public static final int AppCompatTextView_autoSizeTextType = 6428;
		public static final int AppCompatTextView_drawableBottomCompat = 6429;
		public static final int AppCompatTextView_drawableEndCompat = 6430;
		public static final int AppCompatTextView_drawableLeftCompat = 6431;
		public static final int AppCompatTextView_drawableRightCompat = 6432;
		public static final int AppCompatTextView_drawableStartCompat = 6433;
		public static final int AppCompatTextView_drawableTint = 6434;
		public static final int AppCompatTextView_drawableTintMode = 6435;
		public static final int AppCompatTextView_drawableTopCompat = 6436;
		public static final int AppCompatTextView_firstBaselineToTopHeight = 6437;
		public static final int AppCompatTextView_fontFamily = 6438;
		public static final int AppCompatTextView_fontVariationSettings = 6439;
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 6440;
		public static final int AppCompatTextView_lineHeight = 6441;
		public static final int AppCompatTextView_textAllCaps = 6442;
		public static final int AppCompatTextView_textLocale = 6443;
		/**
		 * The AppCompatTheme group spans 6444 through 6568, 125 consecutive values in the same
		 * alphabetical order as the names. Inserting a name inside the group without renumbering
		 * the rest would break that correspondence.
		 */
		public static final int AppCompatTheme_actionBarDivider = 6444;
		public static final int AppCompatTheme_actionBarItemBackground = 6445;
		public static final int AppCompatTheme_actionBarPopupTheme = 6446;
		public static final int AppCompatTheme_actionBarSize = 6447;
		public static final int AppCompatTheme_actionBarSplitStyle = 6448;
		public static final int AppCompatTheme_actionBarStyle = 6449;
		public static final int AppCompatTheme_actionBarTabBarStyle = 6450;
		public static final int AppCompatTheme_actionBarTabStyle = 6451;
		public static final int AppCompatTheme_actionBarTabTextStyle = 6452;
		public static final int AppCompatTheme_actionBarTheme = 6453;
		public static final int AppCompatTheme_actionBarWidgetTheme = 6454;
		public static final int AppCompatTheme_actionButtonStyle = 6455;
		public static final int AppCompatTheme_actionDropDownStyle = 6456;
		public static final int AppCompatTheme_actionMenuTextAppearance = 6457;
		public static final int AppCompatTheme_actionMenuTextColor = 6458;
		public static final int AppCompatTheme_actionModeBackground = 6459;
		public static final int AppCompatTheme_actionModeCloseButtonStyle = 6460;
		public static final int AppCompatTheme_actionModeCloseDrawable = 6461;
		public static final int AppCompatTheme_actionModeCopyDrawable = 6462;
		public static final int AppCompatTheme_actionModeCutDrawable = 6463;
		public static final int AppCompatTheme_actionModeFindDrawable = 6464;
		public static final int AppCompatTheme_actionModePasteDrawable = 6465;
		public static final int AppCompatTheme_actionModePopupWindowStyle = 6466;
		public static final int AppCompatTheme_actionModeSelectAllDrawable = 6467;
		public static final int AppCompatTheme_actionModeShareDrawable = 6468;
		public static final int AppCompatTheme_actionModeSplitBackground = 6469;
		public static final int AppCompatTheme_actionModeStyle = 6470;
		public static final int AppCompatTheme_actionModeWebSearchDrawable = 6471;
		public static final int AppCompatTheme_actionOverflowButtonStyle = 6472;
		public static final int AppCompatTheme_actionOverflowMenuStyle = 6473;
		public static final int AppCompatTheme_activityChooserViewStyle = 6474;
		public static final int AppCompatTheme_alertDialogButtonGroupStyle = 6475;
		public static final int AppCompatTheme_alertDialogCenterButtons = 6476;
		public static final int AppCompatTheme_alertDialogStyle = 6477;
		public static final int AppCompatTheme_alertDialogTheme = 6478;
		public static final int AppCompatTheme_android_windowAnimationStyle = 6479;
		public static final int AppCompatTheme_android_windowIsFloating = 6480;
		public static final int AppCompatTheme_autoCompleteTextViewStyle = 6481;
		public static final int AppCompatTheme_borderlessButtonStyle = 6482;
		public static final int AppCompatTheme_buttonBarButtonStyle = 6483;
		public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 6484;
		public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 6485;
		public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 6486;
		public static final int AppCompatTheme_buttonBarStyle = 6487;
		public static final int AppCompatTheme_buttonStyle = 6488;
		public static final int AppCompatTheme_buttonStyleSmall = 6489;
		public static final int AppCompatTheme_checkboxStyle = 6490;
		public static final int AppCompatTheme_checkedTextViewStyle = 6491;
		public static final int AppCompatTheme_colorAccent = 6492;
		public static final int AppCompatTheme_colorBackgroundFloating = 6493;
		public static final int AppCompatTheme_colorButtonNormal = 6494;
		public static final int AppCompatTheme_colorControlActivated = 6495;
		public static final int AppCompatTheme_colorControlHighlight = 6496;
		public static final int AppCompatTheme_colorControlNormal = 6497;
		public static final int AppCompatTheme_colorError = 6498;
		public static final int AppCompatTheme_colorPrimary = 6499;
		public static final int AppCompatTheme_colorPrimaryDark = 6500;
		public static final int AppCompatTheme_colorSwitchThumbNormal = 6501;
		public static final int AppCompatTheme_controlBackground = 6502;
		public static final int AppCompatTheme_dialogCornerRadius = 6503;
		public static final int AppCompatTheme_dialogPreferredPadding = 6504;
		public static final int AppCompatTheme_dialogTheme = 6505;
		public static final int AppCompatTheme_dividerHorizontal = 6506;
		public static final int AppCompatTheme_dividerVertical = 6507;
		public static final int AppCompatTheme_dropDownListViewStyle = 6508;
		public static final int AppCompatTheme_dropdownListPreferredItemHeight = 6509;
		public static final int AppCompatTheme_editTextBackground = 6510;
		public static final int AppCompatTheme_editTextColor = 6511;
		public static final int AppCompatTheme_editTextStyle = 6512;
		public static final int AppCompatTheme_homeAsUpIndicator = 6513;
		public static final int AppCompatTheme_imageButtonStyle = 6514;
		public static final int AppCompatTheme_listChoiceBackgroundIndicator = 6515;
		public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 6516;
		public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 6517;
		public static final int AppCompatTheme_listDividerAlertDialog = 6518;
		public static final int AppCompatTheme_listMenuViewStyle = 6519;
		public static final int AppCompatTheme_listPopupWindowStyle = 6520;
		public static final int AppCompatTheme_listPreferredItemHeight = 6521;
		public static final int AppCompatTheme_listPreferredItemHeightLarge = 6522;
		public static final int AppCompatTheme_listPreferredItemHeightSmall = 6523;
		public static final int AppCompatTheme_listPreferredItemPaddingEnd = 6524;
		public static final int AppCompatTheme_listPreferredItemPaddingLeft = 6525;
		public static final int AppCompatTheme_listPreferredItemPaddingRight = 6526;
		public static final int AppCompatTheme_listPreferredItemPaddingStart = 6527;
		public static final int AppCompatTheme_panelBackground = 6528;
		public static final int AppCompatTheme_panelMenuListTheme = 6529;
		public static final int AppCompatTheme_panelMenuListWidth = 6530;
		public static final int AppCompatTheme_popupMenuStyle = 6531;
		public static final int AppCompatTheme_popupWindowStyle = 6532;
		public static final int AppCompatTheme_radioButtonStyle = 6533;
		public static final int AppCompatTheme_ratingBarStyle = 6534;
		public static final int AppCompatTheme_ratingBarStyleIndicator = 6535;
		public static final int AppCompatTheme_ratingBarStyleSmall = 6536;
		public static final int AppCompatTheme_searchViewStyle = 6537;
		public static final int AppCompatTheme_seekBarStyle = 6538;
		public static final int AppCompatTheme_selectableItemBackground = 6539;
		public static final int AppCompatTheme_selectableItemBackgroundBorderless = 6540;
		public static final int AppCompatTheme_spinnerDropDownItemStyle = 6541;
		public static final int AppCompatTheme_spinnerStyle = 6542;
		public static final int AppCompatTheme_switchStyle = 6543;
		public static final int AppCompatTheme_textAppearanceLargePopupMenu = 6544;
		public static final int AppCompatTheme_textAppearanceListItem = 6545;
		public static final int AppCompatTheme_textAppearanceListItemSecondary = 6546;
		public static final int AppCompatTheme_textAppearanceListItemSmall = 6547;
		public static final int AppCompatTheme_textAppearancePopupMenuHeader = 6548;
		public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 6549;
		public static final int AppCompatTheme_textAppearanceSearchResultTitle = 6550;
		public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 6551;
		public static final int AppCompatTheme_textColorAlertDialogListItem = 6552;
		public static final int AppCompatTheme_textColorSearchUrl = 6553;
		public static final int AppCompatTheme_toolbarNavigationButtonStyle = 6554;
		public static final int AppCompatTheme_toolbarStyle = 6555;
		public static final int AppCompatTheme_tooltipForegroundColor = 6556;
		public static final int AppCompatTheme_tooltipFrameBackground = 6557;
		public static final int AppCompatTheme_viewInflaterClass = 6558;
		public static final int AppCompatTheme_windowActionBar = 6559;
		public static final int AppCompatTheme_windowActionBarOverlay = 6560;
		public static final int AppCompatTheme_windowActionModeOverlay = 6561;
		public static final int AppCompatTheme_windowFixedHeightMajor = 6562;
		public static final int AppCompatTheme_windowFixedHeightMinor = 6563;
		public static final int AppCompatTheme_windowFixedWidthMajor = 6564;
		public static final int AppCompatTheme_windowFixedWidthMinor = 6565;
		public static final int AppCompatTheme_windowMinWidthMajor = 6566;
		public static final int AppCompatTheme_windowMinWidthMinor = 6567;
		public static final int AppCompatTheme_windowNoTitle = 6568;
		public static final int AutoScaleTextView_minTextSize = 6569;
		public static final int ButtonBarLayout_allowStacking = 6570;
		public static final int ColorStateListItem_alpha = 6571;
		public static final int ColorStateListItem_android_alpha = 6572;
		public static final int ColorStateListItem_android_color = 6573;
		public static final int CompoundButton_android_button = 6574;
		public static final int CompoundButton_buttonCompat = 6575;
		public static final int CompoundButton_buttonTint = 6576;
		public static final int CompoundButton_buttonTintMode = 6577;
		/**
		 * Names are grouped by prefix, but a prefix is not always a single segment:
		 * CoordinatorLayout_Layout_ fields (6580 to 6586) come right after the plain
		 * CoordinatorLayout_ ones (6578, 6579). A search on "CoordinatorLayout_" matches both
		 * groups.
		 */
		public static final int CoordinatorLayout_keylines = 6578;
		public static final int CoordinatorLayout_statusBarBackground = 6579;
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 6580;
		public static final int CoordinatorLayout_Layout_layout_anchor = 6581;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 6582;
		public static final int CoordinatorLayout_Layout_layout_behavior = 6583;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6584;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 6585;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6586;
		public static final int CustomWalletTheme_windowTransitionStyle = 6587;
		public static final int DrawerArrowToggle_arrowHeadLength = 6588;
		public static final int DrawerArrowToggle_arrowShaftLength = 6589;
		public static final int DrawerArrowToggle_barLength = 6590;
		public static final int DrawerArrowToggle_color = 6591;
		public static final int DrawerArrowToggle_drawableSize = 6592;
		public static final int DrawerArrowToggle_gapBetweenBars = 6593;
		public static final int DrawerArrowToggle_spinBars = 6594;
		public static final int DrawerArrowToggle_thickness = 6595;
		public static final int ExpandableTextView_additional_text_color = 6596;
		public static final int ExpandableTextView_collapse_text = 6597;
		public static final int ExpandableTextView_fold_text = 6598;
		public static final int ExpandableTextView_max_lines = 6599;
		public static final int ExpandableTextView_underlined = 6600;
		/**
		 * FlowLayout_android_gravity (6601) and FlowLayout_Layout_android_layout_gravity (6602)
		 * are separate fields with separate values despite the similar names.
		 */
		public static final int FlowLayout_android_gravity = 6601;
		public static final int FlowLayout_Layout_android_layout_gravity = 6602;
		public static final int FontFamily_fontProviderAuthority = 6603;
		public static final int FontFamily_fontProviderCerts = 6604;
		public static final int FontFamily_fontProviderFetchStrategy = 6605;
		public static final int FontFamily_fontProviderFetchTimeout = 6606;
		public static final int FontFamily_fontProviderPackage = 6607;
		public static final int FontFamily_fontProviderQuery = 6608;
		/**
		 * FontFamilyFont has both android_-prefixed and unprefixed forms of font, fontStyle,
		 * fontVariationSettings, fontWeight and ttcIndex, at 6609 to 6613 and 6614 to 6618. Each
		 * pair holds two different numbers, so the forms are not interchangeable in code that
		 * compares values.
		 */
		public static final int FontFamilyFont_android_font = 6609;
		public static final int FontFamilyFont_android_fontStyle = 6610;
		public static final int FontFamilyFont_android_fontVariationSettings = 6611;
		public static final int FontFamilyFont_android_fontWeight = 6612;
		public static final int FontFamilyFont_android_ttcIndex = 6613;
		public static final int FontFamilyFont_font = 6614;
		public static final int FontFamilyFont_fontStyle = 6615;
		public static final int FontFamilyFont_fontVariationSettings = 6616;
		public static final int FontFamilyFont_fontWeight = 6617;
		public static final int FontFamilyFont_ttcIndex = 6618;
		public static final int Fragment_android_id = 6619;
		public static final int Fragment_android_name = 6620;
		public static final int Fragment_android_tag = 6621;
		public static final int FragmentContainerView_android_name = 6622;
		public static final int FragmentContainerView_android_tag = 6623;
		public static final int GradientColor_android_centerColor = 6624;
		public static final int GradientColor_android_centerX = 6625;
		public static final int GradientColor_android_centerY = 6626;
		public static final int GradientColor_android_endColor = 6627;
		public static final int GradientColor_android_endX = 6628;
		public static final int GradientColor_android_endY = 6629;
		public static final int GradientColor_android_gradientRadius = 6630;
		public static final int GradientColor_android_startColor = 6631;
		public static final int GradientColor_android_startX = 6632;
		public static final int GradientColor_android_startY = 6633;
		public static final int GradientColor_android_tileMode = 6634;
		public static final int GradientColor_android_type = 6635;
		public static final int GradientColorItem_android_color = 6636;
		public static final int GradientColorItem_android_offset = 6637;
		public static final int LinearLayoutCompat_android_baselineAligned = 6638;
		public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 6639;
		public static final int LinearLayoutCompat_android_gravity = 6640;
		public static final int LinearLayoutCompat_android_orientation = 6641;
		public static final int LinearLayoutCompat_android_weightSum = 6642;
		public static final int LinearLayoutCompat_divider = 6643;
		public static final int LinearLayoutCompat_dividerPadding = 6644;
		public static final int LinearLayoutCompat_measureWithLargestChild = 6645;
		public static final int LinearLayoutCompat_showDividers = 6646;
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 6647;
		public static final int LinearLayoutCompat_Layout_android_layout_height = 6648;
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 6649;
		public static final int LinearLayoutCompat_Layout_android_layout_width = 6650;
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 6651;
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 6652;
		public static final int LoadingImageView_circleCrop = 6653;
		public static final int LoadingImageView_imageAspectRatio = 6654;
		public static final int LoadingImageView_imageAspectRatioAdjust = 6655;
		public static final int MapAttrs_ambientEnabled = 6656;
		public static final int MapAttrs_cameraBearing = 6657;
		public static final int MapAttrs_cameraTargetLat = 6658;
		public static final int MapAttrs_cameraTargetLng = 6659;
		public static final int MapAttrs_cameraTilt = 6660;
		public static final int MapAttrs_cameraZoom = 6661;
		public static final int MapAttrs_liteMode = 6662;
		public static final int MapAttrs_mapType = 6663;
		public static final int MapAttrs_uiCompass = 6664;
		public static final int MapAttrs_uiMapToolbar = 6665;
		public static final int MapAttrs_uiRotateGestures = 6666;
		public static final int MapAttrs_uiScrollGestures = 6667;
		public static final int MapAttrs_uiTiltGestures = 6668;
		public static final int MapAttrs_uiZoomControls = 6669;
		public static final int MapAttrs_uiZoomGestures = 6670;
		public static final int MapAttrs_useViewLifecycle = 6671;
		public static final int MapAttrs_zOrderOnTop = 6672;
		public static final int MenuGroup_android_checkableBehavior = 6673;
		public static final int MenuGroup_android_enabled = 6674;
		/**
		 * Highest value in the class, so 6676 is the next unused number if the run is extended
		 * without a gap.
		 */
		public static final int MenuGroup_android_id = 6675;
	};
};
