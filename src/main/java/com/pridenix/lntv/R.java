package com.pridenix.lntv;

/**
 * com.pridenix.lntv.R
 */
public final class R {

	public static final class anim {

		public static final int alpha = 2130968576;

		public static final int alphatext = 2130968577;

		public static final int anim_activity_close_in = 2130968578;

		public static final int anim_activity_close_out = 2130968579;

		public static final int anim_activity_open_in = 2130968580;

		public static final int anim_activity_open_out = 2130968581;

		public static final int anim_alpha_in = 2130968582;

		public static final int anim_alpha_out_bottom = 2130968583;

		public static final int anim_alpha_out_left = 2130968584;

		public static final int anim_alpha_out_right = 2130968585;

		public static final int anim_alpha_out_top = 2130968586;

		public static final int anim_shake = 2130968587;

		public static final int anim_shake_cycle = 2130968588;

		public static final int anim_slide_bottom_in = 2130968589;

		public static final int anim_slide_bottom_out = 2130968590;

		public static final int anim_slide_right_in = 2130968591;

		public static final int anim_slide_right_out = 2130968592;

		public static final int anim_stay_orig = 2130968593;

		public static final int dialog_enter_anim = 2130968594;

		public static final int dialog_exit_anim = 2130968595;

		public static final int dumpling_activity_off = 2130968596;

		public static final int dumpling_activity_on = 2130968597;

		public static final int dumpling_make_dumpling_friend1 = 2130968598;

		public static final int dumpling_make_dumpling_friend2 = 2130968599;

		public static final int dumpling_make_dumpling_friend3 = 2130968600;

		public static final int dumpling_push_left_in = 2130968601;

		public static final int dumpling_push_left_out = 2130968602;

		public static final int error_frame_in = 2130968603;

		public static final int error_x_in = 2130968604;

		public static final int in_translate_top = 2130968605;

		public static final int item_left_getinto = 2130968606;

		public static final int item_left_getinto_bottom = 2130968607;

		public static final int item_right_getout = 2130968608;

		public static final int item_right_getout_bottom = 2130968609;

		public static final int loading = 2130968610;

		public static final int modal_in = 2130968611;

		public static final int modal_out = 2130968612;

		public static final int organ_type_in = 2130968613;

		public static final int organ_type_in1 = 2130968614;

		public static final int organ_type_out = 2130968615;

		public static final int organ_type_out1 = 2130968616;

		public static final int push_bottom_in = 2130968617;

		public static final int push_bottom_out = 2130968618;

		public static final int push_left_in = 2130968619;

		public static final int push_left_out = 2130968620;

		public static final int push_top_out = 2130968621;

		public static final int push_up_out = 2130968622;

		public static final int shake_umeng_socialize_cycle_5 = 2130968623;

		public static final int shake_umeng_socialize_dlg_alpha = 2130968624;

		public static final int shake_umeng_socialize_dlg_scale = 2130968625;

		public static final int shake_umeng_socialize_edit_anim = 2130968626;

		public static final int shake_umeng_socialize_imageview_rotate = 2130968627;

		public static final int shake_umeng_socialize_scrshot_dlg = 2130968628;

		public static final int show_waiting_dialog_tween = 2130968629;

		public static final int slide_in_top = 2130968630;

		public static final int slide_left_in = 2130968631;

		public static final int slide_left_out = 2130968632;

		public static final int slide_out_top = 2130968633;

		public static final int slide_right_in = 2130968634;

		public static final int slide_right_out = 2130968635;

		public static final int success_bow_roate = 2130968636;

		public static final int success_mask_layout = 2130968637;

		public static final int umeng_socialize_fade_in = 2130968638;

		public static final int umeng_socialize_fade_out = 2130968639;

		public static final int umeng_socialize_shareboard_animation_in = 2130968640;

		public static final int umeng_socialize_shareboard_animation_out = 2130968641;

		public static final int umeng_socialize_slide_in_from_bottom = 2130968642;

		public static final int umeng_socialize_slide_out_from_bottom = 2130968643;

		public static final int view_slide_in_top = 2130968644;

		public static final int view_slide_out_top = 2130968645;

		public static final int voice_in_tween = 2130968646;

		public static final int voice_out_tween = 2130968647;

		public static final int w_activity_off = 2130968648;

		public static final int w_activity_on = 2130968649;

		public static final int w_fade_in = 2130968650;

		public static final int w_mplayer_bottom_in = 2130968651;

		public static final int w_mplayer_bottom_out = 2130968652;

		public static final int w_mplayer_top_in = 2130968653;

		public static final int w_mplayer_top_out = 2130968654;

		public static final int w_push_bottom_in = 2130968655;

		public static final int w_push_bottom_out = 2130968656;

		public static final int w_push_left_in = 2130968657;

