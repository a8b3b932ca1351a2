/*
 * Looks up Android resource ids by name at runtime and stores them in static int fields, grouped
 * by resource type in nested classes that mirror the layout of a generated R class. init is the
 * only code here: it takes a Context, calls Resources.getIdentifier for each name under that
 * Context's package, and writes each result into the matching nested-class field. The nested
 * classes hold only data, and other code reads their fields after init has run. Until then every
 * field keeps Java's default of 0, and a name missing from the package also gives 0, which Android
 * treats as no resource.
 */
package com.solsavio.gamesdk.base;

import android.content.Context;
import android.content.res.Resources;

/**
 * 变量初始化了资源id 
 */
public final class GRR {
	
	/**
	 * These strings are passed as the defType argument of getIdentifier, so each must match an
	 * Android resource type name exactly, for example "string" for entries under values strings.
	 * They are static but not final, so reassigning one would change every later lookup that uses
	 * it.
	 */
	private static String styleType = "style";
	private static String stringType = "string";
	private static String colorType = "color";
	private static String layoutType = "layout";
	private static String idType = "id";
	private static String attrType = "attr";
	private static String dimenType = "dimen";
	private static String animType = "anim";
	private static String drawableType = "drawable";
	private static String stringArrayType = "array";
	
	
	/**
	 * Must be called before any field below is read, because none of them has an initializer and
	 * each reads 0 until this runs. Each call overwrites every assigned field again with the ids
	 * found for the given Context, so a second call with a Context of a different package replaces
	 * the earlier results. There is no synchronization, so fields written here are plain static
	 * writes.
	 */
	public static void init(Context context){
		
		// The Resources object is taken once and reused for every lookup below.
		Resources r = context.getResources();
		// Lookups use the Context's package name rather than this class's Java package, so a
		// resource is found only if it is built into the resource table under that package name.
		String pkName = context.getPackageName();
		
		//字符串资源
				string.solsavio_fcm_title = r.getIdentifier("solsavio_fcm_title", stringType, pkName);
				// Every line in this block follows the same pattern: the resource name passed to
				// getIdentifier is the field name itself, with the type fixed to "string". For
				// example, solsavio_account_input_hint is looked up as a string named
				// solsavio_account_input_hint; if the package has none, the field becomes 0, and
				// passing 0 to a call such as getString throws Resources.NotFoundException.
				string.solsavio_account_input_hint = r.getIdentifier("solsavio_account_input_hint", stringType, pkName);
				string.solsavio_solsavioAcount_check = r.getIdentifier("solsavio_solsavioAcount_check", stringType, pkName);
				string.solsavio_account_login_button_left = r.getIdentifier("solsavio_account_login_button_left", stringType, pkName);
				string.solsavio_account_login_tip_forget_password = r.getIdentifier("solsavio_account_login_tip_forget_password", stringType, pkName);
				string.solsavio_progress_wait = r.getIdentifier("solsavio_progress_wait", stringType, pkName);
				string.solsavio_account_login_title = r.getIdentifier("solsavio_account_login_title", stringType, pkName);
				string.solsavio_is_logining = r.getIdentifier("solsavio_is_logining", stringType, pkName);
				string.solsavio_activity_relogin = r.getIdentifier("solsavio_activity_relogin", stringType, pkName);
				string.solsavio_password_null = r.getIdentifier("solsavio_password_null", stringType, pkName);
				string.solsavio_set_password_password = r.getIdentifier("solsavio_set_password_password", stringType, pkName);
				string.solsavio_set_password_password_hint = r.getIdentifier("solsavio_set_password_password_hint", stringType, pkName);
				string.solsavio_password_input_hint = r.getIdentifier("solsavio_password_input_hint", stringType, pkName);
				string.solsavio_remote_call_failed = r.getIdentifier("solsavio_remote_call_failed", stringType, pkName);
				string.solsavio_img_desc = r.getIdentifier("solsavio_img_desc", stringType, pkName);
				string.solsavio_network_error = r.getIdentifier("solsavio_network_error", stringType, pkName);
				string.solsavio_error_input = r.getIdentifier("solsavio_error_input", stringType, pkName);
				string.solsavio_no_login = r.getIdentifier("solsavio_no_login", stringType, pkName);
				string.solsavio_is_loading = r.getIdentifier("solsavio_is_loading", stringType, pkName);
				string.solsavio_is_checking = r.getIdentifier("solsavio_is_checking", stringType, pkName);
				string.solsavio_loginfail = r.getIdentifier("solsavio_loginfail", stringType, pkName);
				string.solsavio_register_account = r.getIdentifier("solsavio_register_account", stringType, pkName);
				string.solsavio_register_account_prompt = r.getIdentifier("solsavio_register_account_prompt", stringType, pkName);
				string.solsavio_register_success = r.getIdentifier("solsavio_register_success", stringType, pkName);
				string.solsavio_register_password = r.getIdentifier("solsavio_register_password", stringType, pkName);
				string.solsavio_show_cancel = r.getIdentifier("solsavio_show_cancel", stringType, pkName);
				string.solsavio_show_ensure = r.getIdentifier("solsavio_show_ensure", stringType, pkName);
				string.solsavio_title_back = r.getIdentifier("solsavio_title_back", stringType, pkName);
				string.solsavio_title_exit = r.getIdentifier("solsavio_title_exit", stringType, pkName);
				string.solsavio_register_text = r.getIdentifier("solsavio_register_text", stringType, pkName);
				string.solsavio_is_registering = r.getIdentifier("solsavio_is_registering", stringType, pkName);
				string.solsavio_register_already_exist = r.getIdentifier("solsavio_register_already_exist", stringType, pkName);
				string.solsavio_input_form_error = r.getIdentifier("solsavio_input_form_error", stringType, pkName);
				string.solsavio_unknown_error = r.getIdentifier("solsavio_unknown_error", stringType, pkName);
				string.solsavio_important_update = r.getIdentifier("solsavio_important_update", stringType, pkName);
				// The plain and "_2" variants are separate string resources with separate ids, so
				// they can hold different text; one does not fall back to the other when missing.
				string.solsavio_version_force_normal_2 = r.getIdentifier("solsavio_version_force_normal_2", stringType, pkName);
				string.solsavio_version_force_normal = r.getIdentifier("solsavio_version_force_normal", stringType, pkName);
				string.solsavio_version_intro_normal_2 = r.getIdentifier("solsavio_version_intro_normal_2", stringType, pkName);
				string.solsavio_version_intro_normal = r.getIdentifier("solsavio_version_intro_normal", stringType, pkName);
				string.solsavio_update_tip = r.getIdentifier("solsavio_update_tip", stringType, pkName);
				string.solsavio_update_not_wifi_tip = r.getIdentifier("solsavio_update_not_wifi_tip", stringType, pkName);
				string.solsavio_update_now = r.getIdentifier("solsavio_update_now", stringType, pkName);
				string.solsavio_cancel = r.getIdentifier("solsavio_cancel", stringType, pkName);
				// The three numbered progress strings are looked up one by one; a missing one
				// yields 0 without affecting the other two.
				string.solsavio_app_download_progress_1 = r.getIdentifier("solsavio_app_download_progress_1", stringType, pkName);
				string.solsavio_app_download_progress_2 = r.getIdentifier("solsavio_app_download_progress_2", stringType, pkName);
				string.solsavio_app_download_progress_3 = r.getIdentifier("solsavio_app_download_progress_3", stringType, pkName);
				string.solsavio_version_update_download_percent = r.getIdentifier("solsavio_version_update_download_percent", stringType, pkName);
				string.solsavio_downapp_finish_instant = r.getIdentifier("solsavio_downapp_finish_instant", stringType, pkName);
				string.solsavio_downapp_install_confirm_title = r.getIdentifier("solsavio_downapp_install_confirm_title", stringType, pkName);
				string.solsavio_instant = r.getIdentifier("solsavio_instant", stringType, pkName);
				string.solsavio_version_update_loaded = r.getIdentifier("solsavio_version_update_loaded", stringType, pkName);
				string.solsavio_version_update_loading = r.getIdentifier("solsavio_version_update_loading", stringType, pkName);
				string.solsavio_version_download_progress = r.getIdentifier("solsavio_version_download_progress", stringType, pkName);
				string.solsavio_version_download_progress_2 = r.getIdentifier("solsavio_version_download_progress_2", stringType, pkName);
				string.solsavio_alipay_fail = r.getIdentifier("solsavio_alipay_fail", stringType, pkName);
				string.solsavio_pay_mobile = r.getIdentifier("solsavio_pay_mobile", stringType, pkName);
				string.solsavio_pay_unicom = r.getIdentifier("solsavio_pay_unicom", stringType, pkName);
				string.solsavio_pay_telcom = r.getIdentifier("solsavio_pay_telcom", stringType, pkName);
				string.solsavio_pay_jcard = r.getIdentifier("solsavio_pay_jcard", stringType, pkName);
				string.solsavio_error_parameters = r.getIdentifier("solsavio_error_parameters", stringType, pkName);
				string.solsavio_forget_password = r.getIdentifier("solsavio_forget_password", stringType, pkName);
				string.solsavio_personal_center_title = r.getIdentifier("solsavio_personal_center_title", stringType, pkName);
				string.solsavio_personal_center_account = r.getIdentifier("solsavio_personal_center_account", stringType, pkName);
				string.solsavio_personal_center_bindphone = r.getIdentifier("solsavio_personal_center_bindphone", stringType, pkName);
				string.solsavio_personal_center_bindphone_no = r.getIdentifier("solsavio_personal_center_bindphone_no", stringType, pkName);
				string.solsavio_personal_center_changepwd = r.getIdentifier("solsavio_personal_center_changepwd", stringType, pkName);
				string.solsavio_changepwd_title = r.getIdentifier("solsavio_changepwd_title", stringType, pkName);
				string.solsavio_resetpwd_title = r.getIdentifier("solsavio_resetpwd_title", stringType, pkName);
				string.solsavio_logout_account = r.getIdentifier("solsavio_logout_account", stringType, pkName);
				string.solsavio_personal_center_bind_no = r.getIdentifier("solsavio_personal_center_bind_no", stringType, pkName);
				string.solsavio_personal_center_bindemail = r.getIdentifier("solsavio_personal_center_bindemail", stringType, pkName);
				string.solsavio_personal_center_persondata = r.getIdentifier("solsavio_personal_center_persondata", stringType, pkName);
				string.solsavio_personal_center_link = r.getIdentifier("solsavio_personal_center_link", stringType, pkName);
				string.solsavio_personal_center_gift = r.getIdentifier("solsavio_personal_center_gift", stringType, pkName);
				string.solsavio_personal_center_msg = r.getIdentifier("solsavio_personal_center_msg", stringType, pkName);
				string.solsavio_personal_center_homepage = r.getIdentifier("solsavio_personal_center_homepage", stringType, pkName);
				// Unlike its neighbours, this name carries no solsavio_ prefix, so it resolves to
				// whatever string named app_name the package defines.
				string.app_name = r.getIdentifier("app_name", stringType, pkName);
				
				// The network strings are assigned in a different order from their declarations in
				// the string class; the order of assignment has no effect, because each line
				// writes only its own field.
				string.solsavio_network_none = r.getIdentifier("solsavio_network_none", stringType, pkName);
				string.solsavio_network_wifi = r.getIdentifier("solsavio_network_wifi", stringType, pkName);
				string.solsavio_network_2g = r.getIdentifier("solsavio_network_2g", stringType, pkName);
				string.solsavio_network_3g = r.getIdentifier("solsavio_network_3g", stringType, pkName);
				string.solsavio_network_4g = r.getIdentifier("solsavio_network_4g", stringType, pkName);
				string.solsavio_network_mobile = r.getIdentifier("solsavio_network_mobile", stringType, pkName);
				// These two are the last string lookups; any string field declared in the string
				// class but not assigned in this block stays 0 after init.
				string.solsavio_limit_input_password_str = r.getIdentifier("solsavio_limit_input_password_str", stringType, pkName);
				string.solsavio_limit_input_num = r.getIdentifier("solsavio_limit_input_num", stringType, pkName);
				
		        //主题
				style.solsavio_AppTheme = r.getIdentifier("solsavio_AppTheme", styleType, pkName);
				// Style ids are looked up with type "style", so each name must be a style defined
				// in the package's values resources.
				style.solsavio_LoginDialog = r.getIdentifier("solsavio_LoginDialog", styleType, pkName);
				style.solsavio_LoginDialog_red = r.getIdentifier("solsavio_LoginDialog_red", styleType, pkName);
				style.solsavio_TipDialog = r.getIdentifier("solsavio_TipDialog", styleType, pkName);
				// Although these names describe window animations, they are resolved as style
				// resources, not anim resources, because styleType is passed here.
				style.solsavio_dialogWindowAnim = r.getIdentifier("solsavio_dialogWindowAnim", styleType, pkName);
				style.solsavio_MenuLeftWindowAnim = r.getIdentifier("solsavio_MenuLeftWindowAnim", styleType, pkName);
				style.solsavio_MenuRightWindowAnim = r.getIdentifier("solsavio_MenuRightWindowAnim", styleType, pkName);
				style.solsavio_login_input_area = r.getIdentifier("solsavio_login_input_area", styleType, pkName);
				style.solsavio_pay_choice_view_style = r.getIdentifier("solsavio_pay_choice_view_style", styleType, pkName);
				style.solsavio_title_text_style = r.getIdentifier("solsavio_title_text_style", styleType, pkName);
				style.solsavio_title_btn_text_style = r.getIdentifier("solsavio_title_btn_text_style", styleType, pkName);
				style.solsavio_content_text_style = r.getIdentifier("solsavio_content_text_style", styleType, pkName);
				style.solsavio_pay_text_clause = r.getIdentifier("solsavio_pay_text_clause", styleType, pkName);
				style.solsavio_option_edittext_style = r.getIdentifier("solsavio_option_edittext_style", styleType, pkName);
				style.solsavio_option_textview_style = r.getIdentifier("solsavio_option_textview_style", styleType, pkName);
				style.solsavio_option_margin_style = r.getIdentifier("solsavio_option_margin_style", styleType, pkName);
				style.solsavio_option_item_margin_style = r.getIdentifier("solsavio_option_item_margin_style", styleType, pkName);
				style.solsavio_textview_0 = r.getIdentifier("solsavio_textview_0", styleType, pkName);
				style.solsavio_popwindow_anim_style = r.getIdentifier("solsavio_popwindow_anim_style", styleType, pkName);
				
				//自定义属性
				attr.solsavio_corner_radius = r.getIdentifier("solsavio_corner_radius", attrType, pkName);
				// Attribute ids come back as attr resource ids; these are the ids used when
				// reading custom attributes from a styled attribute set, not the attribute values
				// themselves.
				attr. solsavio_custom_background= r.getIdentifier("solsavio_custom_background", attrType, pkName);
				
				//动画资源
				anim.solsavio_login_anim = r.getIdentifier("solsavio_login_anim", animType, pkName);
				
				// 颜色
				color.solsavio_white = r.getIdentifier("solsavio_white", colorType, pkName);
				// Color lookups return the id of the color resource, not the ARGB value; callers
				// still need to pass the id to a Resources or Context call to get the actual
				// color.
				color.solsavio_black = r.getIdentifier("solsavio_black", colorType, pkName);
				color.solsavio_progress_text = r.getIdentifier("solsavio_progress_text", colorType, pkName);
				color.solsavio_blue = r.getIdentifier("solsavio_blue", colorType, pkName);
				color.solsavio_orange = r.getIdentifier("solsavio_orange", colorType, pkName);
				
				// Dimension ids are resolved the same way; the returned int is a resource id, and
				// the size in pixels is read later through Resources, which applies the device
				// density.
				dimen.solsavio_margin_size = r.getIdentifier("solsavio_margin_size", dimenType, pkName);
				dimen.solsavio_option_item_marginLeft = r.getIdentifier("solsavio_option_item_marginLeft", dimenType, pkName);
				dimen.solsavio_register_agreement_text_size = r.getIdentifier("solsavio_register_agreement_text_size", dimenType, pkName);
				dimen.solsavio_portrait_add_text_size = r.getIdentifier("solsavio_portrait_add_text_size", dimenType, pkName);
				dimen.solsavio_option_margin_top = r.getIdentifier("solsavio_option_margin_top", dimenType, pkName);
				// The two ripple dimensions are looked up by the same pattern; a 0 here means the
				// package has no dimen of that name.
				dimen.solsavio_rippleStrokeWidth = r.getIdentifier("solsavio_rippleStrokeWidth", dimenType, pkName);
				dimen.solsavio_rippleRadius = r.getIdentifier("solsavio_rippleRadius", dimenType, pkName);

				// Layout ids are for inflating whole layout files, unlike the id block below,
				// which names single views inside a layout.
				layout.solsavio_pay_frame_solsavio = r.getIdentifier("solsavio_pay_frame_solsavio", layoutType, pkName);
				// The same name solsavio_black is also looked up as a color above; because the
				// type argument differs, the two lookups return different ids stored in different
				// nested classes.
				layout.solsavio_black = r.getIdentifier("solsavio_black", layoutType, pkName);
		        layout.solsavio_title_bar = r.getIdentifier("solsavio_title_bar", layoutType, pkName);
		        layout.solsavio_pay_intercept = r.getIdentifier("solsavio_pay_intercept", layoutType, pkName);
		        layout.solsavio_red_packet = r.getIdentifier("solsavio_red_packet", layoutType, pkName);
				// View ids are looked up with type "id"; they match views declared with that id in
				// any layout file of the package, and they are usually valid only after the layout
				// containing them has been inflated.
				id.solsavio_web_load_progress= r.getIdentifier("solsavio_web_load_progress", idType, pkName);
				id.solsavio_game_error_layout = r.getIdentifier("solsavio_game_error_layout", idType, pkName);
				id.solsavio_error_desc = r.getIdentifier("gr_error_desc", idType, pkName);
				id.solsavio_pay_sdkversion = r.getIdentifier("solsavio_pay_sdkversion", idType, pkName);
				// The three discount ids and the three plain layout ids further down are separate
				// lookups, so each pair of names must exist on its own.
				id.solsavio_pay_solsavio_layout_wechat_discount = r.getIdentifier("solsavio_pay_solsavio_layout_wechat_discount", idType, pkName);
				id.solsavio_pay_solsavio_layout_alipay_discount = r.getIdentifier("solsavio_pay_solsavio_layout_alipay_discount", idType, pkName);
				id.solsavio_pay_solsavio_layout_upmp_discount = r.getIdentifier("solsavio_pay_solsavio_layout_upmp_discount", idType, pkName);
				id.solsavio_pay_code_pic = r.getIdentifier("solsavio_pay_code_pic", idType, pkName);
				id.solsavio_pay_code_money = r.getIdentifier("solsavio_pay_code_money", idType, pkName);
				id.solsavio_pay_code_complete = r.getIdentifier("solsavio_pay_code_complete", idType, pkName);
				id.solsavio_webview_online_service = r.getIdentifier("solsavio_webview_online_service", idType, pkName);
				// These two ids have a doubled solsavio_ prefix in both the field name and the
				// looked-up name, so the resource itself must carry the doubled prefix too.
				id.solsavio_solsavio_dialog_title_bar_titletext = r.getIdentifier("solsavio_solsavio_dialog_title_bar_titletext", idType, pkName);
				id.solsavio_solsavio_dialog_title_bar_button_close = r.getIdentifier("solsavio_solsavio_dialog_title_bar_button_close", idType, pkName);
				id.solsavio_pay_solsavio_layout_wechat = r.getIdentifier("solsavio_pay_solsavio_layout_wechat", idType, pkName);
				id.solsavio_pay_solsavio_layout_alipay = r.getIdentifier("solsavio_pay_solsavio_layout_alipay", idType, pkName);
				id.solsavio_pay_solsavio_layout_upmp = r.getIdentifier("solsavio_pay_solsavio_layout_upmp", idType, pkName);
				id.solsavio_pay_paymoney_solsavio = r.getIdentifier("solsavio_pay_paymoney_solsavio", idType, pkName);
				id.solsavio_pay_gamename_solsavio = r.getIdentifier("solsavio_pay_gamename_solsavio", idType, pkName);
				id.solsavio_pay_rolename_solsavio = r.getIdentifier("solsavio_pay_rolename_solsavio", idType, pkName);
				// The last lookup of init; no value is returned, and callers get results only by
				// reading the static fields.
				id.solsavio_pay_solsavio_kf_phone = r.getIdentifier("solsavio_pay_solsavio_kf_phone", idType, pkName);
				
	}
	
