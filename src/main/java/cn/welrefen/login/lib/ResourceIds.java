/*
 * Holds hard-coded Android resource IDs grouped by resource type, in the same shape as a generated
 * R class, so code can name animations, colors, dimensions, drawables, view IDs, layouts, strings
 * and styles by constant. Each value is a plain int that Android APIs take as a resource ID;
 * ImageApplication passes two Drawable values as image placeholders. Within a nested class every
 * value shares its top two bytes, 0x7f followed by one type byte per class, and differs in its low
 * sixteen bits. The constants reach the intended resources only while they equal the IDs assigned
 * in the built package.
 */
package cn.welrefen.login.lib;

/**
 * Only static nested classes of compile-time int constants; code that reads them has the values
 * inlined when it is compiled, so a changed value reaches other classes only after they are
 * recompiled.
 */
public final class ResourceIds {
	/**
	 * Animation IDs with type byte 0x04; entries need not be consecutive, as alpha at 0x0000 and
	 * loading_animation at 0x0002 show.
	 */
	public static final class Anim {
		public static final int alpha = 0x7f040000;
		public static final int loading_animation = 0x7f040002;
	}

	/**
	 * Color IDs with type byte 0x06, listed by name rather than by entry; each entry from 0x0000
	 * to 0x0020 appears exactly once across the thirty-three fields.
	 */
	public static final class Color {
		public static final int actionbar_tab_color = 0x7f060002;
		public static final int actionbar_tab_select_color = 0x7f060003;
		public static final int actionbar_title_color = 0x7f060001;
		public static final int background_tab_pressed = 0x7f060016;
		public static final int btn_selected = 0x7f060006;
		public static final int btn_unselected = 0x7f060008;
		public static final int btn_usercenter_selected = 0x7f060007;
		public static final int common_bg = 0x7f060010;
		public static final int common_black = 0x7f060012;
		public static final int common_blue = 0x7f060013;
		public static final int common_green = 0x7f06000e;
		public static final int common_grey = 0x7f06000d;
		public static final int common_red = 0x7f060011;
		public static final int common_white = 0x7f06000f;
		public static final int del_selected = 0x7f06000a;
		public static final int del_unselected = 0x7f060009;
		public static final int detail_gray = 0x7f06001b;
		public static final int dimgrey = 0x7f060019;
		public static final int floralwhite = 0x7f06001c;
		public static final int gray = 0x7f06001a;
		public static final int gray_normal = 0x7f060015;
		public static final int home_text_color = 0x7f06000c;
		public static final int light_blue = 0x7f060014;
		public static final int list_notify_text = 0x7f06001e;
		public static final int main = 0x7f060020;
		public static final int red = 0x7f06001d;
		public static final int share_color = 0x7f060017;
		public static final int tab_indicator_text_selected = 0x7f060004;
		public static final int tab_indicator_text_unselected = 0x7f060005;
		public static final int title_bg = 0x7f06001f;
		public static final int title_color = 0x7f060000;
		public static final int transparent_bg = 0x7f060018;
		public static final int usercenter_textcolor = 0x7f06000b;
	}