		public static final int w_push_left_out = 2130968658;

		public static final int w_push_top_in = 2130968659;

		public static final int w_push_top_out = 2130968660;

		public static final int w_release_bottom_in = 2130968661;

		public static final int w_release_bottom_out = 2130968662;

		public static final int w_rotata_show = 2130968663;

		public static final int welcome_fade_in = 2130968664;

		public static final int welcome_fade_in_scale = 2130968665;
	}

	public static final class array {

		public static final int age = 2131427329;

		public static final int sex = 2131427328;

		public static final int time = 2131427330;

		public static final int adress = 2131427331;

		public static final int select_date_type = 2131427332;

		public static final int organ_date_type = 2131427333;

		public static final int select_date_person = 2131427334;

		public static final int select_date_consume = 2131427335;

		public static final int photo = 2131427336;
		
		public static final int user_port = 2131427339;
		
		public static final int date_isblack = 2131427338;
		
		public static final int date_detail_unfollow = 2131427337;
		
		public static final int select_person_number = 2131427340;
		
		public static final int add_photo = 2131427341;
		
		public static final int edit_photo = 2131427342;
		
		public static final int edit_smoke = 2131427343;
		
		public static final int edit_emotion = 2131427344;
		
		public static final int my_send_detail_select = 2131427348;
		
		public static final int other_send_detail_select = 2131427349;
		
		public static final int evaluation = 2131427350;
		
		public static final int register_photo = 2131427346;
		
		public static final int register_sex = 2131427345;
		
		public static final int register_photo_edit = 2131427347;
		
		public static final int jazzy_effects = 2131427351;
		
		public static final int shopware = 2131427352;
		
		public static final int shopware1 = 2131427353;
		
		public static final int list = 2131427354;
	}

	public static final class attr {

		public static final int absListViewStyle = 2130772012;

		public static final int accessibilityFocusable = 2130772082;

		public static final int actionSheetBackground = 2130771987;

		public static final int actionSheetPadding = 2130771995;

		public static final int actionSheetStyle = 2130771986;

		public static final int actionSheetTextSize = 2130771998;

		public static final int addStatesFromChildren = 2130772090;

		public static final int alpha = 2130772066;

		public static final int alwaysDrawnWithCache = 2130772089;

		public static final int animateLayoutChanges = 2130772083;

		public static final int animationCache = 2130772087;

		public static final int animationDuration = 2130771980;

		public static final int autoScaleTextViewStyle = 2130771984;

		public static final int bar = 2130772009;

		public static final int barColor = 2130772112;

		public static final int barWeight = 2130772111;

		public static final int barbackground = 2130772010;

		public static final int barheight = 2130772011;

		public static final int cacheColorHint = 2130772099;

		public static final int cancelButtonBackground = 2130771988;

		public static final int cancelButtonMarginTop = 2130771997;

		public static final int cancelButtonTextColor = 2130771993;

		public static final int choiceMode = 2130772102;

		public static final int clickable = 2130772052;

		public static final int clipChildren = 2130772084;

		public static final int clipToPadding = 2130772085;

		public static final int connectingLineColor = 2130772114;

		public static final int connectingLineWeight = 2130772113;

		public static final int contentDescription = 2130772063;

		public static final int defaultScreen = 2130772008;

		public static final int degree = 2130771983;

		public static final int descendantFocusability = 2130772091;

		public static final int dividerHeight = 2130772104;

		public static final int drawSelectorOnTop = 2130772094;

		public static final int drawingCacheQuality = 2130772056;

		public static final int duplicateParentState = 2130772058;

		public static final int entries = 2130771977;

		public static final int fadeEnabled = 2130772000;

		public static final int fadeScrollbars = 2130772034;

		public static final int fadingEdge = 2130772044;

		public static final int fadingEdgeLength = 2130772046;

		public static final int fastScrollAlwaysVisible = 2130772103;

		public static final int fastScrollEnabled = 2130772100;

		public static final int filterTouchesWhenObscured = 2130772055;

		public static final int fitsSystemWindows = 2130772030;

		public static final int focusable = 2130772027;

		public static final int focusableInTouchMode = 2130772028;

		public static final int footerDividersEnabled = 2130772106;

		public static final int fromDeg = 2130772004;

		public static final int galleryStyle = 2130771979;

		public static final int gravity = 2130771978;

		public static final int hapticFeedbackEnabled = 2130772062;

		public static final int headerDividersEnabled = 2130772105;

		public static final int id = 2130772018;

		public static final int importantForAccessibility = 2130772081;

		public static final int isScrollContainer = 2130772033;

		public static final int keepScreenOn = 2130772057;

		public static final int layerType = 2130772077;

		public static final int layoutAnimation = 2130772086;

		public static final int layoutDirection = 2130772078;

