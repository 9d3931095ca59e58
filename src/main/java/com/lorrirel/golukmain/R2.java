/*
 * Maps names to fixed int values, sorted by kind into eight nested static classes: styleable,
 * style, string, id, color, bool, anim and array. There are no methods and no mutable state. Every
 * field is a static final int set from a literal, so each one is a constant expression. javac
 * copies its value into any class that reads it, and it may be used as a switch case label or as
 * an annotation value. Within each nested class the values form one unbroken run, and the runs
 * never overlap: anim 1–74, array 75–161, bool 573–580, color 581–871, id 3076–3542, string
 * 4241–4512, style 6220–6345 and styleable 6346–6675. So no two fields in the file share a value.
 */
package com.lorrirel.golukmain;

/**
 * Integer resource identifiers for styleable attributes.
 */
public final class R2 {
	/**
	 * Holds 330 constants with decimal values from 6346 to 6675. Each name joins a group prefix
	 * and an attribute with an underscore. Some groups have a companion group ending in _Layout
	 * with its own numbers, for example CoordinatorLayout next to CoordinatorLayout_Layout, or
	 * FlowLayout next to FlowLayout_Layout. To match a name to its value, read the whole prefix
	 * and not just the attribute after the last underscore. Callers reach these as
	 * R2.styleable.Name; no instance is needed, because the nested class is static.
	 */
	public static final class styleable {
		/**
		 * Written first in the class but not numbered first. The 29 ActionBar_ fields below take
		 * 6346 to 6374, and this field takes 6375, the next value after them. Because 6375 is
		 * greater than ActionBar_background's 6346, position in this class is not a guide to
		 * numeric order. Look up the literal rather than counting lines.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 6375;
		/**
		 * Opens the ActionBar_ run of 29 fields, numbered from 6346 for background to 6374 for
		 * titleTextStyle, since 6346 + 28 = 6374. The ActionMode_ group below reuses several of
		 * these attribute names: background, backgroundSplit, height, subtitleTextStyle and
		 * titleTextStyle. It still holds its own numbers, 6377 to 6382, so ActionBar_height (6359)
		 * and ActionMode_height (6380) are never interchangeable.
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
		 * One above the ActionBarLayout entry written at the top: 6375 + 1 = 6376. From here to
		 * the end of the class, each field is exactly one higher than the field written just
		 * before it. The nth field after this one therefore holds 6376 + n. For example,
		 * AppCompatTheme_colorAccent comes 116 fields later and holds 6492.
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
		/**
		 * The three AdsAttrs_ fields take 6385, 6386 and 6387. adSize and adSizes differ only by a
		 * final letter, and their values differ by only one. Swapping the two names still compiles
		 * and quietly yields the neighbouring number, so check which attribute is meant when
		 * touching code that reads either.
		 */
		public static final int AdsAttrs_adSize = 6385;
		public static final int AdsAttrs_adSizes = 6386;
		public static final int AdsAttrs_adUnitId = 6387;
		/**
		 * Of the eight AlertDialog_ fields, only android_layout (6388) carries the android_
		 * prefix. The other seven run from buttonIconDimen at 6389 to singleChoiceItemLayout at
		 * 6395. The prefix is part of the Java identifier, so dropping it names a different field
		 * or none at all.
		 */
		public static final int AlertDialog_android_layout = 6388;
		public static final int AlertDialog_buttonIconDimen = 6389;
		public static final int AlertDialog_buttonPanelSideLayout = 6390;
		public static final int AlertDialog_listItemLayout = 6391;
		public static final int AlertDialog_listLayout = 6392;
		public static final int AlertDialog_multiChoiceItemLayout = 6393;
		public static final int AlertDialog_showTitle = 6394;
		public static final int AlertDialog_singleChoiceItemLayout = 6395;
		/**
		 * Six AnimatedStateListDrawableCompat_ fields, all with the android_ prefix, run from 6396
		 * to 6401. The ...Item_ pair (6402, 6403) and four ...Transition_ fields (6404–6407)
		 * follow. Item_android_drawable (6402) and Transition_android_drawable (6404) share an
		 * attribute name but sit in different groups and hold different numbers.
		 */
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
		/**
		 * AppCompatImageView_android_src (6408) and AppCompatImageView_srcCompat (6409) are
		 * separate constants one apart. tint (6410) and tintMode (6411) follow. Switching code
		 * from one source field to the other changes the number it passes, even though both names
		 * read as an image source.
		 */
		public static final int AppCompatImageView_android_src = 6408;
		public static final int AppCompatImageView_srcCompat = 6409;
		public static final int AppCompatImageView_tint = 6410;
		public static final int AppCompatImageView_tintMode = 6411;
		/**
		 * The four AppCompatSeekBar_ fields run from 6412 to 6415. Only the first carries the
		 * android_ prefix. tickMark, tickMarkTint and tickMarkTintMode follow in that order at
		 * 6413, 6414 and 6415.
		 */
		public static final int AppCompatSeekBar_android_thumb = 6412;
		public static final int AppCompatSeekBar_tickMark = 6413;
		public static final int AppCompatSeekBar_tickMarkTint = 6414;
		public static final int AppCompatSeekBar_tickMarkTintMode = 6415;
		/**
		 * The AppCompatTextHelper_ group holds seven fields from 6416 to 6422. Its six
		 * android_drawable fields are written in name order Bottom, End, Left, Right, Start, Top,
		 * and take 6416 to 6421 in the same order. android_textAppearance closes the group at
		 * 6422.
		 */
		public static final int AppCompatTextHelper_android_drawableBottom = 6416;
		public static final int AppCompatTextHelper_android_drawableEnd = 6417;
		public static final int AppCompatTextHelper_android_drawableLeft = 6418;
		public static final int AppCompatTextHelper_android_drawableRight = 6419;
		public static final int AppCompatTextHelper_android_drawableStart = 6420;
		public static final int AppCompatTextHelper_android_drawableTop = 6421;
		public static final int AppCompatTextHelper_android_textAppearance = 6422;
		/**
		 * Holds 6423, one above AppCompatTextHelper_android_textAppearance at 6422. The part after
		 * the group prefix is the same in both names, android_textAppearance, so only the prefix
		 * decides which of the two numbers a caller gets.
		 */
		public static final int AppCompatTextView_android_textAppearance = 6423;
		public static final int AppCompatTextView_autoSizeMaxTextSize = 6424;
		public static final int AppCompatTextView_autoSizeMinTextSize = 6425;
		public static final int AppCompatTextView_autoSizePresetSizes = 6426;
		public static final int AppCompatTextView_autoSizeStepGranularity = 6427;
		public static final int AppCompatTextView_autoSizeTextType = 6428;
		/**
		 * The side-specific drawable fields of AppCompatTextView are split into two parts.
		 * BottomCompat to StartCompat take 6429 to 6433, then drawableTint (6434) and
		 * drawableTintMode (6435) come between them and drawableTopCompat at 6436. The six side
		 * fields therefore do not form one unbroken numeric run, so a range check from 6429 to
		 * 6434 would catch drawableTint rather than TopCompat.
		 */
		public static final int AppCompatTextView_drawableBottomCompat = 6429;
		public static final int AppCompatTextView_drawableEndCompat = 6430;
		public static final int AppCompatTextView_drawableLeftCompat = 6431;
		public static final int AppCompatTextView_drawableRightCompat = 6432;
		public static final int AppCompatTextView_drawableStartCompat = 6433;
		public static final int AppCompatTextView_drawableTint = 6434;
		public static final int AppCompatTextView_drawableTintMode = 6435;
		public static final int AppCompatTextView_drawableTopCompat = 6436;
		/**
		 * firstBaselineToTopHeight (6437) through textLocale (6443) close the AppCompatTextView
		 * group. fontFamily (6438) and fontVariationSettings (6439) here are different constants
		 * from the FontFamilyFont_ fields of similar name further down. For example,
		 * FontFamilyFont_fontVariationSettings holds 6616.
		 */
		public static final int AppCompatTextView_firstBaselineToTopHeight = 6437;
		public static final int AppCompatTextView_fontFamily = 6438;
		public static final int AppCompatTextView_fontVariationSettings = 6439;
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 6440;
		public static final int AppCompatTextView_lineHeight = 6441;
		public static final int AppCompatTextView_textAllCaps = 6442;
		public static final int AppCompatTextView_textLocale = 6443;
		/**
		 * Starts the largest group in the class. The AppCompatTheme_ fields run from
		 * actionBarDivider at 6444 to windowNoTitle at 6568, which is 125 constants because 6568 −
		 * 6444 + 1 = 125. As in the rest of the class, each is one above the field written before
		 * it.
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
		/**
		 * Two android_-prefixed entries, android_windowAnimationStyle (6479) and
		 * android_windowIsFloating (6480), sit in the middle of the AppCompatTheme_ run, not at
		 * its start or end. Code that assumes android_ entries come first in a group would pick
		 * the wrong numbers here.
		 */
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
		/**
		 * Ten colour-related theme fields run without a break, from colorAccent at 6492 to
		 * colorSwitchThumbNormal at 6501. colorPrimary (6499) and colorPrimaryDark (6500) are
		 * adjacent. These numbers are separate from the color class further down, where
		 * colorAccent holds 647.
		 */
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
		/**
		 * Holds 6513, while ActionBar_homeAsUpIndicator holds 6361, a gap of 152. Both names end
		 * in homeAsUpIndicator, but they are independent constants in different groups. Passing
		 * one where the other is expected compiles without complaint.
		 */
		public static final int AppCompatTheme_homeAsUpIndicator = 6513;
		public static final int AppCompatTheme_imageButtonStyle = 6514;
		public static final int AppCompatTheme_listChoiceBackgroundIndicator = 6515;
		public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 6516;
		public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 6517;
		public static final int AppCompatTheme_listDividerAlertDialog = 6518;
		public static final int AppCompatTheme_listMenuViewStyle = 6519;
		public static final int AppCompatTheme_listPopupWindowStyle = 6520;
		/**
		 * The list item height trio, listPreferredItemHeight (6521), Large (6522) and Small
		 * (6523), is followed by four padding fields. Those run End, Left, Right, Start at 6524 to
		 * 6527, in name order rather than in an order such as start before end.
		 */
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
		/**
		 * The window-related fields windowActionBar (6559) to windowNoTitle (6568) end the
		 * AppCompatTheme_ group. The four windowFixed fields take 6562 to 6565, with HeightMajor
		 * below HeightMinor and WidthMajor below WidthMinor. The next group, AutoScaleTextView,
		 * starts at 6569.
		 */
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
		/**
		 * A one-field group at 6570. ColorStateListItem follows with alpha at 6571 and
		 * android_alpha at 6572: two constants whose names differ only by the android_ prefix, one
		 * apart in value.
		 */
		public static final int ButtonBarLayout_allowStacking = 6570;
		public static final int ColorStateListItem_alpha = 6571;
		public static final int ColorStateListItem_android_alpha = 6572;
		public static final int ColorStateListItem_android_color = 6573;
		/**
		 * The four CompoundButton_ fields take 6574 to 6577. android_button (6574) and
		 * buttonCompat (6575) are separate constants next to each other, like the src and
		 * srcCompat pair in AppCompatImageView.
		 */
		public static final int CompoundButton_android_button = 6574;
		public static final int CompoundButton_buttonCompat = 6575;
		public static final int CompoundButton_buttonTint = 6576;
		public static final int CompoundButton_buttonTintMode = 6577;
		/**
		 * CoordinatorLayout_keylines (6578) is plural and belongs to the container group.
		 * CoordinatorLayout_Layout_layout_keyline (6586) is singular and belongs to the _Layout
		 * group, which runs from 6580 to 6586. The names differ by one letter and a prefix, and
		 * the values by 8.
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
		/**
		 * The eight DrawerArrowToggle_ fields run from arrowHeadLength at 6588 to thickness at
		 * 6595. DrawerArrowToggle_color (6591) is unrelated to the color nested class; that class
		 * is a separate namespace with its own numbers.
		 */
		public static final int DrawerArrowToggle_arrowHeadLength = 6588;
		public static final int DrawerArrowToggle_arrowShaftLength = 6589;
		public static final int DrawerArrowToggle_barLength = 6590;
		public static final int DrawerArrowToggle_color = 6591;
		public static final int DrawerArrowToggle_drawableSize = 6592;
		public static final int DrawerArrowToggle_gapBetweenBars = 6593;
		public static final int DrawerArrowToggle_spinBars = 6594;
		public static final int DrawerArrowToggle_thickness = 6595;
		/**
		 * The five ExpandableTextView_ fields use underscores inside the attribute part:
		 * additional_text_color, collapse_text, fold_text, max_lines and underlined, at 6596 to
		 * 6600. A name such as ExpandableTextView_max_lines therefore cannot be split into group
		 * and attribute at the first underscore alone.
		 */
		public static final int ExpandableTextView_additional_text_color = 6596;
		public static final int ExpandableTextView_collapse_text = 6597;
		public static final int ExpandableTextView_fold_text = 6598;
		public static final int ExpandableTextView_max_lines = 6599;
		public static final int ExpandableTextView_underlined = 6600;
		/**
		 * FlowLayout_android_gravity (6601) and FlowLayout_Layout_android_layout_gravity (6602)
		 * sit next to each other. Four fields in this class end in _android_layout_gravity:
		 * ActionBarLayout at 6375, CoordinatorLayout_Layout at 6580, FlowLayout_Layout at 6602 and
		 * LinearLayoutCompat_Layout at 6647.
		 */
		public static final int FlowLayout_android_gravity = 6601;
		public static final int FlowLayout_Layout_android_layout_gravity = 6602;
		/**
		 * The six FontFamily_ fields take 6603 to 6608. They come just before the FontFamilyFont_
		 * group, whose prefix starts with the same ten letters, so a search on the shorter prefix
		 * also matches the longer group's ten fields.
		 */
		public static final int FontFamily_fontProviderAuthority = 6603;
		public static final int FontFamily_fontProviderCerts = 6604;
		public static final int FontFamily_fontProviderFetchStrategy = 6605;
		public static final int FontFamily_fontProviderFetchTimeout = 6606;
		public static final int FontFamily_fontProviderPackage = 6607;
		public static final int FontFamily_fontProviderQuery = 6608;
		/**
		 * FontFamilyFont_ lists five android_-prefixed fields (6609–6613) and then the same five
		 * attribute names without the prefix (6614–6618). Each unprefixed value is its prefixed
		 * partner plus 5. For example, android_fontWeight is 6612 and fontWeight is 6617, since
		 * 6612 + 5 = 6617.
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
		/**
		 * Fragment_ takes android_id, android_name and android_tag at 6619 to 6621.
		 * FragmentContainerView_ follows with android_name (6622) and android_tag (6623). An
		 * android_id attribute also appears under AnimatedStateListDrawableItem (6403) and
		 * MenuGroup (6675), each with its own value.
		 */
		public static final int Fragment_android_id = 6619;
		public static final int Fragment_android_name = 6620;
		public static final int Fragment_android_tag = 6621;
		public static final int FragmentContainerView_android_name = 6622;
		public static final int FragmentContainerView_android_tag = 6623;
		/**
		 * Twelve GradientColor_ fields run from android_centerColor at 6624 to android_type at
		 * 6635. The coordinate fields come in X and Y pairs: center 6625/6626, end 6628/6629 and
		 * start 6632/6633. GradientColorItem_ adds android_color (6636) and android_offset (6637).
		 */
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
		/**
		 * Nine LinearLayoutCompat_ fields take 6638 to 6646. The first five carry the android_
		 * prefix, and divider, dividerPadding, measureWithLargestChild and showDividers follow at
		 * 6643 to 6646. LinearLayoutCompat_android_gravity (6640) differs from
		 * LinearLayoutCompat_Layout_android_layout_gravity (6647).
		 */
		public static final int LinearLayoutCompat_android_baselineAligned = 6638;
		public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 6639;
		public static final int LinearLayoutCompat_android_gravity = 6640;
		public static final int LinearLayoutCompat_android_orientation = 6641;
		public static final int LinearLayoutCompat_android_weightSum = 6642;
		public static final int LinearLayoutCompat_divider = 6643;
		public static final int LinearLayoutCompat_dividerPadding = 6644;
		public static final int LinearLayoutCompat_measureWithLargestChild = 6645;
		public static final int LinearLayoutCompat_showDividers = 6646;
		/**
		 * The _Layout group holds four fields from 6647 to 6650, in name order gravity, height,
		 * weight, width. So layout_height (6648) is not next to layout_width (6650).
		 */
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 6647;
		public static final int LinearLayoutCompat_Layout_android_layout_height = 6648;
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 6649;
		public static final int LinearLayoutCompat_Layout_android_layout_width = 6650;
		/**
		 * ListPopupWindow_ has two offsets, horizontal at 6651 and vertical at 6652.
		 * LoadingImageView_ follows with three fields at 6653 to 6655: circleCrop,
		 * imageAspectRatio and imageAspectRatioAdjust.
		 */
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 6651;
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 6652;
		public static final int LoadingImageView_circleCrop = 6653;
		public static final int LoadingImageView_imageAspectRatio = 6654;
		public static final int LoadingImageView_imageAspectRatioAdjust = 6655;
		/**
		 * Seventeen MapAttrs_ fields run from ambientEnabled at 6656 to zOrderOnTop at 6672. The
		 * camera fields take 6657 to 6661 and the ui fields take 6664 to 6670. The five camera
		 * values are cameraBearing, cameraTargetLat, cameraTargetLng, cameraTilt and cameraZoom,
		 * in that order.
		 */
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
		/**
		 * MenuGroup_ closes the class with three fields at 6673, 6674 and 6675. 6675 is the
		 * highest value in the file.
		 */
		public static final int MenuGroup_android_checkableBehavior = 6673;
		public static final int MenuGroup_android_enabled = 6674;
		public static final int MenuGroup_android_id = 6675;
	};