	/**
	 * Dimension IDs with type byte 0x07; these are IDs, not sizes, so an actual size has to be
	 * looked up through Resources, for example with getDimensionPixelSize.
	 */
	public static final class Dimen {
		public static final int actionbar_compat_button_home_width = 0x7f070002;
		public static final int actionbar_compat_button_width = 0x7f070001;
		public static final int actionbar_compat_height = 0x7f070000;
		public static final int actionbar_tab_textsize = 0x7f070003;
		public static final int common_text_size_large = 0x7f07002a;
		public static final int common_text_size_middle = 0x7f07002b;
		public static final int common_text_size_middle_2 = 0x7f07002c;
		public static final int common_text_size_small = 0x7f07002d;
		public static final int common_text_size_small_2 = 0x7f07002e;
		public static final int common_text_size_small_3 = 0x7f07002f;
		public static final int componeyregist_padding = 0x7f070029;
		public static final int detail_pic_size = 0x7f070031;
		public static final int news_context = 0x7f07001e;
		public static final int news_title = 0x7f070021;
		public static final int notify_context = 0x7f07001a;
		public static final int notify_height = 0x7f070027;
		public static final int notify_title = 0x7f070019;
		public static final int notify_width = 0x7f070026;
		public static final int page_margin_width = 0x7f070030;
		public static final int special_context = 0x7f07001f;
		public static final int status_size = 0x7f070020;
		public static final int tab_pading = 0x7f070022;
		public static final int tab_size = 0x7f070023;
		public static final int text_context = 0x7f07001c;
		public static final int text_title = 0x7f07001b;
		/**
		 * Shares its name with Id.title and Layout.title; the enclosing class keeps them apart,
		 * and each has its own value.
		 */
		public static final int title = 0x7f070017;
		public static final int user_edit_height = 0x7f070016;
		public static final int usercenter_code_margin = 0x7f070005;
		public static final int usercenter_height = 0x7f070004;
		public static final int usercenter_margin = 0x7f070006;
		public static final int usercenter_margin_left = 0x7f070007;
		public static final int usercenter_textsize = 0x7f070008;
		public static final int usercenter_user_size = 0x7f070009;
		public static final int userlogin_height = 0x7f07000a;
		public static final int userlogin_margin = 0x7f07000c;
		public static final int userlogin_textsize = 0x7f07000d;
		public static final int userlogin_width = 0x7f07000b;
		public static final int userregist_height = 0x7f07000e;
		public static final int userregist_margin = 0x7f070010;
		public static final int userregist_padding = 0x7f070011;
		public static final int userregist_textsize = 0x7f070012;
		public static final int userregist_width = 0x7f07000f;
		public static final int usersetting_height = 0x7f070013;
		public static final int usersetting_margintop = 0x7f070015;
		public static final int usersetting_width = 0x7f070014;
		public static final int video_content = 0x7f07001d;
		public static final int video_title = 0x7f070018;
		public static final int wheel_height = 0x7f070025;
		public static final int wheel_margin = 0x7f070028;
		public static final int wheel_width = 0x7f070024;
	}

	/**
	 * Drawable IDs with type byte 0x02; default_100 and head_default_bg are read by
	 * ImageApplication as stub, empty-URI and failure images for its display options.
	 */
	public static final class Drawable {
		public static final int btn_ok = 0x7f02001e;
		public static final int btn_title_left = 0x7f020024;
		public static final int btn_title_right = 0x7f020025;
		public static final int default_100 = 0x7f02002a;
		public static final int head_default_bg = 0x7f020035;
		public static final int icon_return = 0x7f02004c;
		public static final int icon_return_select = 0x7f02004d;
		public static final int icon_search = 0x7f02004e;
		public static final int icon_search_on = 0x7f02004f;
		public static final int input_frame = 0x7f02005a;
		public static final int welrefen_loading = 0x7f02005c;
		/**
		 * Twelve IDs, netload_01 to netload_12, with consecutive entries 0x0063 to 0x006e, so the
		 * n-th can be reached as netload_01 + (n - 1), e.g. n = 5 gives 0x7f020063 + 4 =
		 * 0x7f020067; that arithmetic holds only while the entries stay consecutive.
		 */
		public static final int netload_01 = 0x7f020063;
		public static final int netload_02 = 0x7f020064;
		public static final int netload_03 = 0x7f020065;
		public static final int netload_04 = 0x7f020066;
		public static final int netload_05 = 0x7f020067;
		public static final int netload_06 = 0x7f020068;
		public static final int netload_07 = 0x7f020069;
		public static final int netload_08 = 0x7f02006a;
		public static final int netload_09 = 0x7f02006b;
		public static final int netload_10 = 0x7f02006c;
		public static final int netload_11 = 0x7f02006d;
		public static final int netload_12 = 0x7f02006e;
		public static final int progress_bg = 0x7f020077;
		public static final int shape = 0x7f020086;
		public static final int shape_green = 0x7f020099;
		public static final int shape_red = 0x7f02009d;
	}