		public static final int listSelector = 2130772093;

		public static final int listViewStyle = 2130772013;

		public static final int longClickable = 2130772053;

		public static final int minHeight = 2130772059;

		public static final int minTextSize = 2130771985;

		public static final int minWidth = 2130772060;

		public static final int nextFocusDown = 2130772050;

		public static final int nextFocusForward = 2130772051;

		public static final int nextFocusLeft = 2130772047;

		public static final int nextFocusRight = 2130772048;

		public static final int nextFocusUp = 2130772049;

		public static final int onClick = 2130772064;

		public static final int otherButtonBottomBackground = 2130771991;

		public static final int otherButtonMiddleBackground = 2130771990;

		public static final int otherButtonSingleBackground = 2130771992;

		public static final int otherButtonSpacing = 2130771996;

		public static final int otherButtonTextColor = 2130771994;

		public static final int otherButtonTopBackground = 2130771989;

		public static final int outlineColor = 2130772002;

		public static final int outlineEnabled = 2130772001;

		public static final int overScrollFooter = 2130772108;

		public static final int overScrollHeader = 2130772107;

		public static final int overScrollMode = 2130772065;

		public static final int padding = 2130772022;

		public static final int paddingBottom = 2130772026;

		public static final int paddingLeft = 2130772023;

		public static final int paddingRight = 2130772025;

		public static final int paddingTop = 2130772024;

		public static final int persistentDrawingCache = 2130772088;

		public static final int pivotX = 2130772006;

		public static final int pivotY = 2130772007;

		public static final int plaColumnNumber = 2130772014;

		public static final int plaColumnPaddingLeft = 2130772016;

		public static final int plaColumnPaddingRight = 2130772017;

		public static final int plaLandscapeColumnNumber = 2130772015;

		public static final int ptr_content = 2130771969;

		public static final int ptr_duration_to_close = 2130771972;

		public static final int ptr_duration_to_close_header = 2130771973;

		public static final int ptr_header = 2130771968;

		public static final int ptr_keep_header_when_refresh = 2130771975;

		public static final int ptr_pull_to_fresh = 2130771974;

		public static final int ptr_ratio_of_header_height_to_refresh = 2130771971;

		public static final int ptr_resistance = 2130771970;

		public static final int ptr_rotate_ani_time = 2130771976;

		public static final int requiresFadingEdge = 2130772045;

		public static final int rollType = 2130772003;

		public static final int rotation = 2130772071;

		public static final int rotationX = 2130772072;

		public static final int rotationY = 2130772073;

		public static final int saveEnabled = 2130772054;

		public static final int scaleX = 2130772074;

		public static final int scaleY = 2130772075;

		public static final int scrollX = 2130772020;

		public static final int scrollY = 2130772021;

		public static final int scrollbarAlwaysDrawHorizontalTrack = 2130772042;

		public static final int scrollbarAlwaysDrawVerticalTrack = 2130772043;

		public static final int scrollbarDefaultDelayBeforeFade = 2130772036;

		public static final int scrollbarFadeDuration = 2130772035;

		public static final int scrollbarSize = 2130772037;

		public static final int scrollbarStyle = 2130772032;

		public static final int scrollbarThumbHorizontal = 2130772038;

		public static final int scrollbarThumbVertical = 2130772039;

		public static final int scrollbarTrackHorizontal = 2130772040;

		public static final int scrollbarTrackVertical = 2130772041;

		public static final int scrollbars = 2130772031;

		public static final int scrollingCache = 2130772096;

		public static final int smoothScrollbar = 2130772101;

		public static final int soundEffectsEnabled = 2130772061;

		public static final int spacing = 2130771981;

		public static final int splitMotionEvents = 2130772092;

		public static final int stackFromBottom = 2130772095;

		public static final int style = 2130771999;

		public static final int tag = 2130772019;

		public static final int textAlignment = 2130772080;

		public static final int textDirection = 2130772079;

		public static final int textFilterEnabled = 2130772097;

		public static final int thumbColorNormal = 2130772118;

		public static final int thumbColorPressed = 2130772119;

		public static final int thumbImageNormal = 2130772116;

		public static final int thumbImagePressed = 2130772117;

		public static final int thumbRadius = 2130772115;

		public static final int tickCount = 2130772109;

		public static final int tickHeight = 2130772110;

		public static final int toDeg = 2130772005;

		public static final int transcriptMode = 2130772098;

		public static final int transformPivotX = 2130772069;

		public static final int transformPivotY = 2130772070;

		public static final int translationX = 2130772067;

		public static final int translationY = 2130772068;

		public static final int unselectedAlpha = 2130771982;

		public static final int verticalScrollbarPosition = 2130772076;

		public static final int visibility = 2130772029;
	}
}