    /**
     * Writes its 126 values in hexadecimal, from 0x184c (6220) to 0x18c9 (6345). Its top value is
     * one below the first styleable value, 6346, so the two classes cover adjacent ranges without
     * sharing a number. Names use underscores in place of the dots that separate theme and widget
     * levels, such as Theme_AppCompat_Light_Dialog.
     */
    public static final class style {
        /**
         * The first style value, 0x184c, converts as 1·4096 + 8·256 + 4·16 + 12 = 6220. The next
         * field, ThemeOverlay_AppCompat_Light, is 0x184d = 6221, and every later field in the
         * class adds one more.
         */
        public static final int ThemeOverlay_AppCompat_Dialog_Alert=0x184c;
        public static final int ThemeOverlay_AppCompat_Light=0x184d;
        /**
         * Theme_AppCompat is 0x184e (6222) and Theme_AppCompat_CompactMenu is 0x184f. The DayNight
         * family that follows takes seven values from 0x1850 to 0x1856: the base name, then
         * DarkActionBar, Dialog, DialogWhenLarge, Dialog_Alert, Dialog_MinWidth and NoActionBar.
         */
        public static final int Theme_AppCompat=0x184e;
        public static final int Theme_AppCompat_CompactMenu=0x184f;
        public static final int Theme_AppCompat_DayNight=0x1850;
        public static final int Theme_AppCompat_DayNight_DarkActionBar=0x1851;
        public static final int Theme_AppCompat_DayNight_Dialog=0x1852;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge=0x1853;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert=0x1854;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=0x1855;
        public static final int Theme_AppCompat_DayNight_NoActionBar=0x1856;
        /**
         * The plain Dialog family takes 0x1857 to 0x185a, in the order Dialog, DialogWhenLarge,
         * Dialog_Alert, Dialog_MinWidth. DialogWhenLarge comes before Dialog_Alert because 'W'
         * sorts before '_' in character code order.
         */
        public static final int Theme_AppCompat_Dialog=0x1857;
        public static final int Theme_AppCompat_DialogWhenLarge=0x1858;
        public static final int Theme_AppCompat_Dialog_Alert=0x1859;
        public static final int Theme_AppCompat_Dialog_MinWidth=0x185a;
        public static final int Theme_AppCompat_Empty=0x185b;
        /**
         * The Light family repeats the DayNight suffixes exactly, at 0x185c to 0x1862. Each Light
         * variant is its DayNight counterpart plus 0xc (12). For example, DayNight_Dialog_Alert is
         * 0x1854 and Light_Dialog_Alert is 0x1860, since 0x1854 + 0xc = 0x1860.
         */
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
        public static final int VKAlertDialog=0x186b;
        public static final int VK_Transparent=0x186c;
        public static final int WalletFragmentDefaultButtonTextAppearance=0x186d;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x186e;
        public static final int WalletFragmentDefaultDetailsTextAppearance=0x186f;
        public static final int WalletFragmentDefaultStyle=0x1870;
        /**
         * Widget_AppCompat_ActionBar is 0x1871. Its Light counterpart,
         * Widget_AppCompat_Light_ActionBar, is 0x188b, 26 higher, and
         * ActionBar_Solid/Light_ActionBar_Solid also differ by 26. From TabBar on, the gap becomes
         * 27 (0x1873 against 0x188e), because Light_ActionBar_Solid_Inverse takes 0x188d. No
         * single offset maps a plain widget style to its Light partner.
         */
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
        /**
         * Widget_AppCompat_Button is 0x187c. It is followed by ButtonBar (0x187d) and
         * ButtonBar_AlertDialog (0x187e) before the Button_ variants resume at Button_Borderless
         * (0x187f). So the Button_ family is not one unbroken run.
         */
        public static final int Widget_AppCompat_Button=0x187c;
        public static final int Widget_AppCompat_ButtonBar=0x187d;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog=0x187e;
        public static final int Widget_AppCompat_Button_Borderless=0x187f;
        public static final int Widget_AppCompat_Button_Borderless_Colored=0x1880;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=0x1881;
        public static final int Widget_AppCompat_Button_Colored=0x1882;
        public static final int Widget_AppCompat_Button_Small=0x1883;
        /**
         * The three CompoundButton styles, CheckBox, RadioButton and Switch, take 0x1884 to
         * 0x1886. DrawerArrowToggle (0x1887) follows. These style numbers do not overlap the
         * styleable CompoundButton_ attribute numbers 6574 to 6577.
         */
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
        /**
         * ProgressBar (0x18ab) and ProgressBar_Horizontal (0x18ac) come just before the three
         * RatingBar styles at 0x18ad to 0x18af. SearchView (0x18b0) and SearchView_ActionBar
         * (0x18b1) follow, then SeekBar and SeekBar_Discrete at 0x18b2 and 0x18b3.
         */
        public static final int Widget_AppCompat_ProgressBar=0x18ab;
        public static final int Widget_AppCompat_ProgressBar_Horizontal=0x18ac;
        public static final int Widget_AppCompat_RatingBar=0x18ad;
        public static final int Widget_AppCompat_RatingBar_Indicator=0x18ae;
        public static final int Widget_AppCompat_RatingBar_Small=0x18af;
        public static final int Widget_AppCompat_SearchView=0x18b0;
        public static final int Widget_AppCompat_SearchView_ActionBar=0x18b1;
        public static final int Widget_AppCompat_SeekBar=0x18b2;
        public static final int Widget_AppCompat_SeekBar_Discrete=0x18b3;
        /**
         * Four Spinner styles run from 0x18b4 to 0x18b7. Spinner_DropDown_ActionBar here (0x18b6)
         * is a different constant from Widget_AppCompat_Light_Spinner_DropDown_ActionBar at
         * 0x18a0, which is 22 lower.
         */
        public static final int Widget_AppCompat_Spinner=0x18b4;
        public static final int Widget_AppCompat_Spinner_DropDown=0x18b5;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0x18b6;
        public static final int Widget_AppCompat_Spinner_Underlined=0x18b7;
        public static final int Widget_AppCompat_TextView=0x18b8;
        public static final int Widget_AppCompat_TextView_SpinnerItem=0x18b9;
        public static final int Widget_AppCompat_Toolbar=0x18ba;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation=0x18bb;
        /**
         * Widget_Compat_NotificationActionContainer (0x18bc) and
         * Widget_AppCompat_NotificationActionContainer (0x18a6) differ only by the App in their
         * prefix, and their values differ by 0x16 (22). The same holds for the
         * NotificationActionText pair, 0x18bd against 0x18a7.
         */
        public static final int Widget_Compat_NotificationActionContainer=0x18bc;
        public static final int Widget_Compat_NotificationActionText=0x18bd;
        public static final int Widget_Support_CoordinatorLayout=0x18be;
        /**
         * The names starting with a lowercase letter begin here at 0x18bf (6335). They run to the
         * end of the class, which is why they come after every name starting with an uppercase
         * letter: lowercase letters have higher character codes.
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
         * The last style value, 0x18c9, is 6345. Adding one gives 6346, the first styleable value,
         * so the two classes are contiguous.
         */
        public static final int user_login=0x18c9;
    }
    /**
     * Holds 272 constants in hexadecimal, from 0x1091 (4241) to 0x11a0 (4512); 4512 − 4241 + 1 =
     * 272. Each field is one above the field written before it. Value order does not always match
     * alphabetical name order, so work from the literal, not a sorted guess.
     */
    public static final class string {

