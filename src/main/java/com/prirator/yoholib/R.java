package com.prirator.yoholib;

public final class R {

	public static final class attr {
		public static final int ptr_content = 0x7f0100ca;
		public static final int ptr_duration_to_close = 0x7f0100cd;
		public static final int ptr_duration_to_close_header = 0x7f0100ce;
		public static final int ptr_header = 0x7f0100c9;
		public static final int ptr_keep_header_when_refresh = 0x7f0100d0;
		public static final int ptr_pull_to_fresh = 0x7f0100cf;
		public static final int ptr_ratio_of_header_height_to_refresh = 0x7f0100cc;
		public static final int ptr_resistance = 0x7f0100cb;
		public static final int ptr_rotate_ani_time = 0x7f0100c8;
	}

	public static final class color {
		public static final int action_bar_background = 0x7f0e0006;
		public static final int active_finish_back = 0x7f0e0008;
		public static final int apply_driver_line = 0x7f0e0009;
		public static final int background_color = 0x7f0e000a;
		public static final int binding_input_edt = 0x7f0e0013;
		public static final int black = 0x7f0e0014;
		public static final int black_detial_bg = 0x7f0e0016;
		public static final int block_color0 = 0x7f0e0017;
		public static final int block_color1 = 0x7f0e0018;
		public static final int block_color2 = 0x7f0e0019;
		public static final int block_color3 = 0x7f0e001a;
		public static final int block_color4 = 0x7f0e001b;
		public static final int blue = 0x7f0e001c;
		public static final int bright_red = 0x7f0e0026;
		public static final int btntextcolor = 0x7f0e0028;
		public static final int button_press_color = 0x7f0e002b;
		public static final int calendar_gray = 0x7f0e002c;
		public static final int calendar_light_blue = 0x7f0e002d;
		public static final int cgray = 0x7f0e0032;
		public static final int channel_beauty = 0x7f0e0033;
		public static final int channel_fashion = 0x7f0e0034;
		public static final int channel_home = 0x7f0e0035;
		public static final int channel_itgirl = 0x7f0e0036;
		public static final int channel_lifestyle = 0x7f0e0037;
		public static final int channel_magazine = 0x7f0e0038;
		public static final int channel_snap = 0x7f0e0039;
		public static final int channel_sports = 0x7f0e003a;
		public static final int channel_video = 0x7f0e003b;
		public static final int channel_video_left = 0x7f0e003c;
		public static final int channel_viral = 0x7f0e003d;
		public static final int colorAccent = 0x7f0e003e;
		public static final int colorPDark = 0x7f0e003f;
		public static final int comment_edit_before = 0x7f0e0051;
		public static final int copy_web_site = 0x7f0e0068;
		public static final int dark_red = 0x7f0e0069;
		public static final int detial_dark_line_bg = 0x7f0e006b;
		public static final int detial_line_bg = 0x7f0e006c;
		public static final int detial_page_tip_color = 0x7f0e006d;
		public static final int dialog_focus = 0x7f0e006f;
		public static final int divide_line = 0x7f0e0075;
		public static final int divider_color_grid = 0x7f0e0077;
		public static final int driver_line_new = 0x7f0e0078;
		public static final int edit_text_color = 0x7f0e007b;
		public static final int family_txt_color = 0x7f0e0081;
		public static final int fffffffff = 0x7f0e0082;
		public static final int focus_banner_bg = 0x7f0e0083;
		public static final int focus_bottom_bg = 0x7f0e0084;
		public static final int gold = 0x7f0e0086;
		public static final int gray = 0x7f0e0089;
		public static final int gray_translucent = 0x7f0e008a;
		public static final int green = 0x7f0e008b;
		public static final int half_black = 0x7f0e0091;
		public static final int head_gray = 0x7f0e0092;
		public static final int hint_color = 0x7f0e0095;
		public static final int home_back = 0x7f0e0098;
		public static final int home_boy_background = 0x7f0e0099;
		public static final int home_boy_readed_background = 0x7f0e009a;
		public static final int home_content_background = 0x7f0e009b;
		public static final int home_content_readed_background = 0x7f0e009c;
		public static final int home_girl_background = 0x7f0e009d;
		public static final int home_girl_readed_background = 0x7f0e009e;
		public static final int home_time_text = 0x7f0e009f;
		public static final int home_title_text = 0x7f0e00a0;
		public static final int interval_line = 0x7f0e00a5;
		public static final int line_color_boy = 0x7f0e00ab;
		public static final int line_color_girl = 0x7f0e00ac;
		public static final int list_item_lable = 0x7f0e00af;
		public static final int live_scroll_bg = 0x7f0e00b0;
		public static final int login_with_other_plat_text_color = 0x7f0e00b2;
		public static final int logo_text_color = 0x7f0e00b3;
		public static final int magazine_delete_before_bg = 0x7f0e00b4;
		public static final int magazine_download_dialog_content = 0x7f0e00b5;
		public static final int magazine_download_dialog_normal = 0x7f0e00b6;
		public static final int magazine_download_dialog_select = 0x7f0e00b7;
		public static final int magazine_home_bg = 0x7f0e00b8;
		public static final int magazine_more_actionbar_bg = 0x7f0e00b9;
		public static final int magazine_tabhost_normal = 0x7f0e00ba;
		public static final int magazine_tabhost_select = 0x7f0e00bb;
		public static final int magazine_title = 0x7f0e00bc;
		public static final int main_background = 0x7f0e00bd;
		public static final int main_background_color = 0x7f0e00be;
		public static final int main_draw_item_background_color = 0x7f0e00c0;
		public static final int main_text_color = 0x7f0e00c1;
		public static final int make_sure_back = 0x7f0e00c2;
		public static final int map_input_edt = 0x7f0e00c3;
		public static final int map_list_text_color_normal = 0x7f0e00c4;
		public static final int map_list_text_color_select = 0x7f0e00c5;
		public static final int mask = 0x7f0e00c6;
		public static final int menu_item_back = 0x7f0e00cc;
		public static final int more = 0x7f0e00cf;
		public static final int multi_tag_background_color = 0x7f0e00d1;
		public static final int news_title = 0x7f0e00d2;
		public static final int orange = 0x7f0e00d4;
		public static final int page_back = 0x7f0e00d5;
		public static final int page_background = 0x7f0e00d6;
		public static final int pagetwo_title = 0x7f0e00d7;
		public static final int pic_browser_bg = 0x7f0e00d8;
		public static final int pink = 0x7f0e00d9;
		public static final int pop_gray = 0x7f0e00da;
		public static final int possible_result_points = 0x7f0e00db;
		public static final int preview_code = 0x7f0e00df;
		public static final int preview_photo_bg = 0x7f0e00e0;
		public static final int primaryDark = 0x7f0e00e1;
		public static final int push_driver_boy_and_girl = 0x7f0e00eb;
		public static final int red = 0x7f0e00ec;
		public static final int related_post_text = 0x7f0e00ed;
		public static final int result_view = 0x7f0e00ee;
		public static final int search_input_color = 0x7f0e00f2;
		public static final int search_result_num = 0x7f0e00f3;
		public static final int send_comment_bg = 0x7f0e00fb;
		public static final int send_comment_hint_color = 0x7f0e00fc;
		public static final int setting_bg = 0x7f0e00fd;
		public static final int setting_line = 0x7f0e00fe;
		public static final int setting_text_color = 0x7f0e00ff;
		public static final int silver = 0x7f0e0103;
		public static final int sliding_menu_background = 0x7f0e0104;
		public static final int sliding_menu_body_background = 0x7f0e0105;
		public static final int sliding_menu_item_down = 0x7f0e0106;
		public static final int sliding_menu_item_release = 0x7f0e0107;
		public static final int sliding_tab_line = 0x7f0e0108;
		public static final int tab_all_selected_color = 0x7f0e0110;
		public static final int tab_boy_selected_color = 0x7f0e0111;
		public static final int tab_girl_selected_color = 0x7f0e0112;
		public static final int tab_header_line = 0x7f0e0113;
		public static final int tab_normal_color = 0x7f0e0114;
		public static final int tab_strip_bg = 0x7f0e0115;
		public static final int theme = 0x7f0e0118;
		public static final int tip_dialog_display_line = 0x7f0e011a;
		public static final int title_color = 0x7f0e011b;
		public static final int title_line = 0x7f0e011c;
		public static final int toolbar_line_color = 0x7f0e011d;
		public static final int trail_common = 0x7f0e011f;
		public static final int tran_black = 0x7f0e0120;
		public static final int tran_white = 0x7f0e0121;
		public static final int transparent = 0x7f0e0123;
		public static final int trial_tab_pressed_color = 0x7f0e0124;
		public static final int viewfinder_line_jiao = 0x7f0e0126;
		public static final int viewfinder_mask = 0x7f0e0127;
		public static final int viewfinder_warning_text = 0x7f0e0128;
		public static final int white = 0x7f0e0130;
		public static final int yellow = 0x7f0e0132;
	}

