/*
 * Groups string constants by resource kind (id, color, layout, style, drawable, string) in static
 * nested classes named like the inner classes of an Android R class, so they are read as
 * ResConfig.string.gr_loginfail without any instance. Each value is the same text as its field
 * name and carries the gr_ prefix. Because the values are plain strings rather than integer ids, a
 * value that does not match a resource name is not caught at compile time. Every field is a static
 * final String set from a literal, so it is a compile-time constant that Java inlines into the
 * classes that read it; changing a value needs those classes recompiled too.
 */
package com.solsavio.sdk.base;

public class ResConfig {
    //控制参数R
    public final static class id {

        /**
         * View id names, stored as text rather than as the integer ids the platform assigns.
         */
        public static final String gr_tv_login_agreement = "gr_tv_login_agreement";

        public static final String gr_tv_bind_phone_gift_tips = "gr_tv_bind_phone_gift_tips";
        public static final String gr_iv_bind_phone_gift_tips = "gr_iv_bind_phone_gift_tips";

        /**
         * The permission dialog's two button ids are kept next to each other, as are the exit
         * dialog's at the end of this group.
         */
        public static final String gr_permission_cancel = "gr_permission_cancel";
        public static final String gr_permission_ok = "gr_permission_ok";

        public static final String gr_dialog_title_bar = "gr_dialog_title_bar";
        public static final String gr_dialog_title_bar_button_left = "gr_dialog_title_bar_button_left";

        public static final String gr_exit_sure = "gr_exit_sure";
        public static final String gr_exit_cencal = "gr_exit_cencal";

    }
    //系统相关的资源配置：色值
    public static final class color {
        /**
         * Color names only; the color values themselves are not held here.
         */
        public static final String gr_black = "gr_black";
        public static final String gr_transport = "gr_transport";
        public static final String gr_progress_text = "gr_progress_text";
    }

    public static final class layout {


        /**
         * Layout names; gr_permission_dialog pairs with the gr_permission_cancel and
         * gr_permission_ok ids above.
         */
        public static final String gr_permission_dialog = "gr_permission_dialog";

        public static final String gr_web_recharge = "gr_web_recharge";

        /**
         * The same text also appears in the drawable group; Java allows this because each nested
         * class has its own scope, and each copy names a resource of a different kind.
         */
        public static final String gr_bind_phone_gift_tips = "gr_bind_phone_gift_tips";

        public static final String gr_exit_fragment = "gr_exit_fragment";
    }

    //渐变各钟效果以及 风格样式
    public static final class style {
        /**
         * Style names for the progress dialogs and a login dialog theme.
         */
        public static final String gr_circle_progress_dialog = "gr_circle_progress_dialog";
        public static final String gr_custom_progress_dialog = "gr_custom_progress_dialog";

        public static final String gr_LoginDialog_red = "gr_LoginDialog_red";
    }

    //图片资源
    public static final class drawable {
        /**
         * Drawable names, mostly for the progress dialog: rings, backgrounds, an icon and two
         * button selectors.
         */
        public static final String gr_progress_black = "gr_progress_black";
        public static final String gr_progress_game_pad_ring = "gr_progress_game_pad_ring";
        public static final String gr_progress_black_ring = "gr_progress_black_ring";
        public static final String gr_progress_white_background = "gr_progress_white_background";
        public static final String gr_progressdialog_bg = "gr_progressdialog_bg";
        public static final String gr_red_selector = "gr_red_selector";
        public static final String gr_grey_selector = "gr_grey_selector";
        public static final String gr_progressdialog_icon = "gr_progressdialog_icon";


        /**
         * Shares its text with the layout constant of the same name; choose the constant by the
         * group matching the resource type being looked up.
         */
        public static final String gr_bind_phone_gift_tips = "gr_bind_phone_gift_tips";
        public static final String gr_bind_phone_gift_icon = "gr_bind_phone_gift_icon";
    }