        /**
         * 0x1091 is 1·4096 + 0·256 + 9·16 + 1 = 4241, the lowest string value. It is also the only
         * name in the class that starts with an uppercase letter.
         */
        public static final int Acknowledged=0x1091;
        /**
         * The abc_ string group runs from 0x1092 to 0x10ba, which is 41 fields, since 0xba − 0x92
         * = 0x28 = 40 and the end is inclusive. It covers action bar, font family, menu shortcut,
         * search view, share provider and toolbar labels.
         */
        public static final int abc_action_bar_home_description=0x1092;
        public static final int abc_action_bar_home_description_format=0x1093;
        public static final int abc_action_bar_home_subtitle_description_format=0x1094;
        public static final int abc_action_bar_up_description=0x1095;
        public static final int abc_action_menu_overflow_description=0x1096;
        public static final int abc_action_mode_done=0x1097;
        public static final int abc_activity_chooser_view_see_all=0x1098;
        public static final int abc_activitychooserview_choose_application=0x1099;
        public static final int abc_capital_off=0x109a;
        public static final int abc_capital_on=0x109b;
        /**
         * Twelve abc_font_family_ fields take 0x109c to 0x10a7. body_1 and body_2 are 0x109c and
         * 0x109d, and display_1 to display_4 are 0x10a0 to 0x10a3. The digit in each name matches
         * its position in the pair or run.
         */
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
        /**
         * Nine abc_menu_*_shortcut_label fields take 0x10a8 to 0x10b0. abc_prepend_shortcut_label
         * at 0x10b1 shares the _shortcut_label ending but not the abc_menu_ prefix.
         */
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
        /**
         * acc_option (0x10bb), acc_option_power_off (0x10bc) and acc_option_timeslapse (0x10bd)
         * are three separate strings. The array class has its own acc_option_values at 75, a
         * different kind with a different number range.
         */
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
        /**
         * The two anti_flicker_ strings take 0x10ca and 0x10cb, one apart. The 50hz entry has the
         * lower value because '5' sorts before '6'.
         */
        public static final int anti_flicker_50hz=0x10ca;
        public static final int anti_flicker_60hz=0x10cb;
        /**
         * app_name (0x10cc = 4300) and app_name_ (0x10cd = 4301) differ only by a trailing
         * underscore. Both are legal and distinct Java identifiers. A stray or missing underscore
         * in a reference still compiles and selects the other number.
         */
        public static final int app_name=0x10cc;
        public static final int app_name_=0x10cd;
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
        /**
         * Four carrecorder_tcaf_ strings take 0x10dd to 0x10e0, in the order all, close, move,
         * vibration. The two carrecorder_hint_text strings sit just before them at 0x10db and
         * 0x10dc.
         */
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
        /**
         * confirm_password (0x1125) and confirm_password_error (0x1126) are adjacent.
         * confirmation_code follows at 0x1127, because confirm_ sorts before confirmation.
         */
        public static final int confirm_password=0x1125;
        public static final int confirm_password_error=0x1126;
        public static final int confirmation_code=0x1127;
        public static final int connect_fail_hint_msg=0x1128;
        public static final int connect_failed_upload_log=0x1129;
        public static final int connect_only_wifi_desc=0x112a;
        /**
         * count_background_identify_count (0x112b), count_identify_count (0x112c) and
         * count_identify_count_six_limit (0x112d) are three constants whose names overlap heavily.
         * Check the full suffix when choosing one.
         */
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
        /**
         * Six dialog_str_ strings take 0x1139 to 0x113e: cancel, confirm, del, goback, share and
         * tuijian. These differ from the plain cancel string at 0x10d6, which has a number 99
         * lower.
         */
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
        /**
         * geo_location (0x114e) and get_current_location (0x114f) come before the galledor_
         * strings (0x1150–0x1157), although galledor sorts before geo by name. So in this class,
         * numeric order does not always follow alphabetical order.
         */
        public static final int geo_location=0x114e;
        public static final int get_current_location=0x114f;
        public static final int galledor_cannot_connect_hotspot=0x1150;
        public static final int galledor_only_wifi=0x1151;
        /**
         * Five galledor_pull_to_refresh_ strings take 0x1152 to 0x1156. The three footer_ entries
         * (pull, refreshing, release) come first, then the two without footer_ (pull, release).
         */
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
        /**
         * Ten ipc_ strings run from ipc_check_zone_msg at 0x116a to ipc_upgrade_voice_text at
         * 0x1173. ignore_curr_ipc_version (0x1161) and install_new_firmware (0x1167) contain ipc
         * or relate to it by name but lie outside this run.
         */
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
        /**
         * Eighteen live_ strings run from live_exit at 0x117c to live_title at 0x118d; 0x18d −
         * 0x17c = 0x11 = 17, plus one for the inclusive end. The five live_hot_spot_failed_
         * entries inside the run take 0x117f to 0x1183.
         */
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
        /**
         * minute_one is 0x119b, minute_three is 0x119c and minute_two is 0x119d. The numbers
         * follow the spelled words in name order, not the quantities one, two, three. Code that
         * computes an id from a minute count by adding to minute_one would land on the wrong
         * entry.
         */
        public static final int minute_one=0x119b;
        public static final int minute_three=0x119c;
        public static final int minute_two=0x119d;
        public static final int more_text=0x119e;
        public static final int msg_of_exit_when_download=0x119f;
        /**
         * The last string value, 0x11a0, is 1·4096 + 1·256 + 10·16 = 4512.
         */
        public static final int msg_system_certificate_fail=0x11a0;
    }