	/**
	 * Holds ids for custom view attributes; like every nested class here it has only mutable
	 * static ints that init fills.
	 */
	public static final class attr {  
		public static int solsavio_corner_radius;
		public static int solsavio_custom_background;
	}
	
	/**
	 * Only one anim id is kept, and it is resolved with type "anim", so it must be an animation
	 * resource file rather than a style.
	 */
	public static final class anim {
		public static int solsavio_login_anim;
	}
	
	/**
	 * Style ids for themes, dialogs and text appearances; all are 0 until init has run and stay 0
	 * for any name the package lacks.
	 */
	public static final class style {
		public static int solsavio_AppTheme;
		public static int solsavio_LoginDialog;
		public static int solsavio_LoginDialog_red;
		public static int solsavio_TipDialog;
		public static int solsavio_dialogWindowAnim;
		public static int solsavio_MenuLeftWindowAnim;
		public static int solsavio_MenuRightWindowAnim;
		public static int solsavio_login_input_area;
		public static int solsavio_pay_choice_view_style;
		public static int solsavio_title_text_style;
		public static int solsavio_title_btn_text_style;
		public static int solsavio_content_text_style;
		public static int solsavio_pay_text_clause;
		public static int solsavio_option_edittext_style;
		public static int solsavio_option_textview_style;
		public static int solsavio_option_margin_style;
		public static int solsavio_option_item_margin_style;
		public static int solsavio_textview_0;
		public static int solsavio_popwindow_anim_style;
	}
	/**
	 * 字符串资源id
	 */
	public static final class string {
		/**
		 * These fields are plain static ints, not compile-time constants, so they cannot be used
		 * as case labels in a switch statement, unlike the final fields of a generated R class.
		 */
		public static int solsavio_fcm_title;
		public static int solsavio_account_input_hint;
		public static int solsavio_solsavioAcount_check;
		public static int solsavio_account_login_button_left;
		public static int solsavio_account_login_tip_forget_password;
		public static int solsavio_progress_wait;
		public static int solsavio_account_login_title;
		public static int solsavio_is_logining;
		public static int solsavio_activity_relogin;
		public static int solsavio_password_null;
		public static int solsavio_set_password_password;
		/**
		 * Read this field only after confirming its value is non-zero, as any string id may be 0
		 * when no matching resource exists.
		 */
		public static int solsavio_set_password_password_again;
		public static int solsavio_set_password_password_hint;
		public static int solsavio_password_input_hint;
		public static int solsavio_remote_call_failed;
		public static int solsavio_img_desc;
		public static int solsavio_network_error;
		public static int solsavio_error_input;
		public static int solsavio_no_login;
		public static int solsavio_is_loading;
		public static int solsavio_is_checking;
		public static int solsavio_loginfail;
		public static int solsavio_register_account;
		public static int solsavio_register_account_prompt;
		public static int solsavio_register_success;
		public static int solsavio_register_password;
		public static int solsavio_show_cancel;
		public static int solsavio_show_ensure;
		public static int solsavio_title_back;
		public static int solsavio_title_exit;
		public static int solsavio_register_text;
		public static int solsavio_is_registering;
		public static int solsavio_register_already_exist;
		public static int solsavio_input_form_error;
		public static int solsavio_unknown_error;
		public static int solsavio_important_update;
		public static int solsavio_version_force_normal_2;
		public static int solsavio_version_force_normal;
		public static int solsavio_version_intro_normal_2;
		public static int solsavio_version_intro_normal;
		public static int solsavio_update_tip;
		public static int solsavio_update_not_wifi_tip;
		public static int solsavio_update_now;
		public static int solsavio_cancel;
		public static int solsavio_app_download_progress_1;
		public static int solsavio_app_download_progress_2;
		public static int solsavio_app_download_progress_3;
		public static int solsavio_version_update_download_percent;
		public static int solsavio_downapp_finish_instant;
		public static int solsavio_downapp_install_confirm_title;
		public static int solsavio_instant;
		public static int solsavio_version_update_loaded;
		public static int solsavio_version_update_loading;
		public static int solsavio_version_download_progress;
		public static int solsavio_version_download_progress_2;
		public static int solsavio_alipay_fail;
		public static int solsavio_pay_mobile;
		public static int solsavio_pay_unicom;
		public static int solsavio_pay_telcom;
		public static int solsavio_pay_jcard;
		public static int solsavio_error_parameters;
		public static int solsavio_forget_password;
		public static int solsavio_personal_center_title;
		public static int solsavio_personal_center_account;
		public static int solsavio_personal_center_bindphone;
		public static int solsavio_personal_center_bindphone_no;
		public static int solsavio_personal_center_changepwd;
		public static int solsavio_changepwd_title;
		public static int solsavio_resetpwd_title;
		public static int solsavio_logout_account;
		public static int solsavio_personal_center_bind_no;
		public static int solsavio_personal_center_bindemail;
		public static int solsavio_personal_center_persondata;
		public static int solsavio_personal_center_link;
		public static int solsavio_personal_center_gift;
		public static int solsavio_personal_center_msg;
		public static int solsavio_personal_center_homepage;
		/**
		 * Filled from the unprefixed app_name lookup in init.
		 */
		public static int app_name;
		/**
		 * The network type strings are declared in a different order from init; the order here has
		 * no effect on their values.
		 */
		public static int solsavio_network_wifi;
		public static int solsavio_network_2g;
		public static int solsavio_network_3g;
		public static int solsavio_network_4g;
		public static int solsavio_network_mobile;
		public static int solsavio_network_none;
		public static int solsavio_limit_input_password_str;
		public static int solsavio_limit_input_num;
	}
	
