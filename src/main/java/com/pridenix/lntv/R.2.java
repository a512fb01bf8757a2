package com.pridenix.lntv;

public final class R {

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