    /**
     * Holds 467 constants in hexadecimal, from 0xc04 (3076) to 0xdd6 (3542), each one above the
     * field written before it. Names are grouped by prefixes such as rl_, ry_, tv_, textview_,
     * search_, share_ and switch_.
     */
    public static final class id {
        /**
         * 0xc04 is 12·256 + 4 = 3076, the lowest id value. rl_1080p_middle follows at 0xc05. The
         * tv_1080p_high and tv_1080p_middle ids further down are 0xd63 and 0xd64, exactly 0x15f
         * (351) higher.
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
        /**
         * Seven rl_list_view_follow_type_recommend_item_ ids take 0xc0f to 0xc15. Their tv_
         * counterparts, such as tv_list_view_follow_type_recommend_item_follow at 0xd96, share
         * suffixes but not values.
         */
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
        /**
         * Three rl_praised_list_ ids take 0xc20 to 0xc22: exception_refresh, no_data_refresh and
         * title. The matching tv_praised_list_ ids lie much higher, from 0xdc2 to 0xdc7.
         */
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
        /**
         * rl_video_quality_high720 (0xc31) and rl_video_quality_middle720 (0xc32) are next to each
         * other. They are not next to rl_1080p_high and rl_1080p_middle at 0xc04 and 0xc05,
         * because the ids are numbered by name rather than by setting.
         */
        public static final int rl_video_quality_high720 = 0xc31;
        public static final int rl_video_quality_middle720 = 0xc32;
        public static final int rl_video_sync_setting_title = 0xc33;
        public static final int rl_video_usercenter = 0xc34;
        public static final int rl_videocategory_item = 0xc35;
        public static final int rl_videocategory_item_look_and_comment = 0xc36;
        public static final int rl_videoshare_root = 0xc37;
        public static final int rl_vt_seek = 0xc38;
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
        /**
         * Twenty-six ry_t_settings_ ids run from adas_assistance at 0xc4e to wonderful_video_type
         * at 0xc67; 0xc67 − 0xc4e = 0x19 = 25, plus one for the inclusive end.
         * ry_settings_wonderful_video_type at 0xc4b lacks the t_ segment and is a separate id.
         */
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
        public static final int sc_right = 0xc72;
        public static final int screen = 0xc73;
        public static final int scrollIndicatorDown = 0xc74;
        public static final int scrollIndicatorUp = 0xc75;
        /**
         * scrollView (0xc76 = 3190) and scrollview (0xc77 = 3191) differ only in the case of one
         * letter. Java identifiers are case-sensitive, so both are legal and distinct. A reference
         * with the wrong case still compiles and picks the other number.
         */
        public static final int scrollView = 0xc76;
        public static final int scrollview = 0xc77;
        /**
         * Ten search_ ids take 0xc78 to 0xc81, from search_badge to search_voice_btn.
         * tv_search_cancel and tv_searchlist_empty, further down at 0xdd0 and 0xdd1, are outside
         * this run.
         */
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
        public static final int sendButton = 0xc8c;
        public static final int sendButtonLayout = 0xc8d;
        public static final int sendProgress = 0xc8e;
        /**
         * The four sensor_ ids pair a _bt and an _et for xy and for z, at 0xc8f to 0xc92. Each xy
         * entry is 2 below its z counterpart: sensor_xy_bt 0xc8f against sensor_z_bt 0xc91.
         */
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
         * The soild_1 to soild_4 ids (0xcd2–0xcd5) and the solid_ ids (0xcd6–0xcde) are separate
         * sets that differ by two swapped letters. soild_1 is 3282 and solid_1 is 3286. A
         * reference spelled one way cannot be found by searching for the other.
         */
        public static final int soild_1 = 0xcd2;
        public static final int soild_2 = 0xcd3;
        public static final int soild_3 = 0xcd4;
        public static final int soild_4 = 0xcd5;
        public static final int solid_1 = 0xcd6;
        /**
         * solid_10 is 0xcd7 (3287), between solid_1 (0xcd6) and solid_2 (0xcd8), because the names
         * are ordered as text and "solid_10" sorts before "solid_2". No solid_9 is declared, so
         * the solid_ values do not follow the digits in their names.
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
        /**
         * Ten switch_ ids take 0xcfc to 0xd05, from switch_auto_rotate to switch_watermark.
         * switch_parking_guard, for example, is 0xd02 = 13·256 + 2 = 3330.
         */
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
         * tabMode (0xd0c) comes before every tab_ id, because 'M' has a lower character code than
         * '_'. The tab_ ids then run from tab_email at 0xd0d to tab_wonderful at 0xd1c.
         */
        public static final int tabMode = 0xd0c;
        public static final int tab_email = 0xd0d;
        public static final int tab_email_indicator = 0xd0e;
        /**
         * Five tab_host_ ids take 0xd0f to 0xd13. Four end in _id, but tab_host_carrecorder_iv
         * (0xd10) ends in _iv, so a pattern that matches only the _id ending misses it.
         */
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
         * tab_timelapse (0xd18) and tab_timeslapse (0xd19) differ by one letter and sit one apart.
         * The acc_option_timeslapse string uses the second spelling, so each reference has to
         * match the exact spelling of the entry it targets.
         */
        public static final int tab_timelapse = 0xd18;
        public static final int tab_timeslapse = 0xd19;
        public static final int tab_type = 0xd1a;
        public static final int tab_urgent = 0xd1b;
        public static final int tab_wonderful = 0xd1c;
        /**
         * Ten tag_ ids take 0xd1d to 0xd26, from tag_accessibility_actions to
         * tag_unhandled_key_listeners. They are ordinary int constants like every other id here.
         */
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
        /**
         * text (0xd2b) and text2 (0xd2c) are adjacent. textView (0xd2f) and text_model (0xd30)
         * come after the two textSpacer entries. The textview_ group then starts at 0xd31.
         */
        public static final int text = 0xd2b;
        public static final int text2 = 0xd2c;
        public static final int textSpacerNoButtons = 0xd2d;
        public static final int textSpacerNoTitle = 0xd2e;
        public static final int textView = 0xd2f;
        public static final int text_model = 0xd30;
        /**
         * Twenty-three textview_ ids run from textview_binding_phone_des at 0xd31 to
         * textview_title_time at 0xd47. textview_high, textview_low and textview_middle take
         * 0xd3c, 0xd40 and 0xd41, separated by entries that sort between them.
         */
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
         * Five tv_ae_video_export_ ids take 0xd6b to 0xd6f, ordered 1080p, 480p, cancel, hd720p,
         * title. 1080p comes before 480p because the comparison is by character, and '1' sorts
         * before '4'.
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
        /**
         * Eight tv_msg_center_ ids take 0xdab to 0xdb2. Those with a _tip suffix follow their base
         * name directly, as tv_msg_center_comment (0xdab) does before tv_msg_center_comment_tip
         * (0xdac).
         */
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
         * The last id value, 0xdd6, is 13·256 + 13·16 + 6 = 3542, which is 3076 + 466.
         */
        public static final int tv_settings_handset = 0xdd6;
    }