    public static final class string {
        /**
         * Text resource names, grouped by feature: phone code entry, field checks, network type
         * labels, password reset, registration, limits and tips, phone binding, certification,
         * personal center, gifts and permission messages.
         */
        public static final String gr_phone_register_text = "gr_phone_register_text";
        public static final String gr_get_phone_code = "gr_get_phone_code";
        public static final String gr_sended_phone_code = "gr_sended_phone_code";
        public static final String gr_phone_not_null = "gr_phone_not_null";
        public static final String gr_phone_format_error = "gr_phone_format_error";
        public static final String gr_code_not_null = "gr_code_not_null";
        public static final String gr_verify_code_success = "gr_verify_code_success";
        public static final String gr_real_name_not_null = "gr_real_name_not_null";
        public static final String gr_idcard_not_null = "gr_idcard_not_null";
        /**
         * Length and empty checks for user name and password each have their own entry, so each
         * failed check can show a distinct message.
         */
        public static final String gr_username_not_null = "gr_username_not_null";
        public static final String gr_username_bigger_eighteen = "gr_username_bigger_eighteen";
        public static final String gr_username_lower_six = "gr_username_lower_six";
        public static final String gr_pwd_bigger_eighteen = "gr_pwd_bigger_eighteen";
        public static final String gr_pwd_lower_six = "gr_pwd_lower_six";
        /**
         * One name per network state, from wifi through 2g, 3g and 4g to none, plus a general
         * error entry.
         */
        public static final String gr_network_wifi = "gr_network_wifi";
        public static final String gr_network_2g = "gr_network_2g";
        public static final String gr_network_3g = "gr_network_3g";
        public static final String gr_network_4g = "gr_network_4g";
        public static final String gr_network_mobile = "gr_network_mobile";
        public static final String gr_network_none = "gr_network_none";
        public static final String gr_network_error = "gr_network_error";

        public static final String gr_loginfail = "gr_loginfail";

        /**
         * Password reset screen: title, mismatch and length or empty checks for the new and
         * confirm fields, then the success message.
         */
        public static final String gr_resetpwd_title = "gr_resetpwd_title";
        public static final String gr_setpwd_pwd_not_same = "gr_setpwd_pwd_not_same";
        public static final String gr_setpwd_comfirm_pwd_lower_six = "gr_setpwd_comfirm_pwd_lower_six";
        public static final String gr_setpwd_comfirm_pwd_not_null = "gr_setpwd_comfirm_pwd_not_null";
        public static final String gr_setpwd_new_pwd_lower_six = "gr_setpwd_new_pwd_lower_six";
        public static final String gr_setpwd_new_pwd_not_null = "gr_setpwd_new_pwd_not_null";
        public static final String gr_resetpwd_success = "gr_resetpwd_success";

        public static final String gr_msg_back = "gr_msg_back";
        public static final String gr_progress_wait = "gr_progress_wait";
        public static final String gr_network_error_get_fail = "gr_network_error_get_fail";
        public static final String gr_help_quit = "gr_help_quit";
        public static final String gr_init_sdk_tips = "gr_init_sdk_tips";

        /**
         * Registration screen entries, including the agreement title, accept and decline texts.
         */
        public static final String gr_register_title = "gr_register_title";
        public static final String gr_user_agreement_right = "gr_user_agreement_right";
        public static final String gr_register_agree = "gr_register_agree";
        public static final String gr_register_agreement_title = "gr_register_agreement_title";
        public static final String gr_register_agree_count = "gr_register_agree_count";
        public static final String gr_register_no = "gr_register_no";

        /**
         * Entries for real-name limits and fcm tips, with a separate title entry for the fcm limit
         * message.
         */
        public static final String gr_real_name_limt = "gr_real_name_limt";
        public static final String gr_fcm_tips_limt = "gr_fcm_tips_limt";
        public static final String gr_fcm_tips_limt_title = "gr_fcm_tips_limt_title";
        public static final String gr_fcm_tips = "gr_fcm_tips";

        /**
         * Phone binding prompt: attention line, tip text and the accept and cancel button labels.
         */
        public static final String gr_bindphone_attention = "gr_bindphone_attention";
        public static final String gr_bindphone_tips = "gr_bindphone_tips";
        public static final String gr_bindphone_now = "gr_bindphone_now";
        public static final String gr_bindphone_cancel = "gr_bindphone_cancel";