	/**
	 * Layout ids used for inflating whole screens or views; 0 means the named layout file was not
	 * found in the package.
	 */
	public static final class layout {
		public static int solsavio_pay_frame_solsavio;
		public static int solsavio_black;
		public static int solsavio_title_bar;
		public static int solsavio_pay_intercept;
		public static int solsavio_red_packet;
	}
	
	/**
	 * View ids within inflated layouts; a findViewById call with 0 finds no view and returns null.
	 */
	public static final class id {
		public static int solsavio_web_load_progress;
		public static int solsavio_game_error_layout;
		public static int solsavio_error_desc;
		public static int solsavio_pay_sdkversion;
		public static int solsavio_pay_solsavio_layout_wechat_discount;
		public static int solsavio_pay_solsavio_layout_alipay_discount;
		public static int solsavio_pay_solsavio_layout_upmp_discount;
		public static int solsavio_pay_code_pic;
		public static int solsavio_pay_code_money;
		public static int solsavio_pay_code_complete;
		public static int solsavio_webview_online_service;
		public static int solsavio_solsavio_dialog_title_bar_titletext;
		public static int solsavio_solsavio_dialog_title_bar_button_close;
		public static int solsavio_pay_solsavio_layout_wechat;
		public static int solsavio_pay_solsavio_layout_alipay;
		public static int solsavio_pay_solsavio_layout_upmp;
		public static int solsavio_pay_paymoney_solsavio;
		public static int solsavio_pay_gamename_solsavio;
		public static int solsavio_pay_rolename_solsavio;
		public static int solsavio_pay_solsavio_kf_phone;
	}
	
	/**
	 * Color resource ids; solsavio_black here is a different value from layout.solsavio_black,
	 * since each comes from a lookup with its own type.
	 */
	public static final class color {
		public static int solsavio_white;
		public static int solsavio_black;
		public static int solsavio_progress_text;
		public static int solsavio_blue;
		public static int solsavio_orange;
	}
	
	/**
	 * Dimension resource ids; the name case, as in solsavio_option_item_marginLeft, must match the
	 * resource name exactly, since getIdentifier compares names as given.
	 */
	public static final class dimen {
		public static int solsavio_margin_size;
		public static int solsavio_option_item_marginLeft;
		public static int solsavio_register_agreement_text_size;
		public static int solsavio_portrait_add_text_size;
		public static int solsavio_option_margin_top;
		public static int solsavio_rippleStrokeWidth;
		public static int solsavio_rippleRadius;
	}
	
}