	/**
	 * Writes 291 values in decimal, from 581 to 871. 581 is one above the top bool value, 580, so
	 * the bool and color ranges meet without sharing a number.
	 */
	public static final class color {
		/**
		 * The first color value, 581, follows bool's highest value, 580. Every later color field
		 * adds one, so the field 100 places after this one holds 681.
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
		/**
		 * accent_material_dark (608) and accent_material_light (609) follow the pattern used by
		 * most _material_ entries in this class. The dark variant is written first and holds the
		 * lower number, because "dark" sorts before "light".
		 */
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
		/**
		 * Eight ksw_md_ colors take 720 to 727: back_color, two ripple entries and five solid
		 * entries. ksw_md_solid_checked (723) and ksw_md_solid_checked_disable (724) differ only
		 * by the final suffix.
		 */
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
		 * Twelve material_ colors take 738 to 749. Numeric suffixes are ordered as text, so
		 * material_grey_50 is 745, after grey_300 (744) and before grey_600 (746). A grey shade's
		 * number cannot be computed from its suffix.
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
		/**
		 * Ten photoalbum_ colors take 754 to 763. photoalbum_text_color (758),
		 * photoalbum_text_color_def (759) and photoalbum_text_color_gray (760) share a prefix and
		 * differ by one each.
		 */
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
		/**
		 * Six place_autocomplete_ colors take 764 to 769. The two primary_text entries, plain and
		 * _highlight, are 764 and 765, followed by secondary_text at 766.
		 */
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
		/**
		 * Six setting_ colors take 786 to 791, from setting_black_color to setting_white_color.
		 * setting_text_color_nor (789) and setting_text_color_sel (790) are adjacent.
		 */
		public static final int setting_black_color = 786;
		public static final int setting_line_color = 787;
		public static final int setting_right_text_color = 788;
		public static final int setting_text_color_nor = 789;
		public static final int setting_text_color_sel = 790;
		public static final int setting_white_color = 791;
		/**
		 * Twelve share_ colors take 792 to 803. share_type_select (800) and share_type_unselect
		 * (803) are three apart, because the two share_type_shigu_ entries (801, 802) sort between
		 * them.
		 */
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
		/**
		 * Six switch_thumb_ colors take 804 to 809, alternating dark and light for the disabled,
		 * plain and normal variants. Each light entry is its dark entry plus one.
		 */
		public static final int switch_thumb_disabled_material_dark = 804;
		public static final int switch_thumb_disabled_material_light = 805;
		public static final int switch_thumb_material_dark = 806;
		public static final int switch_thumb_material_light = 807;
		public static final int switch_thumb_normal_material_dark = 808;
		public static final int switch_thumb_normal_material_light = 809;
		/**
		 * Five tab_ colors take 810 to 814: tab_bg and the four tab_color_ shades darker, grey,
		 * lighter and white.
		 */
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
		/**
		 * white (865) and white_press (866) are adjacent. The wonder and wonderful entries then
		 * fill 867 to 869, and two more fields follow up to the class maximum of 871.
		 */
		public static final int white = 865;
		public static final int white_press = 866;
		public static final int wonder_title_color = 867;
		public static final int wonderful_item_nor_color = 868;
		public static final int wonderful_item_sel_color = 869;
		public static final int youmeng_share_bg = 870;
		/**
		 * 871 is the highest color value and ends the class; 871 − 581 + 1 = 291 fields.
		 */
		public static final int youmeng_share_txt_color = 871;
	}
	