	public static final class drawable {
		public static final int black_load_1 = 0x7f02007f;
		public static final int black_load_10 = 0x7f020080;
		public static final int black_load_11 = 0x7f020081;
		public static final int black_load_12 = 0x7f020082;
		public static final int black_load_13 = 0x7f020083;
		public static final int black_load_14 = 0x7f020084;
		public static final int black_load_15 = 0x7f020085;
		public static final int black_load_16 = 0x7f020086;
		public static final int black_load_17 = 0x7f020087;
		public static final int black_load_18 = 0x7f020088;
		public static final int black_load_19 = 0x7f020089;
		public static final int black_load_2 = 0x7f02008a;
		public static final int black_load_20 = 0x7f02008b;
		public static final int black_load_21 = 0x7f02008c;
		public static final int black_load_22 = 0x7f02008d;
		public static final int black_load_3 = 0x7f02008e;
		public static final int black_load_4 = 0x7f02008f;
		public static final int black_load_5 = 0x7f020090;
		public static final int black_load_6 = 0x7f020091;
		public static final int black_load_7 = 0x7f020092;
		public static final int black_load_8 = 0x7f020093;
		public static final int black_load_9 = 0x7f020094;
		public static final int load_btn_bg = 0x7f02091f;
		public static final int loading_error = 0x7f020947;
		public static final int logo_footer = 0x7f020961;
		public static final int ptr_rotate_arrow = 0x7f020a48;
	}

