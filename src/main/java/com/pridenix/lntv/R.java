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

    public static final class color {
        public static final int calendar_background=0x7f080059;
        public static final int selection=0x7f08005a;
        public static final int white=0x7f080058;
        public static final int ump_translucent_background=0x7f08003c;
        public static final int dumpling_transparent=0x7f08003d;
        public static final int dumpling_dialog_transparent=0x7f08003e;
        public static final int dumpling_black=0x7f08003f;
        public static final int dumpling_black1=0x7f080040;
        public static final int dumpling_black2=0x7f080041;
        public static final int dumpling_black3=0x7f080042;
        public static final int dumpling_black4=0x7f080043;
        public static final int dumpling_red=0x7f080044;
        public static final int dumpling_white=0x7f080045;
        public static final int dumpling_white1=0x7f080046;
        public static final int dumpling_red2=0x7f080047;
        public static final int dumpling_red3=0x7f080048;
        public static final int dumpling_darker_red=0x7f080049;
        public static final int dumpling_line1=0x7f08004a;
        public static final int dumpling_line3=0x7f08004b;
        public static final int dumpling_line4=0x7f08004c;
        public static final int dumpling_gray1=0x7f08004d;
        public static final int dumpling_gray3=0x7f08004e;
        public static final int dumpling_gray4=0x7f08004f;
        public static final int dumpling_gray5=0x7f080050;
        public static final int dumpling_gray6_e3e3e3=0x7f080051;
        public static final int dumpling_yellow1=0x7f080052;
        public static final int dumpling_orange_light=0x7f080053;
        public static final int dumpling_my_dumpling_bg=0x7f080054;
        public static final int dumpling_my_cash_dumpling_bg=0x7f080055;
        public static final int dumpling_my_cash_dumpling_detail_bg=0x7f080056;
        public static final int dumpling_my_cash_dumpling_detail_good_bg=0x7f080057;
        public static final int calendar_zhe_day=0x7f08005b;
        public static final int event_center=0x7f08005c;
        public static final int noMonth=0x7f08005d;
        public static final int title_text_6=0x7f08005e;
        public static final int title_text_7=0x7f08005f;
        public static final int text_6=0x7f080060;
        public static final int text_7=0x7f080061;
        public static final int tempColor=0x7f080062;
        public static final int flight_dynamic_title=0x7f080063;
        public static final int before_day=0x7f080064;
        public static final int text_color=0x7f080065;
        public static final int holo_blue=0x7f080066;
        public static final int frame=0x7f080067;
        public static final int forecast_point=0x7f080068;
        public static final int br0=0x7f080069;
        public static final int float_transparent=0x7f08006a;
        public static final int sweet_dialog_bg_color=0x7f08006b;
        public static final int button_text_color=0x7f08006c;
        public static final int gray_btn_bg_color=0x7f08006d;
        public static final int gray_btn_bg_pressed_color=0x7f08006e;
        public static final int blue_btn_bg_color=0x7f08006f;
        public static final int blue_btn_bg_pressed_color=0x7f080070;
        public static final int red_btn_bg_color=0x7f080071;
        public static final int red_btn_bg_pressed_color=0x7f080072;
        public static final int error_stroke_color=0x7f080073;
        public static final int success_stroke_color=0x7f080074;
        public static final int trans_success_stroke_color=0x7f080075;
        public static final int warning_stroke_color=0x7f080076;
        public static final int textBlackLight=0x7f080079;
        public static final int text_white=0x7f08007b;
        public static final int text_black=0x7f08007c;
        public static final int blue=0x7f08007d;
        public static final int black=0x7f08007e;
        public static final int transparent=0x7f08007f;
        public static final int half_transparent=0x7f080080;
        public static final int gray=0x7f080081;
        public static final int gray_hs=0x7f080082;
        public static final int red=0x7f080083;
        public static final int text_gray=0x7f080084;
        public static final int ticket_color=0x7f080085;
        public static final int text_blue=0x7f080086;
        public static final int phone_touch=0x7f080087;
        public static final int phone_untouch=0x7f080088;
        public static final int auto_price_text_gray2=0x7f080089;
        public static final int advertise_theme=0x7f0800c4;
        public static final int main_style_color=0x7f0800ba;
        public static final int bottom_gray_bg=0x7f0800b4;
        public static final int tv_city_bg=0x7f0800b6;
        public static final int tv_privince_bg=0x7f0800b5;
        public static final int white_transparent=0x7f0800b8;
        public static final int popuwindow_text_bg=0x7f0800b9;
        public static final int address_item_bg=0x7f0800b7;
        public static final int text_shop_detail_darkgray=0x7f0800b2;
        public static final int bg_new_body=0x7f0800a4;

        public static final int bg_body=0x7f0800a3;

        public static final int base_bg=0x7f08009c;

        public static final int gray_bg=0x7f0800b3;
        public static final int w_background_color=0x7f080011;

        public static final int store_blue=0x7f0800b1;

        public static final int myself_text_color=0x7f0800a5;
 
        public static final int login_title_text=0x7f0800a6;
        public static final int login_prompt=0x7f0800a7;
        public static final int login_forget_pwd=0x7f0800a8;
        public static final int register_sex=0x7f0800ad;
        public static final int register_sex_text=0x7f0800b0;
        public static final int register_sex_press=0x7f0800ae;
        public static final int register_sex_press_text=0x7f0800af;
        public static final int login_register=0x7f0800aa;
        public static final int login_register_press=0x7f0800a9;
        public static final int login_login_press=0x7f0800ab;
        public static final int login_login=0x7f0800ac;


        public static final int umeng_socialize_text_ucenter=0x7f08000a;
        public static final int umeng_socialize_ucenter_bg=0x7f080009;
        public static final int umeng_socialize_text_share_content=0x7f080008;
        public static final int umeng_socialize_text_friends_list=0x7f080007;
        public static final int umeng_socialize_grid_divider_line=0x7f08000c;
        public static final int umeng_socialize_edit_bg=0x7f08000b;
        public static final int umeng_socialize_comments_bg=0x7f080000;
        public static final int umeng_socialize_list_item_bgcolor=0x7f080003;
        public static final int umeng_socialize_list_item_textcolor=0x7f080002;
        public static final int umeng_socialize_color_group=0x7f080001;
	    public static final int Text=0x7f080077;
	    public static final int ToDayText=0x7f080078;
	    
	    public static final int Noteback=0x7f08007a;
        public static final int user_position_textcolor = 0x7f0800a2;
        public static final int select_type = 0x7f08009d;
        public static final int select_type_textcolor = 0x7f08009e;
        public static final int home_bottom = 0x7f080097;
        public static final int home_name = 0x7f080098;
        public static final int home_age = 0x7f080099;
        public static final int home_time = 0x7f08009a;
        public static final int home_title_textcolor = 0x7f08009b;
        public static final int organize_title_textcolor = 0x7f08009f;
        public static final int organize_content_textcolor = 0x7f0800a0;
        public static final int organize_hint = 0x7f0800a1;

        public static final int w_transparent=0x7f08000d;
        public static final int w_60transparent=0x7f08000e;
        public static final int w_orderPay_black=0x7f08000f;
        public static final int w_juhuangse=0x7f080010;
        public static final int w_new_gray=0x7f080012;
        public static final int w_background_two_color=0x7f080013;
        public static final int w_line_color=0x7f080014;
        public static final int w_red_color=0x7f080015;
        public static final int w_red_color2=0x7f080016;
        public static final int w_yellow_color=0x7f080017;
        public static final int w_black=0x7f080018;
        public static final int w_red=0x7f080019;
        public static final int w_food_list_menu_gray=0x7f08001a;
        public static final int w_green1=0x7f08001b;
        public static final int w_recharge_green=0x7f08001c;
        public static final int w_recharge_red=0x7f08001d;
        public static final int w_recharge_yellow=0x7f08001e;
        public static final int w_gray=0x7f08001f;
        public static final int w_gray_two=0x7f080020;
        public static final int w_gray_three=0x7f080021;
        public static final int w_c1=0x7f080022;
        public static final int w_c2=0x7f080023;
        public static final int w_c3=0x7f080024;
        public static final int w_c4=0x7f080025;
        public static final int w_c5=0x7f080026;
        public static final int w_c6=0x7f080027;
        public static final int w_c7=0x7f080028;
        public static final int w_c8=0x7f080029;
        public static final int w_c9=0x7f08002a;
        public static final int w_c10=0x7f08002b;
        public static final int w_c11=0x7f08002c;
        public static final int w_c12=0x7f08002d;
        public static final int w_c13=0x7f08002e;
        public static final int w_c14=0x7f08002f;
        public static final int w_c15=0x7f080030;
        public static final int w_c16=0x7f080031;
        public static final int w_c17=0x7f080032;
        public static final int w_c18=0x7f080033;
        public static final int w_c20=0x7f080034;
        public static final int w_payPass_gray=0x7f080035;
        public static final int w_payPass_graytwo=0x7f080036;
        public static final int w_payPass_red=0x7f080037;
        public static final int w_primary=0x7f080038;
        public static final int w_primary_dark=0x7f080039;
        public static final int w_dialog_red=0x7f08003a;
        public static final int w_coupon_top_txtcolor=0x7f08003b;

        public static final int calendar_active_month_bg=0x7f08008a;
        public static final int calendar_bg=0x7f08008b;
        public static final int calendar_divider=0x7f08008c;
        public static final int calendar_inactive_month_bg=0x7f08008d;
        public static final int calendar_selected_day_bg=0x7f08008e;
        public static final int calendar_text_active=0x7f080090;
        public static final int calendar_text_inactive=0x7f08008f;
        public static final int calendar_text_selected=0x7f080091;
        public static final int calendar_text_unselectable=0x7f080092;
        public static final int dimgray=0x7f080093;
        public static final int dimgrey=0x7f080094;
        public static final int floralwhite=0x7f080095;
        public static final int grey=0x7f080096;

        public static final int main_date_distance = 0x7f0800c5;

        public static final int whole_text_danhui = 0x7f0800bf;

        public static final int oc_name_color = 0x7f0800c1;
    	public static final int oc_job_color = 0x7f0800c2;

    	public static final int program_title = 0x7f0800c3;
    	public static final int item_date_time_color = 0x7f0800c6;
    	public static final int select_search_bg = 0x7f0800c8;
    	public static final int select_type_color = 0x7f0800c9;
    	public static final int blue_light = 0x7f0800d4;
    	public static final int green_light = 0x7f0800d2;
    	public static final int apply_manage = 0x7f0800bb;
    	public static final int hint_color = 0x7f0800bc;
    	public static final int hint1_color = 0x7f0800bd;
    	public static final int apply_manage_head_bg = 0x7f0800c0;

        public static final int dumpling_text_color_yellow_red = 0x7f0800d7;
        public static final int dumpling_text_color_yellow_white = 0x7f0800d8;

        public static final int calendar_bg_selector = 0x7f0800d5;
        public static final int calendar_text_selector = 0x7f0800d6;
        
        public static final int umeng_socialize_text_time = 0x7f080005;	
        public static final int umeng_socialize_text_title = 0x7f080006;	
        public static final int umeng_socialize_divider = 0x7f080004;	

        public static final int whole_text_hui = 0x7f0800be;
        public static final int select_info_color = 0x7f0800ca;
        public static final int red_light = 0x7f0800d1;
        public static final int orange_light = 0x7f0800d3;
        public static final int main_orange = 0x7f0800c7;

        public static final int push_date_login_score_color = 0x7f0800cb;
        public static final int push_date_theme_color = 0x7f0800cc;
        public static final int push_date_info_color = 0x7f0800cd;
        public static final int detail_bottom_color = 0x7f0800ce;
        public static final int detail_bottom_input_bg = 0x7f0800cf;
        
        public static final int yinhui_bg_color = 0x7f0800d0;
    }
    
}