	/**
	 * Holds eight decimal values, 573 to 580, written out of numeric order. Every number in that
	 * range is used exactly once, so the next unused value above the range is 581, where the color
	 * class begins.
	 */
	public static final class bool {
		/**
		 * The three abc_config_ entries written first take 577, 578 and 579.
		 * abc_config_showMenuShortcutsWhenKeyboardPresent, written last, takes 580, the top of the
		 * bool range.
		 */
		public static final int abc_config_actionMenuItemAllCaps = 577;

		public static final int abc_config_allowActionMenuItemTextWithIcon = 578;

		public static final int abc_config_closeDialogWhenTouchOutside = 579;

		/**
		 * Written before abc_action_bar_embed_tabs but numbered one higher: 574 against 573. In
		 * this class, as in the rest of the bool entries, the written order is not the numeric
		 * order.
		 */
		public static final int abc_action_bar_embed_tabs_pre_jb = 574;

		public static final int abc_action_bar_embed_tabs = 573;

		public static final int abc_action_bar_expanded_action_views_exclusive = 575;

		/**
		 * abc_allow_stacked_button_bar holds 576. It sits between
		 * abc_action_bar_expanded_action_views_exclusive (575) and
		 * abc_config_actionMenuItemAllCaps (577), which fills the bool range with no gaps.
		 */
		public static final int abc_allow_stacked_button_bar = 576;