	/**
	 * IDs with type byte 0x0a, the kind passed to View.findViewById; entries run from 0x003c to
	 * 0x012d and are not contiguous.
	 */
	public static final class Id {
		public static final int bt_load = 0x7f0a00d6;
		public static final int bt_regist = 0x7f0a004c;
		public static final int btnCode = 0x7f0a0075;
		public static final int btnOK = 0x7f0a0072;
		public static final int etCode = 0x7f0a0074;
		public static final int etConfirm = 0x7f0a00dd;
		public static final int etConfirmPwd = 0x7f0a008b;
		public static final int etEmail = 0x7f0a00da;
		public static final int etMobile = 0x7f0a0042;
		public static final int etNewPwd = 0x7f0a0076;
		public static final int etOldPwd = 0x7f0a008a;
		public static final int etPassword = 0x7f0a00db;
		public static final int etRealname = 0x7f0a003f;
		/**
		 * Distinct from etPassword at 0x7f0a00db; the two names are not interchangeable.
		 */
		public static final int et_password = 0x7f0a00d5;
		public static final int et_user = 0x7f0a00d2;
		public static final int iv_splash = 0x7f0a012d;
		public static final int linearLayout1 = 0x7f0a003d;
		public static final int progress_message = 0x7f0a010d;
		/**
		 * Named like Layout.progress_view but with a different value; this one goes to view
		 * lookups, Layout.progress_view to inflation.
		 */
		public static final int progress_view = 0x7f0a010c;
		public static final int rl_code = 0x7f0a0073;
		public static final int rl_password = 0x7f0a00d3;
		public static final int rl_username = 0x7f0a00d1;
		public static final int title = 0x7f0a003c;
		public static final int title_center = 0x7f0a00ad;
		public static final int title_layout = 0x7f0a0089;
		public static final int title_left = 0x7f0a00ac;
		public static final int title_right = 0x7f0a00ae;
		public static final int tvForgetPwd = 0x7f0a00d7;
		public static final int tvTouristLogin = 0x7f0a00d8;
		public static final int tv_confirm = 0x7f0a00dc;
		public static final int tv_email = 0x7f0a00d9;
		public static final int tv_mobile = 0x7f0a0040;
		public static final int tv_password = 0x7f0a00d4;
		public static final int tv_username = 0x7f0a003e;
	}

	/**
	 * Layout IDs with type byte 0x03, for inflation or setContentView.
	 */
	public static final class Layout {
		public static final int activity_layout_forgetpwd = 0x7f03000d;
		public static final int activity_layout_modifypwd = 0x7f030014;
		public static final int activity_layout_userlogin = 0x7f03001f;
		public static final int activity_layout_userregist = 0x7f030020;
		public static final int progress_view = 0x7f030038;
		public static final int start_activity = 0x7f03003f;
		public static final int title = 0x7f030040;
	}

	/**
	 * String IDs with type byte 0x08; the fourteen fields cover each entry from 0x0000 to 0x000d
	 * once, and their text comes from Context.getString.
	 */
	public static final class StringRes {
		public static final int httpError = 0x7f080000;
		public static final int loading = 0x7f08000a;
		public static final int modify_pwd = 0x7f08000d;
		public static final int no_network = 0x7f08000b;
		public static final int timeo_out = 0x7f08000c;
		public static final int tourist_login = 0x7f080002;
		public static final int userlogin_login = 0x7f080001;
		public static final int userlogin_account = 0x7f080004;
		public static final int userlogin_regist = 0x7f080003;
		public static final int userlogin_forget_password = 0x7f080008;
		public static final int user_email = 0x7f080005;
		public static final int user_mobile = 0x7f080006;
		public static final int userlogin_password = 0x7f080007;
		public static final int userlogin_confirm = 0x7f080009;
	}

	/**
	 * Style IDs with type byte 0x09; AppBaseTheme, AppTheme and dialog take entries 0x0000 to
	 * 0x0002.
	 */
	public static final class Style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
		public static final int dialog = 0x7f090002;
	}
}