	public static final class id {
		public static final int load_empty = 0x7f0f0445;
		public static final int load_img = 0x7f0f0446;
		public static final int load_layout = 0x7f0f0443;
		public static final int prompt_txt = 0x7f0f044b;
		public static final int ptr_classic_header_rotate_view = 0x7f0f0284;
		public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0f0461;
		public static final int ptr_classic_header_rotate_view_header_text = 0x7f0f045f;
		public static final int ptr_classic_header_rotate_view_header_title = 0x7f0f0460;
		public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0f0462;
		public static final int reload_txt = 0x7f0f044a;
		public static final int warn_img = 0x7f0f0448;
		public static final int warn_layout = 0x7f0f0447;
		public static final int warn_txt = 0x7f0f0449;
	}

	public static final class layout {
		public static final int common_load_view = 0x7f0400bd;
		public static final int cube_ptr_classic_default_header = 0x7f0400c4;
		public static final int cube_ptr_simple_loading = 0x7f0400c6;
	}

	public static final class string {
		public static final int app_name = 0x7f080064;
		public static final int cube_ptr_hours_ago = 0x7f0802c4;
		public static final int cube_ptr_last_update = 0x7f0802c5;
		public static final int cube_ptr_minutes_ago = 0x7f0802c6;
		public static final int cube_ptr_pull_down = 0x7f0802c7;
		public static final int cube_ptr_pull_down_to_refresh = 0x7f0802c8;
		public static final int cube_ptr_refresh_complete = 0x7f0802c9;
		public static final int cube_ptr_refreshing = 0x7f0802ca;
		public static final int cube_ptr_release_to_refresh = 0x7f0802cb;
		public static final int cube_ptr_seconds_ago = 0x7f0802cc;
		public static final int network_disconnect = 0x7f08039b;
		public static final int network_error = 0x7f080196;
		public static final int network_ok = 0x7f080198;
		public static final int nodata = 0x7f0803a3;
		public static final int reload_data = 0x7f0801da;
	}

	public static final class styleable {
		public static final int[] PtrClassicHeader = { 0x7f0100c8 };
		public static final int[] PtrFrameLayout = { 0x7f0100c9, 0x7f0100ca,
				0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf,
				0x7f0100d0 };
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
		public static final int PtrFrameLayout_ptr_content = 1;
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		public static final int PtrFrameLayout_ptr_header = 0;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		public static final int PtrFrameLayout_ptr_resistance = 2;
	}
}