		public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 580;

	}

    /**
     * Holds 74 decimal values from 1 to 74, the lowest range in the file; no field here takes 0.
     * The next value, 75, starts the array class.
     */
    public static final class anim {
        /**
         * Twelve abc_ entries take 1 to 12. They come in enter and exit or in and out pairs, with
         * the pop-up pair at 4 and 5 and the tooltip pair at 11 and 12.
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
        /**
         * Six btn_checkbox_ entries take 20 to 25. The three to_checked entries are 20 to 22 and
         * the three to_unchecked entries are 23 to 25, though the suffixes after checked and
         * unchecked do not line up one for one.
         */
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
        /**
         * The radio entries pair up: each to_on entry is its to_off counterpart plus 3. For
         * example, btn_radio_to_off_mtrl_ring_outer_animation is 27 and
         * btn_radio_to_on_mtrl_ring_outer_animation is 30.
         */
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
        /**
         * Seven fragment_ entries take 37 to 43. close_enter and close_exit are 37 and 38,
         * fade_enter and fade_exit 39 and 40, and open_enter and open_exit 42 and 43.
         * fragment_fast_out_extra_slow_in (41) comes between fade and open.
         */
        public static final int fragment_close_enter = 37;
        public static final int fragment_close_exit = 38;
        public static final int fragment_fade_enter = 39;
        public static final int fragment_fade_exit = 40;
        public static final int fragment_fast_out_extra_slow_in = 41;
        public static final int fragment_open_enter = 42;
        public static final int fragment_open_exit = 43;
        public static final int ipc_action_loading = 44;
        public static final int layout_animation = 45;
        /**
         * The four option_ entries take 46 to 49: entry_from_bottom, entry_from_top,
         * leave_from_bottom and leave_from_top. In each direction, the entry value is 2 below its
         * leave partner.
         */
        public static final int option_entry_from_bottom = 46;
        public static final int option_entry_from_top = 47;
        public static final int option_leave_from_bottom = 48;
        public static final int option_leave_from_top = 49;
        public static final int player_out = 50;
        public static final int shake_error = 51;
        public static final int shortshare_end = 52;
        public static final int shortshare_start = 53;
        /**
         * slide_in_bottom (54) and slide_in_from_bottom (55) differ only by from_.
         * slide_out_bottom (59) and slide_out_to_bottom (61) differ only by to_. These
         * near-identical names hold different numbers.
         */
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
        /**
         * tooltip_enter (64) and tooltip_exit (65) are separate from abc_tooltip_enter (11) and
         * abc_tooltip_exit (12), which share the tooltip suffixes but have the abc_ prefix and
         * much lower values.
         */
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
        /**
         * 74 is the highest anim value and ends the class.
         */
        public static final int wifi_connect_animation = 74;
    }