        public static final String gr_certification_now = "gr_certification_now";
        public static final String gr_certification_cancel = "gr_certification_cancel";
        public static final String gr_please_certification_now = "gr_please_certification_now";

        public static final String gr_please_input_eighteen_idcard = "gr_please_input_eighteen_idcard";

        /**
         * Personal center and account screen entries, together with gift code and ordering
         * messages.
         */
        public static final String gr_personal_center_account_title = "gr_personal_center_account_title";
        public static final String gr_personal_center_gift = "gr_personal_center_gift";
        public static final String gr_personal_center_msg = "gr_personal_center_msg";
        public static final String gr_personal_center_link = "gr_personal_center_link";
        public static final String gr_personal_center_title = "gr_personal_center_title";
        public static final String gr_save_account_to_phone = "gr_save_account_to_phone";
        public static final String gr_no_account_obtained = "gr_no_account_obtained";
        public static final String gr_error_phone_input = "gr_error_phone_input";
        public static final String gr_no_login = "gr_no_login";
        public static final String gr_forget_pwd_title = "gr_forget_pwd_title";
        public static final String gr_login_title = "gr_login_title";
        public static final String gr_error_get_gift_fail = "gr_error_get_gift_fail";
        public static final String gr_copy_code_success = "gr_copy_code_success";
        public static final String gr_gift_code = "gr_gift_code";
        public static final String gr_ordering_please_do_not_repeat = "gr_ordering_please_do_not_repeat";
        public static final String gr_gift_back = "gr_gift_back";

        public static final String gr_bind_phone_gift_tips_text = "gr_bind_phone_gift_tips_text";

        public static final String gr_coming_soon = "gr_coming_soon";
        public static final String gr_install_qq = "gr_install_qq";

        /**
         * Permission request messages: a general alert, four numbered failure texts, hint, goto
         * and setting labels, the denied and granted results, then one name for each permission
         * kind.
         */
        public static final String gr_common_permission_alert = "gr_common_permission_alert";
        public static final String gr_common_permission_fail_1 = "gr_common_permission_fail_1";
        public static final String gr_common_permission_fail_2 = "gr_common_permission_fail_2";
        public static final String gr_common_permission_fail_3 = "gr_common_permission_fail_3";
        public static final String gr_common_permission_fail_4 = "gr_common_permission_fail_4";
        public static final String gr_common_permission_hint = "gr_common_permission_hint";
        public static final String gr_common_permission_goto = "gr_common_permission_goto";
        public static final String gr_common_permission_setting = "gr_common_permission_setting";
        public static final String gr_common_permission_denied = "gr_common_permission_denied";
        public static final String gr_common_permission_granted = "gr_common_permission_granted";
        public static final String gr_common_permission_notification = "gr_common_permission_notification";
        public static final String gr_common_permission_window = "gr_common_permission_window";
        public static final String gr_common_permission_task = "gr_common_permission_task";
        public static final String gr_common_permission_storage = "gr_common_permission_storage";
        public static final String gr_common_permission_phone = "gr_common_permission_phone";
        public static final String gr_common_permission_sms = "gr_common_permission_sms";
        public static final String gr_common_permission_install = "gr_common_permission_install";
        public static final String gr_common_permission_microphone = "gr_common_permission_microphone";
        public static final String gr_common_permission_contacts = "gr_common_permission_contacts";
        public static final String gr_common_permission_location = "gr_common_permission_location";
        /**
         * Background location has its own entry apart from the general location one.
         */
        public static final String gr_common_permission_location_background = "gr_common_permission_location_background";
        public static final String gr_common_permission_call_log = "gr_common_permission_call_log";
        public static final String gr_common_permission_camera = "gr_common_permission_camera";
        public static final String gr_common_permission_sensors = "gr_common_permission_sensors";
        public static final String gr_common_permission_calendar = "gr_common_permission_calendar";
        public static final String gr_common_permission_bluetooth = "gr_common_permission_bluetooth";
        public static final String gr_common_permission_activity_recognition = "gr_common_permission_activity_recognition";
        public static final String gr_common_permission_message = "gr_common_permission_message";

    }
}