    /**
     * Holds 87 decimal values from 75 to 161, one above the highest anim value. Many entries pair
     * a display list with a values list, distinguished by a _values, _value or _key suffix.
     */
    public static final class array {
        /**
         * acc_option_values takes 75, the first value after anim's 74. capture_time (77) and
         * capture_time_values (78) follow the same pairing, and capture_qulity_lables (76) sits
         * between the two acc and capture entries.
         */
        public static final int acc_option_values = 75;
        public static final int capture_qulity_lables = 76;
        public static final int capture_time = 77;
        public static final int capture_time_values = 78;
        public static final int device_type = 79;
        public static final int gsendor_level = 80;
        public static final int gsendor_level_values = 81;
        public static final int kit_setting_ui = 82;
        /**
         * The list_ entries run from list_anti_flicker_value at 83 to
         * list_wonderful_video_type_value at 125. _key and _value partners are not always
         * adjacent: list_dpi_key is 84, but list_dpi_value is 87, after the two list_dpi_live_
         * entries.
         */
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
        /**
         * Six list_quality_bitrate entries take 108 to 113. Their suffixes 1, 2, g1_t1s, g2_t3, t1
         * and t1_t2 are ordered as text, so the plain digits come before the letter-led suffixes.
         */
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
        /**
         * The country group entries continue the group_a entry at 131 one letter at a time. The
         * entry for the letter at zero-based position k is 131 + k, so group_b is 132 and group_z
         * is 131 + 25 = 156.
         */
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
        /**
         * video_qulity_lables (157) and video_qulity_lables_t1s (158) are adjacent. video_res
         * (159) and video_res_values (160) form another display and values pair.
         */
        public static final int video_qulity_lables = 157;
        public static final int video_qulity_lables_t1s = 158;
        public static final int video_res = 159;
        public static final int video_res_values = 160;
        /**
         * zone_array takes 161, the last array value; 161 − 75 + 1 = 87 array fields in all.
         */
        public static final int zone_array = 161;
    }
}
