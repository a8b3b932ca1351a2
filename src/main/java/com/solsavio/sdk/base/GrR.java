/*
 * Resolves the host app's resources by name at run time and keeps their integer IDs in static
 * fields, grouped into nested holder classes by resource type in the style of a generated R class.
 * init reads the Context's Resources and package name once, then calls getIdentifier for each
 * field with a literal name and one of the private type strings. Until init has run, every holder
 * field reads 0, so init has to run before any code that uses the IDs. The styleable array copies
 * two attr IDs at the moment that class is first initialized, which adds a second ordering rule on
 * top of that.
 */
package com.solsavio.sdk.base;

import android.content.Context;
import android.content.res.Resources;

/**
 * Only static members are declared, so callers reach an ID as GrR.<type>.<name>, for example
 * GrR.layout.gr_login. Because the class is final it cannot be subclassed to add further groups.
 */
public final class GrR {

    /**
     * Precondition: context must be non-null, or the first statement throws a NullPointerException
     * before any field is written. Each assignment is independent. When a name is not found,
     * getIdentifier returns 0 and the method simply carries on, so one absent resource never stops
     * the others from resolving. A second call with a Context of the same package computes the
     * same IDs and writes them again, so calling it twice does no harm.
     */
    public static void init(Context context) {

        // This single Resources object serves every lookup in the method. Because it comes from
        // the Context that is passed in, the IDs reflect the resource table that belongs to that
        // Context.
        Resources resources= context.getResources();

        // This value is the defPackage argument of every getIdentifier call. A bare name such as
        // "gr_login" with type "layout" is therefore resolved as <package>:layout/gr_login. The
        // SDK's resources have to be packaged into the app under this package name, or every
        // lookup returns 0.
        String grPackageName= context.getPackageName();


        // Every assignment in this method follows this pattern: a name, a type string and the
        // package go in, and an int ID comes out. A valid resource ID is never 0, so 0 always
        // means "not found". For example, if no string named gr_img_desc exists, the field stays 0
        // and a later getString(GrR.string.gr_img_desc) throws Resources.NotFoundException; it
        // does not return empty text.
        string.gr_img_desc                          = resources.getIdentifier("gr_img_desc",stringType,grPackageName);
        // The same name, gr_network_error, is looked up again further down with layoutType.
        // getIdentifier keeps names separate per type, so string.gr_network_error and
        // layout.gr_network_error receive two different IDs and neither assignment affects the
        // other.
        string.gr_network_error                     = resources.getIdentifier("gr_network_error",stringType,grPackageName);
        string.gr_input_form_error                  = resources.getIdentifier("gr_input_form_error",stringType,grPackageName);
        string.gr_is_logining                       = resources.getIdentifier("gr_is_logining",stringType,grPackageName);
        string.gr_register_success						= resources.getIdentifier("gr_register_success",stringType,grPackageName);
        string.gr_is_registering                    = resources.getIdentifier("gr_is_registering",stringType,grPackageName);
        // The name is a plain string literal, so the compiler cannot check it. A typo here, or a
        // renamed resource, shows up only at run time as a 0 ID. With a generated R constant the
        // same mistake would fail the build.
        string.gr_error_parameters                  = resources.getIdentifier("gr_error_parameters",stringType,grPackageName);
        string.gr_password_null                     = resources.getIdentifier("gr_password_null",stringType,grPackageName);
        string.gr_grAcount_check                    = resources.getIdentifier("gr_grAcount_check",stringType,grPackageName);
        string.gr_error_input                       = resources.getIdentifier("gr_error_input",stringType,grPackageName);
        // Nothing outside this method fills these fields. Adding a string therefore needs two
        // edits that must agree: a new field in the string holder class and a matching assignment
        // in this block.
        string.gr_progress_wait                     = resources.getIdentifier("gr_progress_wait",stringType,grPackageName);
        string.gr_fcm_title                         = resources.getIdentifier("gr_fcm_title",stringType,grPackageName);
        string.gr_changepwd_title                   = resources.getIdentifier("gr_changepwd_title",stringType,grPackageName);
        string.gr_personal_center_bindphone         = resources.getIdentifier("gr_personal_center_bindphone",stringType,grPackageName);
        string.gr_phoneandqq                        = resources.getIdentifier("gr_phoneandqq",stringType,grPackageName);
        string.gr_show_cancel                       = resources.getIdentifier("gr_show_cancel",stringType,grPackageName);
        string.gr_show_ensure                       = resources.getIdentifier("gr_show_ensure",stringType,grPackageName);
        string.gr_title_back                        = resources.getIdentifier("gr_title_back",stringType,grPackageName);
        string.gr_title_help                        = resources.getIdentifier("gr_title_help",stringType,grPackageName);
        string.gr_title_exit                        = resources.getIdentifier("gr_title_exit",stringType,grPackageName);
        string.gr_important_update                  = resources.getIdentifier("gr_important_update",stringType,grPackageName);
        // The _2 names are looked up with the suffix included, so each resolves to a different
        // string from its unsuffixed partner on the next line. The order of the two lines has no
        // effect, because no lookup reads another field.
        string.gr_version_force_normal_2            = resources.getIdentifier("gr_version_force_normal_2",stringType,grPackageName);
        string.gr_version_force_normal              = resources.getIdentifier("gr_version_force_normal",stringType,grPackageName);
        string.gr_version_intro_normal_2            = resources.getIdentifier("gr_version_intro_normal_2",stringType,grPackageName);
        string.gr_version_intro_normal              = resources.getIdentifier("gr_version_intro_normal",stringType,grPackageName);
        string.gr_update_tip                        = resources.getIdentifier("gr_update_tip",stringType,grPackageName);
        string.gr_update_now                        = resources.getIdentifier("gr_update_now",stringType,grPackageName);
        string.gr_cancel                            = resources.getIdentifier("gr_cancel",stringType,grPackageName);
        // The three numbered download-progress strings are resolved separately. If the package
        // defines only some of them, those hold valid IDs while the rest read 0, so callers cannot
        // assume the three succeed or fail together.
        string.gr_app_download_progress_1           = resources.getIdentifier("gr_app_download_progress_1",stringType,grPackageName);
        string.gr_app_download_progress_2           = resources.getIdentifier("gr_app_download_progress_2",stringType,grPackageName);
        string.gr_app_download_progress_3           = resources.getIdentifier("gr_app_download_progress_3",stringType,grPackageName);
        // Only the ID is stored here. The text, and any format arguments it may take, are applied
        // later by whoever reads the string through Resources.
        string.gr_version_update_download_percent   = resources.getIdentifier("gr_version_update_download_percent",stringType,grPackageName);
        string.gr_downapp_finish_instant            = resources.getIdentifier("gr_downapp_finish_instant",stringType,grPackageName);
        string.gr_downapp_install_confirm_title     = resources.getIdentifier("gr_downapp_install_confirm_title",stringType,grPackageName);
        string.gr_instant                           = resources.getIdentifier("gr_instant",stringType,grPackageName);
        string.gr_version_update_loaded             = resources.getIdentifier("gr_version_update_loaded",stringType,grPackageName);
        string.gr_version_update_loading            = resources.getIdentifier("gr_version_update_loading",stringType,grPackageName);
        string.gr_version_download_progress         = resources.getIdentifier("gr_version_download_progress",stringType,grPackageName);
        string.gr_version_download_progress_2       = resources.getIdentifier("gr_version_download_progress_2",stringType,grPackageName);
        // These two close the gr_-prefixed part of the string block. The lookups after the blank
        // line use the same type string and package, so the gap is only a visual grouping.
        string.gr_operation_frequently              = resources.getIdentifier("gr_operation_frequently",stringType,grPackageName);
        string.gr_personal_center_bindphone_no      = resources.getIdentifier("gr_personal_center_bindphone_no",stringType,grPackageName);

        // app_name has no gr_ prefix, so it resolves whatever string the host app declares under
        // exactly that name. If the app declares none, the field reads 0 like any other name that
        // is not found.
        string.app_name                             = resources.getIdentifier("app_name",stringType,grPackageName);
        // The network-state strings from here through gr_network_mobile are six separate lookups.
        // Code that maps a connection type to one of these fields gets 0 for any name the package
        // does not define.
        string.gr_network_none                      = resources.getIdentifier("gr_network_none",stringType,grPackageName);
        string.gr_network_wifi                      = resources.getIdentifier("gr_network_wifi",stringType,grPackageName);
        string.gr_network_2g                        = resources.getIdentifier("gr_network_2g",stringType,grPackageName);
        string.gr_network_3g                        = resources.getIdentifier("gr_network_3g",stringType,grPackageName);
        string.gr_network_4g                        = resources.getIdentifier("gr_network_4g",stringType,grPackageName);
        string.gr_network_mobile                    = resources.getIdentifier("gr_network_mobile",stringType,grPackageName);








        // From here on styleType is passed, so these names are searched among style resources
        // only. A style field that reads 0 means the named style was not found, and 0 is not a
        // usable style ID for a theme or a dialog.
        style.gr_AppTheme                       = resources.getIdentifier("gr_AppTheme",styleType,grPackageName);
        style.gr_LoginDialog                    = resources.getIdentifier("gr_LoginDialog",styleType,grPackageName);
        style.gr_LoginDialog_red                = resources.getIdentifier("gr_LoginDialog_red",styleType,grPackageName);
        style.gr_TipDialog                      = resources.getIdentifier("gr_TipDialog",styleType,grPackageName);
        style.gr_PayDialog_ysdk                 = resources.getIdentifier("gr_PayDialog_ysdk",styleType,grPackageName);
        style.gr_PayDialog_vivo                 = resources.getIdentifier("gr_PayDialog_vivo",styleType,grPackageName);
        // gr_dialogWindowAnim is stored as a style, not in the anim table read further down. If
        // the resource were moved to another type, the type string passed here would have to
        // change with it.
        style.gr_dialogWindowAnim               = resources.getIdentifier("gr_dialogWindowAnim",styleType,grPackageName);

        // These area and text-style entries are also styles. If a style resource is renamed, only
        // the string literal here must follow; the field name can stay as it is, because the
        // lookup never uses it.
        style.gr_login_input_area               = resources.getIdentifier("gr_login_input_area",styleType,grPackageName);
        style.gr_pay_outer_area                 = resources.getIdentifier("gr_pay_outer_area",styleType,grPackageName);
        style.gr_pay_inner_area                 = resources.getIdentifier("gr_pay_inner_area",styleType,grPackageName);
        style.gr_pay_choice_view_style          = resources.getIdentifier("gr_pay_choice_view_style",styleType,grPackageName);
        style.gr_title_text_style               = resources.getIdentifier("gr_title_text_style",styleType,grPackageName);
        style.gr_title_btn_text_style           = resources.getIdentifier("gr_title_btn_text_style",styleType,grPackageName);
        style.gr_content_text_style             = resources.getIdentifier("gr_content_text_style",styleType,grPackageName);
        style.gr_pay_text_clause                = resources.getIdentifier("gr_pay_text_clause",styleType,grPackageName);
        style.gr_pay_text_yellow                = resources.getIdentifier("gr_pay_text_yellow",styleType,grPackageName);
        style.gr_pay_text_yellow_more           = resources.getIdentifier("gr_pay_text_yellow_more",styleType,grPackageName);
        style.gr_option_edittext_style          = resources.getIdentifier("gr_option_edittext_style",styleType,grPackageName);
        style.gr_option_textview_style          = resources.getIdentifier("gr_option_textview_style",styleType,grPackageName);
        style.gr_option_margin_style            = resources.getIdentifier("gr_option_margin_style",styleType,grPackageName);
        style.gr_option_item_margin_style       = resources.getIdentifier("gr_option_item_margin_style",styleType,grPackageName);
        // Like every style entry, this yields only an ID. The caller later hands it to whichever
        // API accepts a style resource.
        style.gr_popwindow_anim_style           = resources.getIdentifier("gr_popwindow_anim_style",styleType,grPackageName);



        // This is the only anim lookup. animType is "anim", so the ID names an animation resource
        // that a caller can load, for example with AnimationUtils.loadAnimation.
        anim.gr_login_anim                  = resources.getIdentifier("gr_login_anim",animType,grPackageName);








        // Color lookups return the resource ID, not the ARGB value. A caller still has to resolve
        // it, for example with getColor, to get the color itself. Both values are plain ints, so
        // passing the ID straight to a method that expects a color compiles, but the ID is then
        // drawn as if it were a color value.
        color.gr_white                      = resources.getIdentifier("gr_white",colorType,grPackageName);
        color.gr_hui                        = resources.getIdentifier("gr_hui",colorType,grPackageName);
        color.gr_transport                  = resources.getIdentifier("gr_transport",colorType,grPackageName);
        color.gr_black                      = resources.getIdentifier("gr_black",colorType,grPackageName);
        // gr_progress_text sits in the same color table as the basic colors above. It is fetched
        // by its own name with no fallback to any of them.
        color.gr_progress_text              = resources.getIdentifier("gr_progress_text",colorType,grPackageName);






        // Dimension lookups also give an ID, not a size. getDimension or getDimensionPixelSize
        // turns the ID into pixels for the current display density, so the same field can yield
        // different pixel values on different screens.
        dimen.gr_margin_size                        = resources.getIdentifier("gr_margin_size",dimenType,grPackageName);
        dimen.gr_option_item_marginLeft             = resources.getIdentifier("gr_option_item_marginLeft",dimenType,grPackageName);
        dimen.gr_register_agreement_text_size       = resources.getIdentifier("gr_register_agreement_text_size",dimenType,grPackageName);
        dimen.gr_portrait_add_text_size             = resources.getIdentifier("gr_portrait_add_text_size",dimenType,grPackageName);
        dimen.gr_option_margin_top                  = resources.getIdentifier("gr_option_margin_top",dimenType,grPackageName);
        dimen.gr_pay_tip_text_size                  = resources.getIdentifier("gr_pay_tip_text_size",dimenType,grPackageName);
        dimen.gr_platform_image_size                = resources.getIdentifier("gr_platform_image_size",dimenType,grPackageName);
        // The name is used as it stands. The code derives no number from the digits in it; the
        // actual size comes only from the dimen resource.
        dimen.gr_20                                 = resources.getIdentifier("gr_20",dimenType,grPackageName);

        // The true/false names pair up, but each member of a pair is looked up on its own. A view
        // that swaps between the two states needs both IDs to be nonzero to show both images.
        drawable.gr_pay_select_true_vivo                        = resources.getIdentifier("gr_pay_select_true_vivo",drawableType,grPackageName);
        drawable.gr_pay_select_false_vivo                       = resources.getIdentifier("gr_pay_select_false_vivo",drawableType,grPackageName);
        drawable.gr_pay_select_true_oppo                        = resources.getIdentifier("gr_pay_select_true_oppo",drawableType,grPackageName);
        drawable.gr_pay_select_false_oppo                       = resources.getIdentifier("gr_pay_select_false_oppo",drawableType,grPackageName);
        drawable.gr_pay_select_true_huawei                      = resources.getIdentifier("gr_pay_select_true_huawei",drawableType,grPackageName);
        drawable.gr_pay_select_false_huawei                     = resources.getIdentifier("gr_pay_select_false_huawei",drawableType,grPackageName);
        drawable.gr_xiaomi_pay_select_background                = resources.getIdentifier("gr_xiaomi_pay_select_background",drawableType,grPackageName);
        drawable.gr_xiaomi_pay_unselected_background            = resources.getIdentifier("gr_xiaomi_pay_unselected_background",drawableType,grPackageName);
        // gr_progress_black and gr_progress_black_ring are distinct names. Each needs its own
        // drawable, and neither falls back to the other when it is not found.
        drawable.gr_progress_black                              = resources.getIdentifier("gr_progress_black",drawableType,grPackageName);
        drawable.gr_progress_black_ring                         = resources.getIdentifier("gr_progress_black_ring",drawableType,grPackageName);
        drawable.gr_register_auto_selector                      = resources.getIdentifier("gr_register_auto_selector",drawableType,grPackageName);
        // gr_right_arrow is looked up under its own name. The drawable.gr_right_arrow_big
        // assignment just below passes the literal "gr_right", not its field name, so the two
        // fields can hold different IDs. If that drawable is renamed, the literal is what must
        // change.
        drawable.gr_right_arrow                                 = resources.getIdentifier("gr_right_arrow",drawableType,grPackageName);
        //大图
        drawable.gr_right_arrow_big                             = resources.getIdentifier("gr_right",drawableType,grPackageName);
        // The solsavio_ prefix is only part of the resource name. The lookup uses the same type
        // and package as the gr_ drawables, so the prefix plays no role in how the ID is found.
        drawable.solsavio_toolbar_redpacket_left                   = resources.getIdentifier("solsavio_toolbar_redpacket_left",drawableType,grPackageName);


        // gr_btn_code_press and gr_btn_code_nom form another pair resolved by name. If one is
        // absent, its field reads 0 while the other stays valid.
        drawable.gr_btn_code_press              = resources.getIdentifier("gr_btn_code_press",drawableType,grPackageName);
        drawable.gr_btn_code_nom                = resources.getIdentifier("gr_btn_code_nom",drawableType,grPackageName);
        drawable.solsavio_toolbar_mini_game        = resources.getIdentifier("solsavio_toolbar_mini_game",drawableType,grPackageName);
        drawable.solsavio_toolbar_redpacket        = resources.getIdentifier("solsavio_toolbar_redpacket",drawableType,grPackageName);
        drawable.gr_toolbar_normalbtn_right     = resources.getIdentifier("gr_toolbar_normalbtn_right",drawableType,grPackageName);
        drawable.gr_toolbar_normalbtn_left      = resources.getIdentifier("gr_toolbar_normalbtn_left",drawableType,grPackageName);
        drawable.gr_toolbar_normalbtn           = resources.getIdentifier("gr_toolbar_normalbtn",drawableType,grPackageName);

        // This group mixes gr_-prefixed names with bare ones such as floatview_msg, homepage_check
        // and msg_check. The bare names are searched exactly as written, so they must exist
        // without any prefix in the package.
        drawable.gr_msg_notice                  = resources.getIdentifier("gr_msg_notice",drawableType,grPackageName);
        drawable.gr_msg_notice_already          = resources.getIdentifier("gr_msg_notice_already",drawableType,grPackageName);
        drawable.floatview_msg                  = resources.getIdentifier("floatview_msg",drawableType,grPackageName);
        drawable.gr_floatview_msg_check         = resources.getIdentifier("gr_floatview_msg_check",drawableType,grPackageName);
        drawable.homepage_check                 = resources.getIdentifier("homepage_check",drawableType,grPackageName);
        drawable.msg_check                      = resources.getIdentifier("msg_check",drawableType,grPackageName);
        drawable.gr_already_gotomsg             = resources.getIdentifier("gr_already_gotomsg",drawableType,grPackageName);
        drawable.gr_gotomsg                     = resources.getIdentifier("gr_gotomsg",drawableType,grPackageName);



        // gr_game_error_bg and gr_game_face begin a run of drawables that are each fetched
        // independently. The order of the assignments has no effect on their values.
        drawable.gr_game_error_bg                               = resources.getIdentifier("gr_game_error_bg",drawableType,grPackageName);
        drawable.gr_game_face                                   = resources.getIdentifier("gr_game_face",drawableType,grPackageName);
        drawable.gr_input_bg                                    = resources.getIdentifier("gr_input_bg",drawableType,grPackageName);
        drawable.gr_login_dropdown_icon                         = resources.getIdentifier("gr_login_dropdown_icon",drawableType,grPackageName);
        drawable.gr_login_to_register_selector                  = resources.getIdentifier("gr_login_to_register_selector",drawableType,grPackageName);
        drawable.gr_progress_large                              = resources.getIdentifier("gr_progress_large",drawableType,grPackageName);
        drawable.gr_history_dropdown_select                     = resources.getIdentifier("gr_history_dropdown_select",drawableType,grPackageName);
        drawable.gr_history_dropdown_user                       = resources.getIdentifier("gr_history_dropdown_user",drawableType,grPackageName);
        // gr_login_bg, gr_login_logo and gr_login_logo_tab are three separate names. A caller
        // choosing between the logo and the tab logo needs both to resolve to something other than
        // 0.
        drawable.gr_login_bg                                    = resources.getIdentifier("gr_login_bg",drawableType,grPackageName);
        drawable.gr_login_logo                                  = resources.getIdentifier("gr_login_logo",drawableType,grPackageName);
        drawable.gr_login_logo_tab                              = resources.getIdentifier("gr_login_logo_tab",drawableType,grPackageName);
        drawable.gr_login_remote                                = resources.getIdentifier("gr_login_remote",drawableType,grPackageName);
        drawable.gr_pay_content_bg                              = resources.getIdentifier("gr_pay_content_bg",drawableType,grPackageName);
        // gr_login_default_del and the progress-dialog drawables below are drawables. Any ID-type
        // resource with a similar name is looked up separately in the id block.
        drawable.gr_login_default_del                           = resources.getIdentifier("gr_login_default_del",drawableType,grPackageName);
        drawable.gr_progressdialog_bg                           = resources.getIdentifier("gr_progressdialog_bg",drawableType,grPackageName);
        drawable.gr_progressdialog_icon                         = resources.getIdentifier("gr_progressdialog_icon",drawableType,grPackageName);

        // gr_password here is a drawable. The string fields whose names start with gr_password
        // belong to a different type table and are unaffected by this lookup.
        drawable.gr_bbs_logo                              = resources.getIdentifier("gr_bbs_logo",drawableType,grPackageName);
        drawable.gr_password                              = resources.getIdentifier("gr_password",drawableType,grPackageName);
        drawable.gr_pop_back                              = resources.getIdentifier("gr_pop_back",drawableType,grPackageName);


        // The _land and _port variants are two independent drawables. This code does not choose
        // between them by orientation; it only stores both IDs so callers can pick one.
        drawable.gr_alipay_land                   = resources.getIdentifier("gr_alipay_land",drawableType,grPackageName);
        drawable.gr_alipay_port                   = resources.getIdentifier("gr_alipay_port",drawableType,grPackageName);
        drawable.gr_demo_u16_original              = resources.getIdentifier("gr_demo_u16_original",drawableType,grPackageName);
        // The three checkbox drawables resolve separately. A checked/unchecked toggle built from
        // the true and false images needs both nonzero, and gr_checkbox_autologin is a third
        // drawable with its own lookup.
        drawable.gr_checkbox_true                 = resources.getIdentifier("gr_checkbox_true",drawableType,grPackageName);
        drawable.gr_checkbox_false                 = resources.getIdentifier("gr_checkbox_false",drawableType,grPackageName);
        drawable.gr_checkbox_autologin            = resources.getIdentifier("gr_checkbox_autologin",drawableType,grPackageName);







        // From here layoutType is passed, so these IDs are meant for inflation. An ID of 0 handed
        // to an inflater fails with Resources.NotFoundException, so an absent layout surfaces when
        // the screen is first built, not here.
        layout.gr_layout_sybviewpager                           = resources.getIdentifier("gr_layout_sybviewpager",layoutType,grPackageName);
        layout.gr_item_sybviewpager_title                       = resources.getIdentifier("gr_item_sybviewpager_title",layoutType,grPackageName);
        layout.gr_container_gift_list                           = resources.getIdentifier("gr_container_gift_list",layoutType,grPackageName);
        layout.gr_service_floatwindow                           = resources.getIdentifier("gr_service_floatwindow",layoutType,grPackageName);
        layout.gr_floatview_right_bg                            = resources.getIdentifier("gr_floatview_right_bg",layoutType,grPackageName);
        // The right and left float-view background layouts are two separate lookups. If one of
        // them is absent, a caller that picks a side at run time fails only for that side.
        layout.gr_floatview_left_bg                             = resources.getIdentifier("gr_floatview_left_bg",layoutType,grPackageName);

        layout.gr_floatview_popumenu                            = resources.getIdentifier("gr_floatview_popumenu",layoutType,grPackageName);
        layout.gr_getgiftcode_pop                               = resources.getIdentifier("gr_getgiftcode_pop",layoutType,grPackageName);
        layout.gr_downloadgame_sure                             = resources.getIdentifier("gr_downloadgame_sure",layoutType,grPackageName);

        layout.gr_personcenter_gameintroduce                    = resources.getIdentifier("gr_personcenter_gameintroduce",layoutType,grPackageName);
        layout.gr_msg_fragment_detail                           = resources.getIdentifier("gr_msg_fragment_detail",layoutType,grPackageName);
        layout.gr_gift_fragment_detail                          = resources.getIdentifier("gr_gift_fragment_detail",layoutType,grPackageName);
        layout.gr_listview_fragment_personcenter_gift           = resources.getIdentifier("gr_listview_fragment_personcenter_gift",layoutType,grPackageName);
        // gr_notificationbar is resolved here like any other layout. Whatever consumes it receives
        // only the ID.
        layout.gr_notificationbar                               = resources.getIdentifier("gr_notificationbar",layoutType,grPackageName);
        layout.gr_listview_fragment_personcenter_download       = resources.getIdentifier("gr_listview_fragment_personcenter_download",layoutType,grPackageName);
        layout.gr_listview_fragment_personcenter_msg            = resources.getIdentifier("gr_listview_fragment_personcenter_msg",layoutType,grPackageName);
        layout.gr_personcenter_msg_fragment                     = resources.getIdentifier("gr_personcenter_msg_fragment",layoutType,grPackageName);
        layout.gr_personcenter_gift_fragment                    = resources.getIdentifier("gr_personcenter_gift_fragment",layoutType,grPackageName);
        layout.gr_personcenter_download_fragment                = resources.getIdentifier("gr_personcenter_download_fragment",layoutType,grPackageName);
        layout.gr_forget_password                               = resources.getIdentifier("gr_forget_password",layoutType,grPackageName);
        layout.gr_login                                         = resources.getIdentifier("gr_login",layoutType,grPackageName);
        layout.gr_login_history_popup                           = resources.getIdentifier("gr_login_history_popup",layoutType,grPackageName);
        // Same name as the string resolved near the top of this method, but the layout type makes
        // it a separate entry, so layout.gr_network_error and string.gr_network_error hold
        // different IDs.
        layout.gr_network_error                                = resources.getIdentifier("gr_network_error",layoutType,grPackageName);
        // The pay-frame layouts below are resolved one by one. Any single one can read 0 while the
        // rest are valid, depending on which layout files the package contains.
        layout.gr_pay_frame_solsavio                               = resources.getIdentifier("gr_pay_frame_solsavio",layoutType,grPackageName);
        layout.gr_pay_frame_ysdk                                = resources.getIdentifier("gr_pay_frame_ysdk",layoutType,grPackageName);
        layout.gr_pay_frame_vivo                                = resources.getIdentifier("gr_pay_frame_vivo",layoutType,grPackageName);
        layout.gr_pay_frame_xiaomi                              = resources.getIdentifier("gr_pay_frame_xiaomi",layoutType,grPackageName);
        layout.gr_pay_frame_oppo                                = resources.getIdentifier("gr_pay_frame_oppo",layoutType,grPackageName);
        layout.gr_pay_frame_huawei                              = resources.getIdentifier("gr_pay_frame_huawei",layoutType,grPackageName);
        // gr_pay_intercept and gr_pay_intercept_ysdk are distinct layouts. Each field gets its own
        // ID, and neither stands in for the other when it is absent.
        layout.gr_pay_intercept                                 = resources.getIdentifier("gr_pay_intercept",layoutType,grPackageName);
        layout.gr_pay_intercept_ysdk                            = resources.getIdentifier("gr_pay_intercept_ysdk",layoutType,grPackageName);

        layout.gr_progressdialog                                = resources.getIdentifier("gr_progressdialog",layoutType,grPackageName);
        layout.gr_register                                      = resources.getIdentifier("gr_register",layoutType,grPackageName);
        layout.gr_register_title                                 = resources.getIdentifier("gr_register_title",layoutType,grPackageName);
        layout.gr_set_password                                  = resources.getIdentifier("gr_set_password",layoutType,grPackageName);
        layout.gr_title_bar                                     = resources.getIdentifier("gr_title_bar",layoutType,grPackageName);
        // layout.gr_version_update shares its name with id.gr_version_update in the id block. The
        // differing type strings keep their IDs apart, so the layout and a view inside it can both
        // carry that name.
        layout.gr_version_update                            = resources.getIdentifier("gr_version_update",layoutType,grPackageName);
        layout.gr_homepage                                  = resources.getIdentifier("gr_homepage",layoutType,grPackageName);
        layout.gr_changepwd_layout                          = resources.getIdentifier("gr_changepwd_layout",layoutType,grPackageName);
        layout.gr_bindingphone                              = resources.getIdentifier("gr_bindingphone",layoutType,grPackageName);
        layout.gr_register_agreement                        = resources.getIdentifier("gr_register_agreement",layoutType,grPackageName);
        layout.gr_setpwd                                    = resources.getIdentifier("gr_setpwd",layoutType,grPackageName);
        layout.gr_changepwd                                 = resources.getIdentifier("gr_changepwd",layoutType,grPackageName);
        layout.gr_forgetpwd                                 = resources.getIdentifier("gr_forgetpwd",layoutType,grPackageName);
        // gr_phone_register closes this run of account layouts. Like the entries before it, it is
        // written only by this assignment.
        layout.gr_phone_register                            = resources.getIdentifier("gr_phone_register",layoutType,grPackageName);




        // The field is named gr_online_service_layout, but the literal looked up is
        // "gr_online_service". Renaming the layout file means changing this literal; renaming the
        // field does not affect the lookup at all.
        layout.gr_online_service_layout                         = resources.getIdentifier("gr_online_service",layoutType,grPackageName);

        // layout.gr_msg_detail and id.gr_msg_detail from the id block use the same name with
        // different types, so they resolve to two unrelated IDs.
        layout.gr_msg                       = resources.getIdentifier("gr_msg",layoutType,grPackageName);
        layout.gr_msg_detail                = resources.getIdentifier("gr_msg_detail",layoutType,grPackageName);
        layout.gr_gift                      = resources.getIdentifier("gr_gift",layoutType,grPackageName);
        // "gr_kefu" is looked up here as a layout and again in the id block for the field
        // id.gr_keFu. Type separation gives the two lookups different results.
        layout.gr_kefu                      = resources.getIdentifier("gr_kefu",layoutType,grPackageName);
        layout.gr_fcm_limt_tips             = resources.getIdentifier("gr_fcm_limt_tips",layoutType,grPackageName);
        layout.gr_fcm                       = resources.getIdentifier("gr_fcm",layoutType,grPackageName);

        // These layouts are fetched independently of each other. The blank line above only groups
        // the source.
        layout.gr_red_packet                = resources.getIdentifier("gr_red_packet",layoutType,grPackageName);
        layout.gr_float_mark                = resources.getIdentifier("gr_float_mark",layoutType,grPackageName);
        layout.gr_float_menu                = resources.getIdentifier("gr_float_menu",layoutType,grPackageName);
        layout.gr_gamenotice                = resources.getIdentifier("gr_gamenotice",layoutType,grPackageName);
        // layout.gr_web_recharge and id.gr_web_recharge share a name across two types and hold
        // different IDs, so using the one where the other is expected fails at run time, not at
        // compile time.
        layout.gr_web_recharge              = resources.getIdentifier("gr_web_recharge",layoutType,grPackageName);
        layout.gr_exit_fragment             = resources.getIdentifier("gr_exit_fragment",layoutType,grPackageName);
        layout.gr_tip_dialogfragment        = resources.getIdentifier("gr_tip_dialogfragment",layoutType,grPackageName);

        // The solsavio_ layouts use the same layoutType and package as the gr_ ones. The prefix
        // matters only as part of the literal name.
        layout.solsavio_mini_game              = resources.getIdentifier("solsavio_mini_game",layoutType,grPackageName);
        layout.solsavio_gift_tips              = resources.getIdentifier("solsavio_gift_tips",layoutType,grPackageName);



        //申请权限
        layout.gr_permission_dialog              = resources.getIdentifier("gr_permission_dialog",layoutType,grPackageName);












        // From here on idType is passed, so these are view IDs declared in the app's layouts or
        // value files. A field that reads 0 matches none of those declared IDs, so a view lookup
        // with it does not find the intended view.
        id.gr_permission_cancel              = resources.getIdentifier("gr_permission_cancel",idType,grPackageName);
        id.gr_permission_ok              = resources.getIdentifier("gr_permission_ok",idType,grPackageName);
        // The gr_syb_ IDs resolve by exact name. Each field is written only by its own assignment
        // in this block.
        id.gr_syb_layout_title              = resources.getIdentifier("gr_syb_layout_title",idType,grPackageName);
        id.gr_syb_child_layout_title        = resources.getIdentifier("gr_syb_child_layout_title",idType,grPackageName);
        id.gr_syb_title_bg                  = resources.getIdentifier("gr_syb_title_bg",idType,grPackageName);
        id.gr_syb_title_text                = resources.getIdentifier("gr_syb_title_text",idType,grPackageName);
        id.gr_syb_title_img                 = resources.getIdentifier("gr_syb_title_img",idType,grPackageName);


        // The two solsavio_float_menu IDs use the solsavio_ prefix, while the other float-menu IDs
        // further down use gr_. Each is looked up by its full literal.
        id.solsavio_float_menu_red_packet                      = resources.getIdentifier("solsavio_float_menu_red_packet",idType,grPackageName);
        id.solsavio_float_menu_mini_game                       = resources.getIdentifier("solsavio_float_menu_mini_game",idType,grPackageName);
        // The hotline and service IDs and the gr_kefu_ IDs that follow are separate lookups. A
        // layout that declares only some of them leaves the rest at 0.
        id.gr_consumer_hotline                              = resources.getIdentifier("gr_consumer_hotline",idType,grPackageName);
        id.gr_qq_online_service                             = resources.getIdentifier("gr_qq_online_service",idType,grPackageName);
        id.gr_kefu_sdkversion                               = resources.getIdentifier("gr_kefu_sdkversion",idType,grPackageName);
        id.gr_kefu_phone_layout_dialog                     = resources.getIdentifier("gr_kefu_phone_layout_dialog",idType,grPackageName);
        id.gr_kefu_online_layout_dialog                     = resources.getIdentifier("gr_kefu_online_layout_dialog",idType,grPackageName);
        id.gr_kefu_qqonline_layout_dialog                    = resources.getIdentifier("gr_kefu_qqonline_layout_dialog",idType,grPackageName);
        id.gr_kefu_phone_tv_dialog                          = resources.getIdentifier("gr_kefu_phone_tv_dialog",idType,grPackageName);


        // This group is resolved in source order, but no assignment depends on another. Reordering
        // these lines does not change any value.
        id.gr_personal_center_fcm_layout                            = resources.getIdentifier("gr_personal_center_fcm_layout",idType,grPackageName);
        id.gr_personal_center_fcm_status                            = resources.getIdentifier("gr_personal_center_fcm_status",idType,grPackageName);
        id.gr_realname_repeat                                       = resources.getIdentifier("gr_realname_repeat",idType,grPackageName);
        id.gr_realname_edit                                         = resources.getIdentifier("gr_realname_edit",idType,grPackageName);
        id.gr_idCard                                                = resources.getIdentifier("gr_idCard",idType,grPackageName);
        // The field is gr_keFu, with a capital F, but the literal is "gr_kefu". The lookup uses
        // only the literal, so changing the field name leaves the ID unchanged, and changing the
        // id's name in the layouts means editing this string.
        id.gr_keFu                                                  = resources.getIdentifier("gr_kefu",idType,grPackageName);
        id.gr_fcm_confirm_btn                                                  = resources.getIdentifier("gr_fcm_confirm_btn",idType,grPackageName);

        //注册对话框
        id.gr_account_register_account                            = resources.getIdentifier("gr_account_register_account",idType,grPackageName);
        // These register-dialog IDs resolve independently. An ID declared twice across different
        // layouts still maps to one ID here, because a name identifies one entry per type.
        id.gr_account_register_password                           = resources.getIdentifier("gr_account_register_password",idType,grPackageName);
        id.gr_account_register_is_agree                           = resources.getIdentifier("gr_account_register_is_agree",idType,grPackageName);
        id.gr_account_register_show_password                      = resources.getIdentifier("gr_account_register_show_password",idType,grPackageName);
        id.gr_register_button                                     = resources.getIdentifier("gr_register_button",idType,grPackageName);
        id.gr_register_login_button                                       = resources.getIdentifier("gr_register_login_button",idType,grPackageName);

        //手机号注册布局
        id.gr_register_phone_input_number                                 = resources.getIdentifier("gr_register_phone_input_number",idType,grPackageName);
        // The phone-register inputs and submit button are matched by literal name, spelling
        // included, so the resource must use exactly the string written here.
        id.gr_register_phone_input_code                         = resources.getIdentifier("gr_register_phone_input_code",idType,grPackageName);
        id.gr_register_phone_input_password                     = resources.getIdentifier("gr_register_phone_input_password",idType,grPackageName);
        id.gr_register_phone_verification_code                  = resources.getIdentifier("gr_register_phone_verification_code",idType,grPackageName);
        id.gr_register_phone_submit_regitser                     = resources.getIdentifier("gr_register_phone_submit_regitser",idType,grPackageName);

        //密码显示
        id.gr_cbox_showpwd                                      = resources.getIdentifier("gr_cbox_showpwd",idType,grPackageName);

        //悬浮窗
        id.gr_dialog_title_bar_button_left        = resources.getIdentifier("gr_dialog_title_bar_button_left",idType,grPackageName);
        // The left and right title-bar buttons and the bar itself are three separate names, each
        // giving its own ID.
        id.gr_dialog_title_bar_button_right               = resources.getIdentifier("gr_dialog_title_bar_button_right",idType,grPackageName);
        id.gr_dialog_title_bar                    = resources.getIdentifier("gr_dialog_title_bar",idType,grPackageName);

        // id.gr_msg_detail has the same name as layout.gr_msg_detail, but the id type gives it a
        // different value.
        id.gr_msg_detail                    = resources.getIdentifier("gr_msg_detail",idType,grPackageName);

        // The four gr_float_menu_ IDs resolve separately. A menu that looks up all four finds only
        // those its layout actually declares.
        id.gr_float_menu_homepage                   = resources.getIdentifier("gr_float_menu_homepage",idType,grPackageName);
        id.gr_float_menu_msg                        = resources.getIdentifier("gr_float_menu_msg",idType,grPackageName);
        id.gr_float_menu_gift                       = resources.getIdentifier("gr_float_menu_gift",idType,grPackageName);
        id.gr_float_menu_kf                         = resources.getIdentifier("gr_float_menu_kf",idType,grPackageName);


        // These solsavio_ view IDs are looked up by their full prefixed names, and each field
        // holds 0 when the name is not found.
        id.solsavio_webview_online_service     = resources.getIdentifier("solsavio_webview_online_service",idType,grPackageName);
        id.solsavio_web_load_progress          = resources.getIdentifier("solsavio_web_load_progress",idType,grPackageName);
        id.solsavio_webview_mini_game          = resources.getIdentifier("solsavio_webview_mini_game",idType,grPackageName);
        id.solsavio_mini_game_close_btn        = resources.getIdentifier("solsavio_mini_game_close_btn",idType,grPackageName);
        id.solsavio_game_error_layout          = resources.getIdentifier("solsavio_game_error_layout",idType,grPackageName);

        // The literal repeats the field name exactly, doubled solsavio_ included. It is a
        // different name from the gr_solsavio_ title-bar IDs a few assignments below, so the two
        // sets hold separate IDs.
        id.solsavio_solsavio_dialog_title_bar_titletext                        = resources.getIdentifier("solsavio_solsavio_dialog_title_bar_titletext",idType,grPackageName);
        id.solsavio_solsavio_dialog_title_bar_button_close                     = resources.getIdentifier("solsavio_solsavio_dialog_title_bar_button_close",idType,grPackageName);

        // The field is solsavio_error_desc, but the literal is "gr_error_desc", the same name that
        // id.gr_error_desc resolves later. Both fields therefore receive the same ID, and a view
        // lookup with either finds the same view.
        id.solsavio_error_desc                         = resources.getIdentifier("gr_error_desc",idType,grPackageName);
        id.gr_solsavio_dialog_title_bar_titletext                        = resources.getIdentifier("gr_solsavio_dialog_title_bar_titletext",idType,grPackageName);
        id.gr_solsavio_dialog_title_bar_button_close                     = resources.getIdentifier("gr_solsavio_dialog_title_bar_button_close",idType,grPackageName);
        // The three gr_pay_..._solsavio IDs are distinct names. Each is filled only from its
        // literal, regardless of how similar the field names look.
        id.gr_pay_paymoney_solsavio                                      = resources.getIdentifier("gr_pay_paymoney_solsavio",idType,grPackageName);
        id.gr_pay_gamename_solsavio                                      = resources.getIdentifier("gr_pay_gamename_solsavio",idType,grPackageName);
        id.gr_pay_rolename_solsavio                                      = resources.getIdentifier("gr_pay_rolename_solsavio",idType,grPackageName);
        id.gr_pay_solsavio_layout_wechat                                      = resources.getIdentifier("gr_pay_solsavio_layout_wechat",idType,grPackageName);
        id.gr_pay_solsavio_layout_alipay                                      = resources.getIdentifier("gr_pay_solsavio_layout_alipay",idType,grPackageName);
        id.gr_pay_solsavio_kf_phone                                            = resources.getIdentifier("gr_pay_solsavio_kf_phone",idType,grPackageName);
        // The discount IDs are separate from the plain layout IDs just above, so a layout with
        // both rows needs all four names declared.
        id.gr_pay_solsavio_layout_wechat_discount                           = resources.getIdentifier("gr_pay_solsavio_layout_wechat_discount",idType,grPackageName);
        id.gr_pay_solsavio_layout_alipay_discount                           = resources.getIdentifier("gr_pay_solsavio_layout_alipay_discount",idType,grPackageName);

        // The gr_ysdk_ IDs form their own block. Their names are unique in the id table, so none
        // of them shares a value with the similarly shaped blocks that follow.
        id.gr_ysdk_dialog_title_bar_titletext                        = resources.getIdentifier("gr_ysdk_dialog_title_bar_titletext",idType,grPackageName);
        id.gr_ysdk_dialog_title_bar_button_close                     = resources.getIdentifier("gr_ysdk_dialog_title_bar_button_close",idType,grPackageName);
        id.gr_ysdk_pay_game_coin                  = resources.getIdentifier("gr_ysdk_pay_game_coin",idType,grPackageName);
        id.gr_ysdk_pay_rmb_coin                   = resources.getIdentifier("gr_ysdk_pay_rmb_coin",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_weichat      = resources.getIdentifier("gr_ysdk_pay_part_layout_weichat",idType,grPackageName);
        id.gr_ysdk_pay_part_img_weichat         = resources.getIdentifier("gr_ysdk_pay_part_img_weichat",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_alipay       = resources.getIdentifier("gr_ysdk_pay_part_layout_alipay",idType,grPackageName);
        id.gr_ysdk_pay_part_img_alipay          = resources.getIdentifier("gr_ysdk_pay_part_img_alipay",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_qqwallet     = resources.getIdentifier("gr_ysdk_pay_part_layout_qqwallet",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_qqcoin       = resources.getIdentifier("gr_ysdk_pay_part_layout_qqcoin",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_qqcard       = resources.getIdentifier("gr_ysdk_pay_part_layout_qqcard",idType,grPackageName);
        id.gr_ysdk_pay_part_layout_phonecard    = resources.getIdentifier("gr_ysdk_pay_part_layout_phonecard",idType,grPackageName);

        // This block repeats the shape of the previous one under another prefix. Each name maps to
        // one ID, so views meant to be told apart need distinct names like these; two views given
        // the same name would share one ID.
        id.gr_vivo_dialog_title_bar_titletext                        = resources.getIdentifier("gr_vivo_dialog_title_bar_titletext",idType,grPackageName);
        id.gr_vivo_dialog_title_bar_button_close                     = resources.getIdentifier("gr_vivo_dialog_title_bar_button_close",idType,grPackageName);
        id.gr_vivo_pay_game_coin                  = resources.getIdentifier("gr_vivo_pay_game_coin",idType,grPackageName);
        id.gr_vivo_pay_part_layout_weichat      = resources.getIdentifier("gr_vivo_pay_part_layout_weichat",idType,grPackageName);
        id.gr_vivo_pay_part_layout_alipay       = resources.getIdentifier("gr_vivo_pay_part_layout_alipay",idType,grPackageName);
        id.gr_vivo_select_alipay                = resources.getIdentifier("gr_vivo_select_alipay",idType,grPackageName);
        id.gr_vivo_select_weichat               = resources.getIdentifier("gr_vivo_select_weichat",idType,grPackageName);
        // The literal must match the resource name character for character, spelling included.
        // getIdentifier does no fuzzy matching.
        id.gr_vivo_pay_comfirm                  = resources.getIdentifier("gr_vivo_pay_comfirm",idType,grPackageName);

        // Another prefixed pay block. The comfirm and comfirm_text IDs are separate names and
        // resolve separately.
        id.gr_xiaomi_pay_game_coin                  = resources.getIdentifier("gr_xiaomi_pay_game_coin",idType,grPackageName);
        id.gr_xiaomi_pay_game_price                  = resources.getIdentifier("gr_xiaomi_pay_game_price",idType,grPackageName);
        id.gr_xiaomi_pay_part_layout_weichat      = resources.getIdentifier("gr_xiaomi_pay_part_layout_weichat",idType,grPackageName);
        id.gr_xiaomi_pay_part_layout_alipay       = resources.getIdentifier("gr_xiaomi_pay_part_layout_alipay",idType,grPackageName);
        id.gr_xiaomi_pay_select_iv_weichat        = resources.getIdentifier("gr_xiaomi_pay_select_iv_weichat",idType,grPackageName);
        id.gr_xiaomi_pay_select_iv_alipay         = resources.getIdentifier("gr_xiaomi_pay_select_iv_alipay",idType,grPackageName);
        id.gr_xiaomi_pay_comfirm                  = resources.getIdentifier("gr_xiaomi_pay_comfirm",idType,grPackageName);
        id.gr_xiaomi_pay_comfirm_text                  = resources.getIdentifier("gr_xiaomi_pay_comfirm_text",idType,grPackageName);

        // This block uses back-button and money IDs in place of the title text and close IDs of
        // earlier blocks. The code imposes no common set of names across the blocks.
        id.gr_oppo_dialog_title_bar_button_back     = resources.getIdentifier("gr_oppo_dialog_title_bar_button_back",idType,grPackageName);
        id.gr_oppo_dialog_pay_money                 = resources.getIdentifier("gr_oppo_dialog_pay_money",idType,grPackageName);
        id.gr_oppo_pay_comfirm                      = resources.getIdentifier("gr_oppo_pay_comfirm",idType,grPackageName);
        id.gr_oppo_pay_part_layout_alipay           = resources.getIdentifier("gr_oppo_pay_part_layout_alipay",idType,grPackageName);
        id.gr_oppo_pay_part_layout_weichat          = resources.getIdentifier("gr_oppo_pay_part_layout_weichat",idType,grPackageName);
        id.gr_oppo_select_alipay                    = resources.getIdentifier("gr_oppo_select_alipay",idType,grPackageName);
        id.gr_oppo_select_weichat                   = resources.getIdentifier("gr_oppo_select_weichat",idType,grPackageName);

        // pay_money and will_pay_money are two names with two IDs, as are the alipay and wechat
        // selector and layout pairs below.
        id.gr_huawei_dialog_title_bar_button_back   = resources.getIdentifier("gr_huawei_dialog_title_bar_button_back",idType,grPackageName);
        id.gr_huawei_dialog_pay_money               = resources.getIdentifier("gr_huawei_dialog_pay_money",idType,grPackageName);
        id.gr_huawei_dialog_will_pay_money          = resources.getIdentifier("gr_huawei_dialog_will_pay_money",idType,grPackageName);
        id.gr_huawei_pay_comfirm                    = resources.getIdentifier("gr_huawei_pay_comfirm",idType,grPackageName);
        id.gr_huawei_select_alipay                  = resources.getIdentifier("gr_huawei_select_alipay",idType,grPackageName);
        id.gr_huawei_select_wechat                  = resources.getIdentifier("gr_huawei_select_wechat",idType,grPackageName);
        id.gr_huawei_pay_part_layout_alipay         = resources.getIdentifier("gr_huawei_pay_part_layout_alipay",idType,grPackageName);
        id.gr_huawei_pay_part_layout_wechat         = resources.getIdentifier("gr_huawei_pay_part_layout_wechat",idType,grPackageName);

        // The register-dialog inputs, the agreement checkbox and text, and the delete buttons are
        // looked up one by one, and each reads 0 only when its own name is not found.
        id.gr_account_register_account_dialog              = resources.getIdentifier("gr_account_register_account_dialog",idType,grPackageName);
        id.gr_account_register_password_dialog             = resources.getIdentifier("gr_account_register_password_dialog",idType,grPackageName);
        id.gr_cbox_register_agreement             = resources.getIdentifier("gr_cbox_register_agreement",idType, grPackageName);
        id.gr_tv_register_agreement                         = resources.getIdentifier("gr_tv_register_agreement",idType,grPackageName);
        id.gr_register_del_account_dialog                   = resources.getIdentifier("gr_register_del_account_dialog",idType,grPackageName);
        id.gr_register_del_password_dialog                  = resources.getIdentifier("gr_register_del_password_dialog",idType,grPackageName);
        id.gr_account_register_log_dialog                  = resources.getIdentifier("gr_account_register_log_dialog",idType,grPackageName);

        // The agreement webview, layout and cancel/confirm IDs resolve by name like the rest;
        // nothing links them to the register IDs above.
        id.gr_webview_register_agreement                    = resources.getIdentifier("gr_webview_register_agreement",idType,grPackageName);
        id.gr_agreement_register_layout                     = resources.getIdentifier("gr_agreement_register_layout",idType,grPackageName);
        id.gr_agreement_register_cancel                     = resources.getIdentifier("gr_agreement_register_cancel",idType,grPackageName);
        id.gr_agreement_register_confirm                    = resources.getIdentifier("gr_agreement_register_confirm",idType,grPackageName);



        //设置密码界面
        id.gr_setpwd_account_dialog            = resources.getIdentifier("gr_setpwd_account_dialog",idType,grPackageName);
        // These set-password IDs follow the account/password/delete/log shape of the register
        // group, but under their own names, so their values are independent.
        id.gr_setpwd_password_dialog           = resources.getIdentifier("gr_setpwd_password_dialog",idType,grPackageName);
        id.gr_setpwd_del_account_dialog        = resources.getIdentifier("gr_setpwd_del_account_dialog",idType,grPackageName);
        id.gr_setpwd_del_password_dialog       = resources.getIdentifier("gr_setpwd_del_password_dialog",idType,grPackageName);
        id.gr_setpwd_log_dialog                = resources.getIdentifier("gr_setpwd_log_dialog",idType,grPackageName);

        //在线客服
        id.gr_webview_online_service                = resources.getIdentifier("gr_webview_online_service",idType,grPackageName);
        // gr_online_close_btn and gr_online_service_forgetpwd sit beside the webview ID above and
        // are fetched the same way.
        id.gr_online_close_btn                 = resources.getIdentifier("gr_online_close_btn",idType,grPackageName);
        id.gr_online_service_forgetpwd              = resources.getIdentifier("gr_online_service_forgetpwd",idType,grPackageName);

        //找回密码
        id.gr_forgetpwd_account_dialog            = resources.getIdentifier("gr_forgetpwd_account_dialog",idType,grPackageName);
        // These are the dialog-side IDs for the password-recovery screen. The edit and button IDs
        // further down have different names and so different values.
        id.gr_forgetpwd_phone_dialog           = resources.getIdentifier("gr_forgetpwd_phone_dialog",idType,grPackageName);
        id.gr_code_forgetpwd_dialog        = resources.getIdentifier("gr_code_forgetpwd_dialog",idType,grPackageName);
        id.gr_getcode_forgetpwd_dialog       = resources.getIdentifier("gr_getcode_forgetpwd_dialog",idType,grPackageName);
        id.gr_account_forgetpwd_log_dialog       = resources.getIdentifier("gr_account_forgetpwd_log_dialog",idType,grPackageName);
        //手机号注册
        id.gr_register_phone_dialog            = resources.getIdentifier("gr_register_phone_dialog",idType,grPackageName);
        // The phone-register dialog IDs are separate names from the gr_register_phone_ input IDs
        // earlier, so each set keeps its own IDs.
        id.gr_register_pwd_dialog           = resources.getIdentifier("gr_register_pwd_dialog",idType,grPackageName);
        id.gr_code_register_dialog        = resources.getIdentifier("gr_code_register_dialog",idType,grPackageName);
        id.gr_getcode_register_dialog       = resources.getIdentifier("gr_getcode_register_dialog",idType,grPackageName);

        //密码说明
        id.gr_password_method_one     = resources.getIdentifier("gr_password_method_one",idType,grPackageName);
        // The three IDs are resolved separately, and the two method IDs differ only by their
        // suffix words.
        id.gr_password_method_two     = resources.getIdentifier("gr_password_method_two",idType,grPackageName);
        id.gr_password_i_know     = resources.getIdentifier("gr_password_i_know",idType,grPackageName);

        //viewpageChild
        id.gr_topbar                    = resources.getIdentifier("gr_topbar",idType,grPackageName);
        // gr_topbar, gr_titlepanel, gr_content and gr_webview_title_bar each resolve on their own;
        // no hierarchy between the views is recorded here.
        id.gr_titlepanel                = resources.getIdentifier("gr_titlepanel",idType,grPackageName);
        id.gr_content                   = resources.getIdentifier("gr_content",idType,grPackageName);
        id.gr_webview_title_bar         = resources.getIdentifier("gr_webview_title_bar",idType,grPackageName);

        // gr_game_error_layout here is a different name from solsavio_game_error_layout above, so
        // the two fields hold different IDs.
        id.gr_game_main             = resources.getIdentifier("gr_game_main",idType,grPackageName);
        id.gr_web_load_progress     = resources.getIdentifier("gr_web_load_progress",idType,grPackageName);
        id.gr_game_error_layout     = resources.getIdentifier("gr_game_error_layout",idType,grPackageName);

        // The login-screen IDs start here. The account, password, more, register and log entries
        // all resolve independently by literal name.
        id.gr_account_layout            = resources.getIdentifier("gr_account_layout",idType,grPackageName);
        id.gr_reg_layout                = resources.getIdentifier("gr_reg_layout",idType,grPackageName);
        id.gr_account_login_account                = resources.getIdentifier("gr_account_login_account",idType,grPackageName);
        id.gr_account_login_password               = resources.getIdentifier("gr_account_login_password",idType,grPackageName);
        id.gr_account_login_more                   = resources.getIdentifier("gr_account_login_more",idType,grPackageName);
        id.gr_forget_password_layout         = resources.getIdentifier("gr_forget_password_layout",idType,grPackageName);
        id.gr_login_forget_password      = resources.getIdentifier("gr_login_forget_password",idType,grPackageName);
        id.gr_account_login_reg                 = resources.getIdentifier("gr_account_login_reg",idType,grPackageName);
        id.gr_account_login_fastreg               = resources.getIdentifier("gr_account_login_fastreg",idType,grPackageName);
        id.gr_account_login_reg_phone               = resources.getIdentifier("gr_account_login_reg_phone",idType,grPackageName);
        id.gr_account_reg_phone               = resources.getIdentifier("gr_account_reg_phone",idType,grPackageName);
        id.gr_account_login_log                     = resources.getIdentifier("gr_account_login_log",idType,grPackageName);
        id.gr_login_progress                = resources.getIdentifier("gr_login_progress",idType,grPackageName);
        // id.gr_login_remote has the same name as drawable.gr_login_remote, but the type string
        // separates them, so the view ID and the image ID differ.
        id.gr_login_remote                  = resources.getIdentifier("gr_login_remote",idType,grPackageName);
        id.gr_login_del_account             = resources.getIdentifier("gr_login_del_account",idType,grPackageName);
        id.gr_login_del_password            = resources.getIdentifier("gr_login_del_password",idType,grPackageName);
        // gr_tv_login_agreement is a different name from gr_tv_register_agreement resolved
        // earlier, so the login and register agreement views get separate IDs.
        id.gr_tv_login_agreement            = resources.getIdentifier("gr_tv_login_agreement",idType,grPackageName);
        id.gr_history_account               = resources.getIdentifier("gr_history_account",idType,grPackageName);
        id.gr_account_is_select             = resources.getIdentifier("gr_account_is_select",idType,grPackageName);
        id.gr_error_image                   = resources.getIdentifier("gr_error_image",idType,grPackageName);
        // This is the second lookup of "gr_error_desc"; the solsavio_error_desc field already
        // received the same value. Both fields stay equal as long as both literals stay unchanged.
        id.gr_error_desc                    = resources.getIdentifier("gr_error_desc",idType,grPackageName);
        id.gr_logout_account                = resources.getIdentifier("gr_logout_account",idType,grPackageName);
        id.gr_current_account               = resources.getIdentifier("gr_current_account",idType,grPackageName);
        // The recharge layout and close IDs are view IDs, unrelated in value to
        // layout.gr_web_recharge.
        id.gr_web_recharge_layout           = resources.getIdentifier("gr_web_recharge_layout",idType,grPackageName);
        id.gr_web_recharge_close            = resources.getIdentifier("gr_web_recharge_close",idType,grPackageName);

        // gr_personcenter_msg and gr_personcenter_gift are separate IDs from the layout of the
        // same stem, because the type strings differ.
        id.gr_personcenter_msg              = resources.getIdentifier("gr_personcenter_msg",idType,grPackageName);
        id.gr_personcenter_gift             = resources.getIdentifier("gr_personcenter_gift",idType,grPackageName);
        id.gr_scrollview_pay_fragment       = resources.getIdentifier("gr_scrollview_pay_fragment",idType,grPackageName);

        // The field name ends in okButtom, but the literal is "gr_pay_intercept_ok". Only the
        // literal must match the resource.
        id.gr_pay_intercept_okButtom        = resources.getIdentifier("gr_pay_intercept_ok",idType,grPackageName);
        id.gr_pay_intercept_msg             = resources.getIdentifier("gr_pay_intercept_msg",idType,grPackageName);
        // These assignments lack the spaces around "=" used elsewhere, which has no effect. They
        // resolve in the same way as the rest.
        id.gr_login_progress_dialog         =resources.getIdentifier("gr_login_progress_dialog",idType,grPackageName);
        id.gr_login_remote_dialog           =resources.getIdentifier("gr_login_remote_dialog",idType,grPackageName);
        id.gr_progressdialog_content        =resources.getIdentifier("gr_progressdialog_content",idType,grPackageName);
        id.gr_account_register_quick        =resources.getIdentifier("gr_account_register_quick",idType,grPackageName);
        // The old, new and confirm IDs are three separate names. A form that reads all three needs
        // each one declared.
        id.gr_set_password_old              =resources.getIdentifier("gr_set_password_old",idType,grPackageName);
        id.gr_set_password_new              =resources.getIdentifier("gr_set_password_new",idType,grPackageName);
        id.gr_set_password_confirm          =resources.getIdentifier("gr_set_password_confirm",idType,grPackageName);



        // The three home IDs resolve independently; an ID that is not found leaves only its own
        // field at 0.
        id.gr_home_game_guide               =resources.getIdentifier("gr_home_game_guide",idType,grPackageName);
        id.gr_home_game_exchange            =resources.getIdentifier("gr_home_game_exchange",idType,grPackageName);
        id.gr_home_feedback                 =resources.getIdentifier("gr_home_feedback",idType,grPackageName);

        id.gr_bbs_game_icon                 =resources.getIdentifier("gr_bbs_game_icon",idType,grPackageName);

        // Two title-bar naming styles appear here, gr_title_bar_ and gr_title_..._id. Each literal
        // is looked up exactly as written.
        id.gr_title_bar_button_left_iv      = resources.getIdentifier("gr_title_bar_button_left_iv",idType,grPackageName);
        id.gr_title_bar_button_left_tv      = resources.getIdentifier("gr_title_bar_button_left_tv",idType,grPackageName);
        id.gr_title_bar_title               = resources.getIdentifier("gr_title_bar_title",idType,grPackageName);
        id.gr_title_left_btn_id             = resources.getIdentifier("gr_title_left_btn_id",idType,grPackageName);
        id.gr_title_progress_bar_id         = resources.getIdentifier("gr_title_progress_bar_id",idType,grPackageName);
        id.gr_title_right_btn_id            = resources.getIdentifier("gr_title_right_btn_id",idType,grPackageName);
        id.gr_title_txt_id                  = resources.getIdentifier("gr_title_txt_id",idType,grPackageName);

        // The forward, back and control IDs are independent lookups, as are the service-phone and
        // webview-layout IDs after them.
        id.gr_webview_goForward             = resources.getIdentifier("gr_webview_goForward",idType,grPackageName);
        id.gr_webview_goBack                = resources.getIdentifier("gr_webview_goBack",idType,grPackageName);
        id.gr_webview_control               = resources.getIdentifier("gr_webview_control",idType,grPackageName);
        id.gr_frame_service_tel             = resources.getIdentifier("gr_frame_service_tel",idType,grPackageName);
        id.gr_webview_layout                = resources.getIdentifier("gr_webview_layout",idType,grPackageName);



        //检查版本新
        id.gr_title                     = resources.getIdentifier("gr_title",idType,grPackageName);
        // id.gr_version_update matches the name of layout.gr_version_update, but the id type keeps
        // its value separate.
        id.gr_version_update            = resources.getIdentifier("gr_version_update",idType,grPackageName);
        id.gr_progress_tip              = resources.getIdentifier("gr_progress_tip",idType,grPackageName);
        id.gr_time                      = resources.getIdentifier("gr_time",idType,grPackageName);
        //绑定手机界面
        id.gr_personal_center_changebindphone_layout                   = resources.getIdentifier("gr_personal_center_changebindphone_layout",idType,grPackageName);
        id.gr_personal_center_changebindphone_status                   = resources.getIdentifier("gr_personal_center_changebindphone_status",idType,grPackageName);
        //修改密码
        id.gr_personal_center_changepwd_layout                   = resources.getIdentifier("gr_personal_center_changepwd_layout",idType,grPackageName);
        // The four change-password IDs resolve separately from the gr_set_password_ IDs above,
        // because their names differ.
        id.gr_changepwd_confirm_btn                 = resources.getIdentifier("gr_changepwd_confirm_btn",idType,grPackageName);
        id.gr_changepwd_confirm_pwd                 = resources.getIdentifier("gr_changepwd_confirm_pwd",idType,grPackageName);
        id.gr_changepwd_new_pwd                 = resources.getIdentifier("gr_changepwd_new_pwd",idType,grPackageName);
        id.gr_changepwd_old_pwd                 = resources.getIdentifier("gr_changepwd_old_pwd",idType,grPackageName);
        //绑定手机
        id.gr_bindingphone_code_btn                                = resources.getIdentifier("gr_bindingphone_code_btn",idType,grPackageName);
        // gr_bindingphone_phone_Btn is matched as written, capital B included, so the resource
        // name must keep that exact case.
        id.gr_bindingphone_code_edit                                = resources.getIdentifier("gr_bindingphone_code_edit",idType,grPackageName);
        id.gr_bindingphone_phone_Btn                                = resources.getIdentifier("gr_bindingphone_phone_Btn",idType,grPackageName);
        id.gr_bindingphone_phone_edit                                = resources.getIdentifier("gr_bindingphone_phone_edit",idType,grPackageName);
        id.gr_bindingphone_tips                                 = resources.getIdentifier("gr_bindingphone_tips",idType,grPackageName);
        id.gr_bindingphone_gift_tips                            = resources.getIdentifier("gr_bindingphone_gift_tips",idType,grPackageName);
        id.gr_bindingphone_gift_icon                            = resources.getIdentifier("gr_bindingphone_gift_icon",idType,grPackageName);


        //找回密码
        id.gr_forgetpwd_account_edit             = resources.getIdentifier("gr_forgetpwd_account_edit",idType,grPackageName);
        // These recovery edit and button IDs are different names from the recovery dialog IDs
        // earlier, so they hold separate values.
        id.gr_forgetpwd_code_btn                 = resources.getIdentifier("gr_forgetpwd_code_btn",idType,grPackageName);
        id.gr_forgetpwd_code_edit                   = resources.getIdentifier("gr_forgetpwd_code_edit",idType,grPackageName);
        id.gr_forgetpwd_phone_btn             = resources.getIdentifier("gr_forgetpwd_phone_btn",idType,grPackageName);
        id.gr_forgetpwd_phone_edit             = resources.getIdentifier("gr_forgetpwd_phone_edit",idType,grPackageName);



        // These unrelated view IDs are grouped only by position; each is written solely by its own
        // line.
        id.gr_pay_sdkversion                       = resources.getIdentifier("gr_pay_sdkversion",idType,grPackageName);
        id.gr_phone_qq                            = resources.getIdentifier("gr_phone_qq",idType,grPackageName);
        id.gr_img_gamenotife                    = resources.getIdentifier("gr_img_gamenotife",idType,grPackageName);
        id.gr_img_closegamenotice               = resources.getIdentifier("gr_img_closegamenotice",idType,grPackageName);
        id.gr_ll_login_progress                 = resources.getIdentifier("gr_ll_login_progress",idType,grPackageName);

        // The message-list IDs begin here. The fragment and list IDs are separate names from the
        // layouts with similar stems.
        id.gr_personcenter_fragment                 = resources.getIdentifier("gr_personcenter_fragment",idType,grPackageName);
        id.gr_msg_img                               = resources.getIdentifier("gr_msg_img",idType,grPackageName);
        id.gr_tv_msg_title                          = resources.getIdentifier("gr_tv_msg_title",idType,grPackageName);
        id.gr_tv_msg_date                           = resources.getIdentifier("gr_tv_msg_date",idType,grPackageName);
        id.gr_tv_msg                                = resources.getIdentifier("gr_tv_msg",idType,grPackageName);
        id.gr_msg_gotomsg                           = resources.getIdentifier("gr_msg_gotomsg",idType,grPackageName);
        id.gr_tv_msg_content                        = resources.getIdentifier("gr_tv_msg_content",idType,grPackageName);
        id.gr_listview_fragment_msg                 = resources.getIdentifier("gr_listview_fragment_msg",idType,grPackageName);
        id.gr_listview_fragment_download            = resources.getIdentifier("gr_listview_fragment_download",idType,grPackageName);
        id.gr_img_gameicon                          = resources.getIdentifier("gr_img_gameicon",idType,grPackageName);
        id.gr_tv_gamename                           = resources.getIdentifier("gr_tv_gamename",idType,grPackageName);
        id.gr_tv_game_introduce                     = resources.getIdentifier("gr_tv_game_introduce",idType,grPackageName);
        id.gr_btn_download                          = resources.getIdentifier("gr_btn_download",idType,grPackageName);
        id.gr_msg_part_logo                         = resources.getIdentifier("gr_msg_part_logo",idType,grPackageName);
        id.gr_gift_part_logo                        = resources.getIdentifier("gr_gift_part_logo",idType,grPackageName);

        // The notification-view IDs are matched by exact literal, and each reads 0 if its name is
        // not declared.
        id.gr_tv_notify_percentum                        = resources.getIdentifier("gr_tv_notify_percentum",idType,grPackageName);
        id.gr_pb_notify                                  = resources.getIdentifier("gr_pb_notify",idType,grPackageName);
        id.gr_tv_notify_apkname                        = resources.getIdentifier("gr_tv_notify_apkname",idType,grPackageName);
        id.gr_tv_notify_apklength                        = resources.getIdentifier("gr_tv_notify_apklength",idType,grPackageName);
        id.gr_tv_notify_speed                       = resources.getIdentifier("gr_tv_notify_speed",idType,grPackageName);
        id.gr_img_notify_gameicon                      = resources.getIdentifier("gr_img_notify_gameicon",idType,grPackageName);

        // The gift-list IDs, including the two radio-button IDs, resolve independently of the
        // gift-detail IDs below.
        id.gr_rbtn_gift_allgift                        = resources.getIdentifier("gr_rbtn_gift_allgift",idType,grPackageName);
        id.gr_rbtn_gift_alreadygift                        = resources.getIdentifier("gr_rbtn_gift_alreadygift",idType,grPackageName);
        id.gr_ll_getgiftdata                        = resources.getIdentifier("gr_ll_getgiftdata",idType,grPackageName);
        id.gr_listview_fragment_gift                        = resources.getIdentifier("gr_listview_fragment_gift",idType,grPackageName);
        id.gr_gift_gameicon                        = resources.getIdentifier("gr_gift_gameicon",idType,grPackageName);
        id.gr_tv_gift_name                        = resources.getIdentifier("gr_tv_gift_name",idType,grPackageName);
        id.gr_tv_gift_surplus                        = resources.getIdentifier("gr_tv_gift_surplus",idType,grPackageName);
        id.gr_tv_gift_deadline                        = resources.getIdentifier("gr_tv_gift_deadline",idType,grPackageName);
        id.gr_btn_getgift                        = resources.getIdentifier("gr_btn_getgift",idType,grPackageName);


        // These _detail IDs are distinct names from the list IDs without the suffix, so the list
        // row and the detail screen use different IDs.
        id.gr_gift_gameicon_detail                        = resources.getIdentifier("gr_gift_gameicon_detail",idType,grPackageName);
        id.gr_tv_gift_name_detail                        = resources.getIdentifier("gr_tv_gift_name_detail",idType,grPackageName);
        id.gr_tv_gift_surplus_detail                        = resources.getIdentifier("gr_tv_gift_surplus_detail",idType,grPackageName);
        id.gr_tv_gift_deadline_detail                        = resources.getIdentifier("gr_tv_gift_deadline_detail",idType,grPackageName);
        id.gr_tv_back_detail                        = resources.getIdentifier("gr_tv_back_detail",idType,grPackageName);
        id.gr_tv_gift_content_detail                        = resources.getIdentifier("gr_tv_gift_content_detail",idType,grPackageName);
        id.gr_btn_lookforgamecode                        = resources.getIdentifier("gr_btn_lookforgamecode",idType,grPackageName);
        id.gr_tv_gift_getgift_detail                        = resources.getIdentifier("gr_tv_gift_getgift_detail",idType,grPackageName);
        id.gr_btn_lookforgamecode_port                        = resources.getIdentifier("gr_btn_lookforgamecode_port",idType,grPackageName);


        // These message-detail IDs use a _detail suffix and do not overlap the message-list IDs
        // above.
        id.gr_tv_msg_account_detail                        = resources.getIdentifier("gr_tv_msg_account_detail",idType,grPackageName);
        id.gr_tv_msg_content_detail                        = resources.getIdentifier("gr_tv_msg_content_detail",idType,grPackageName);
        id.gr_tv_msg_from_detail                        = resources.getIdentifier("gr_tv_msg_from_detail",idType,grPackageName);
        id.gr_tv_msg_date_detail                        = resources.getIdentifier("gr_tv_msg_date_detail",idType,grPackageName);
        id.gr_tv_msg_back_detail                        = resources.getIdentifier("gr_tv_msg_back_detail",idType,grPackageName);

        // The four game-detail IDs resolve separately, in no order that matters.
        id.gr_img_detail_gameicon                        = resources.getIdentifier("gr_img_detail_gameicon",idType,grPackageName);
        id.gr_tv_detail_gamename                        = resources.getIdentifier("gr_tv_detail_gamename",idType,grPackageName);
        id.gr_tv_detail_gameintroduce                        = resources.getIdentifier("gr_tv_detail_gameintroduce",idType,grPackageName);
        id.gr_img_detail_back                        = resources.getIdentifier("gr_img_detail_back",idType,grPackageName);

        // The download confirmation and cancel IDs are looked up by name as written.
        id.gr_img_icon_suregame                        = resources.getIdentifier("gr_img_icon_suregame",idType,grPackageName);
        id.gr_tv_gamename_suregame                        = resources.getIdentifier("gr_tv_gamename_suregame",idType,grPackageName);
        id.gr_download_cencal                        = resources.getIdentifier("gr_download_cencal",idType,grPackageName);
        id.gr_download_sure                        = resources.getIdentifier("gr_download_sure",idType,grPackageName);

        // The gift-code IDs are independent lookups; gr_giftcode and gr_getgiftcode_copy have
        // distinct names and so distinct IDs.
        id.gr_relat_gifttitle                        = resources.getIdentifier("gr_relat_gifttitle",idType,grPackageName);
        id.gr_relat_giftcode                        = resources.getIdentifier("gr_relat_giftcode",idType,grPackageName);
        id.gr_relat_getgift_getting                        = resources.getIdentifier("gr_relat_getgift_getting",idType,grPackageName);
        id.gr_img_icon_giftdetail                        = resources.getIdentifier("gr_img_icon_giftdetail",idType,grPackageName);
        id.gr_giftname_detail                        = resources.getIdentifier("gr_giftname_detail",idType,grPackageName);

        id.gr_giftcode                      = resources.getIdentifier("gr_giftcode",idType,grPackageName);
        id.gr_getgiftcode_copy                      = resources.getIdentifier("gr_getgiftcode_copy",idType,grPackageName);


        // img_floatwindows has no prefix and is searched exactly as written.
        id.img_floatwindows                      = resources.getIdentifier("img_floatwindows",idType,grPackageName);

        // id.gr_web_recharge shares its name with layout.gr_web_recharge but holds a view ID, not
        // a layout ID.
        id.gr_web_recharge                      = resources.getIdentifier("gr_web_recharge",idType,grPackageName);
        id.gr_webview_alipay_hint              = resources.getIdentifier("gr_webview_alipay_hint",idType,grPackageName);

        // The four control-center IDs are resolved one by one under the literals shown.
        id.gr_contorl_center_promtlayout            = resources.getIdentifier("gr_contorl_center_promtlayout",idType,grPackageName);
        id.gr_contorl_center_inputlayout            = resources.getIdentifier("gr_contorl_center_inputlayout",idType,grPackageName);
        id.gr_contorl_center_clauselayout           = resources.getIdentifier("gr_contorl_center_clauselayout",idType,grPackageName);
        id.gr_contorl_center_buttomlayout           = resources.getIdentifier("gr_contorl_center_buttomlayout",idType,grPackageName);

        id.gr_titlebar                      = resources.getIdentifier("gr_titlebar",idType,grPackageName);
        // phone_binding has no prefix. Like the other bare names, it must exist under exactly that
        // name.
        id.phone_binding                      = resources.getIdentifier("phone_binding",idType,grPackageName);

        // The exit confirm and cancel IDs are separate names, each with its own lookup.
        id.gr_exit_sure                      = resources.getIdentifier("gr_exit_sure",idType,grPackageName);
        id.gr_exit_cencal                      = resources.getIdentifier("gr_exit_cencal",idType,grPackageName);


        // The tip dialog's message and two button IDs are independent of the gr_tip_dialogfragment
        // layout ID, because the types differ.
        id.gr_tip_dialogfragment_msg              = resources.getIdentifier("gr_tip_dialogfragment_msg",idType,grPackageName);
        id.gr_tip_dialogfragment_cancel_btn       = resources.getIdentifier("gr_tip_dialogfragment_cancel_btn",idType,grPackageName);
        id.gr_tip_dialogfragment_confirm_btn        = resources.getIdentifier("gr_tip_dialogfragment_confirm_btn",idType,grPackageName);

        // The two limit-tip IDs resolve on their own, apart from the gr_fcm_limt_tips layout.
        id.gr_fcm_limt_tips_content                 = resources.getIdentifier("gr_fcm_limt_tips_content",idType,grPackageName);
        id.gr_fcm_limt_confirm_btn                  = resources.getIdentifier("gr_fcm_limt_confirm_btn",idType,grPackageName);

        // These last view IDs complete the id block, and no lookup depends on them.
        id.solsavio_gift_tips_content                  = resources.getIdentifier("solsavio_gift_tips_content",idType,grPackageName);
        id.solsavio_gift_tips_copy                     = resources.getIdentifier("solsavio_gift_tips_copy",idType,grPackageName);





        // rawType resolves a file under the raw resource type. A caller can open the ID with
        // openRawResource to read the file's bytes, and a 0 ID there throws
        // Resources.NotFoundException.
        raw.main_theme                    = resources.getIdentifier("main_theme",rawType,grPackageName);

        // These two attr IDs are also the values that styleable.GrRoundBGRelativeLayout copies
        // when it is first initialized. They must be set before that class is first touched, or
        // the array keeps zeros.
        attr.gr_corner_radius                 = resources.getIdentifier("gr_corner_radius",attrType,grPackageName);
        attr.gr_custom_background             = resources.getIdentifier("gr_custom_background",attrType,grPackageName);


    }

    /**
     * The type names are static field initializers. They run when GrR is initialized, which
     * happens before init's body executes, so their position after init in the source does not
     * matter.
     */
    private static String stringType = "string";


    /**
     * Each type string must equal an Android resource type name exactly. "id" covers view IDs
     * declared in layouts or in value files.
     */
    private static String idType = "id";

    private static String styleType = "style";

    private static String colorType = "color";

    /**
     * The resource type is named "dimen", so a longer spelling would make every dimen lookup
     * return 0.
     */
    private static String dimenType = "dimen";

    /**
     * Drawable lookups use this string. Density-specific variants share one name and therefore one
     * ID.
     */
    private static String drawableType = "drawable";

    private static String rawType = "raw";

    /**
     * Layout names passed with this type resolve to layout resources only, never to views with the
     * same name.
     */
    private static String layoutType = "layout";

    private static String stringArrayType = "array";

    /**
     * Only the anim lookup uses this string; styles with animation-like names are looked up with
     * styleType.
     */
    private static String animType = "anim";

    /**
     * This type is used for the two attributes that feed the styleable array.
     */
    private static String attrType = "attr";


    /**
     * Each field holds a string resource ID after init and 0 before it. Call sites read
     * GrR.string.name in the same way as R.string.name.
     */
    public static final class string {

        /**
         * These fields are public and non-final, and init fills them at run time instead of
         * setting them at compile time.
         */
        public static int gr_img_desc ;

        public static int gr_network_error ;
        public static int gr_input_form_error ;

        public static int gr_is_logining ;
        public static int gr_register_success;

        public static int gr_is_registering ;

        public static int gr_error_parameters ;

        public static int gr_password_null ;

        public static int gr_grAcount_check ;

        public static int gr_error_input ;

        public static int gr_progress_wait;

        public static int gr_fcm_title;

        public static int gr_changepwd_title;

        public static int gr_personal_center_bindphone;

        public static int gr_phoneandqq;

        public static int gr_show_cancel;

        public static int gr_show_ensure;

        public static int gr_title_back;

        public static int gr_title_help;


        public static int gr_title_exit;


        public static int gr_important_update;

        public static int gr_version_force_normal_2;

        public static int gr_version_force_normal;
        public static int gr_version_intro_normal_2;

        public static int gr_version_intro_normal;

        public static int gr_update_tip;

        public static int gr_update_now;

        public static int gr_cancel;

        public static int gr_app_download_progress_1;

        public static int gr_app_download_progress_2;
        public static int gr_app_download_progress_3;

        public static int gr_version_update_download_percent;
        public static int gr_downapp_finish_instant;
        public static int gr_downapp_install_confirm_title;

        public static int gr_instant;
        public static int gr_version_update_loaded;
        public static int gr_version_update_loading;
        public static int gr_version_download_progress;
        public static int gr_version_download_progress_2;

        public static int gr_operation_frequently;
        public static int gr_personal_center_bindphone_no;

        /**
         * Filled from the unprefixed "app_name" lookup, so it points at the host app's own string
         * of that name.
         */
        public static int app_name;
        public static int gr_network_none;
        public static int gr_network_wifi;
        public static int gr_network_2g;
        public static int gr_network_3g;
        public static int gr_network_4g;
        public static int gr_network_mobile;


    }
    /**
     * Style IDs, filled by init through styleType. Until then each reads 0.
     */
    public static final class  style {
        //初始化主题
        public static int gr_AppTheme ;
        //登录对话框
        public static int gr_LoginDialog ;
        /**
         * A separate name from gr_LoginDialog, so it gets its own ID.
         */
        public static int gr_LoginDialog_red;
        //tip dialog;
        public static int gr_TipDialog;

        public static int gr_PayDialog_ysdk;
        public static int gr_PayDialog_vivo;
        public static int gr_dialogWindowAnim;
        /**
         * These fields differ from the ones above only in spacing. All of them are filled by init.
         */
        public static int  gr_login_input_area ;
        public static int  gr_pay_outer_area ;
        public static int  gr_pay_inner_area ;
        public static int  gr_pay_choice_view_style ;
        public static int  gr_title_text_style ;
        public static int  gr_title_btn_text_style ;
        public static int  gr_content_text_style ;
        public static int  gr_pay_text_clause ;
        public static int  gr_pay_text_yellow ;
        public static int  gr_pay_text_yellow_more ;

        public static int gr_option_edittext_style;
        public static int gr_option_textview_style;

        public static int gr_option_margin_style;

        public static int gr_option_item_margin_style;
        //底部界面动画样式
        public static int gr_popwindow_anim_style;
    }

    /**
     * Holds the single anim ID. It is 0 until init runs.
     */
    public static final class  anim {
        public static int gr_login_anim ;
    }



    /**
     * Holds color resource IDs, not color values. The values come from resolving each ID through
     * Resources.
     */
    public static final class  color {

        public static int gr_white ;
        public static int gr_hui ;
        public static int gr_transport ;
        public static int gr_black ;


        public static int gr_progress_text ;


    }

    /**
     * Holds dimension resource IDs. Pixel sizes are computed from them through Resources.
     */
    public static final class  dimen {
        public static int  gr_margin_size ;

        public static int gr_option_item_marginLeft;

        public static int gr_register_agreement_text_size;

        public static int gr_portrait_add_text_size;

        public static int gr_option_margin_top;

        public static int gr_pay_tip_text_size;

        public static int gr_platform_image_size;

        /**
         * Filled from the "gr_20" lookup; the code derives nothing from the digits.
         */
        public static int gr_20;
    }

    /**
     * Drawable resource IDs, each 0 until init runs or if its name is not found.
     */
    public static final class  drawable {
        public static int                       gr_pay_select_true_vivo;
        public static int                       gr_pay_select_false_vivo;
        public static int                       gr_pay_select_true_oppo;
        public static int                       gr_pay_select_false_oppo;
        public static int                       gr_pay_select_true_huawei;
        public static int                       gr_pay_select_false_huawei;
        public static int                       gr_xiaomi_pay_select_background;
        public static int                       gr_xiaomi_pay_unselected_background;
        public static int                       gr_progress_black;

        public static int                       gr_progress_black_ring;
        public static int                       gr_register_auto_selector ;
        public static int                       gr_right_arrow ;
        /**
         * Filled from the literal "gr_right", not from its own name.
         */
        public static int                       gr_right_arrow_big ;
        public static int                       solsavio_toolbar_redpacket_left;

        public static int                       gr_btn_code_press ;
        public static int                       gr_btn_code_nom ;
        public static int                       solsavio_toolbar_mini_game;
        public static int                       solsavio_toolbar_redpacket;
        public static int                       gr_toolbar_normalbtn_right;
        public static int                       gr_toolbar_normalbtn_left;
        public static int                       gr_toolbar_normalbtn;
        
        public static int                       gr_msg_notice;
        public static int                       gr_msg_notice_already;
        /**
         * floatview_msg has no prefix, so it resolves against the bare name.
         */
        public static int                       floatview_msg;
        public static int                       gr_floatview_msg_check;
        public static int                       homepage_check;
        public static int                       msg_check;
        public static int                       gr_already_gotomsg;
        public static int                       gr_gotomsg;

        public static int                       gr_game_error_bg;
        public static int                       gr_game_face;

        public static int                       gr_input_bg;
        public static int                       gr_login_dropdown_icon;
        public static int                       gr_login_to_register_selector;
        public static int                       gr_progress_large;
        public static int                       gr_history_dropdown_select;
        public static int                       gr_history_dropdown_user;
        public static int                       gr_login_bg;
        public static int                       gr_login_logo;
        public static int                       gr_login_logo_tab;
        public static int                       gr_login_remote;
        public static int                       gr_pay_content_bg;
        public static int                       gr_login_default_del;
        public static int                       gr_progressdialog_bg;
        public static int                       gr_progressdialog_icon;


        public static int                       gr_bbs_logo;
        public static int                       gr_password;
        public static int                       gr_pop_back;

        public static int                       gr_alipay_land;
        public static int                       gr_alipay_port;
        public static int                       gr_demo_u16_original;
        public static int                       gr_checkbox_true;
        public static int                       gr_checkbox_false;
        public static int                       gr_checkbox_autologin;





    }

    /**
     * Layout resource IDs for inflation. Each is 0 until init runs.
     */
    public static final class  layout {
        public static int  gr_layout_sybviewpager ;
        public static int  gr_item_sybviewpager_title ;
        public static int  gr_container_gift_list ;
        public static int  gr_service_floatwindow ;
        public static int  gr_floatview_right_bg ;
        public static int  gr_floatview_left_bg;

        public static int  gr_floatview_popumenu ;
        public static int  gr_getgiftcode_pop ;
        public static int  gr_downloadgame_sure ;
        public static int  gr_personcenter_gameintroduce ;
        public static int  gr_msg_fragment_detail ;

        public static int  gr_gift_fragment_detail ;
        public static int  gr_listview_fragment_personcenter_gift ;
        public static int  gr_notificationbar ;
        public static int  gr_listview_fragment_personcenter_download ;
        public static int  gr_listview_fragment_personcenter_msg;
        public static int  gr_personcenter_msg_fragment ;
        public static int  gr_personcenter_gift_fragment ;
        public static int  gr_personcenter_download_fragment ;
        public static int  gr_forget_password ;
        public static int  gr_login ;
        public static int  gr_login_history_popup ;
        /**
         * Distinct from string.gr_network_error despite the shared name, because the two types are
         * looked up separately.
         */
        public static int  gr_network_error ;
        public static int  gr_pay_frame_solsavio ;
        public static int  gr_pay_frame_ysdk ;
        public static int  gr_pay_frame_vivo ;
        public static int  gr_pay_frame_xiaomi ;
        public static int gr_pay_frame_oppo ;
        public static int gr_pay_frame_huawei ;
        public static int gr_pay_intercept ;
        public static int  gr_pay_intercept_ysdk ;
        public static int  gr_progressdialog ;
        public static int  gr_register ;
        public static int  gr_register_title ;
        public static int  gr_set_password ;
        public static int  gr_title_bar ;
        public static int  gr_version_update ;
        public static int  gr_homepage ;
        public static int  gr_changepwd_layout ;
        public static int  gr_bindingphone ;
        public static int  gr_register_agreement ;

        public static int  gr_setpwd ;
        public static int  gr_changepwd ;
        public static int  gr_forgetpwd ;
        public static int  gr_phone_register ;

        public static int  gr_msg ;
        public static int  gr_msg_detail ;
        public static int  gr_gift ;
        public static int  gr_kefu ;
        /**
         * Filled from the literal "gr_online_service".
         */
        public static int  gr_online_service_layout ;
        public static int  gr_red_packet ;
        public static int  gr_float_mark ;
        public static int  gr_float_menu ;
        public static int  gr_gamenotice ;
        public static int  gr_web_recharge ;
        public static int  gr_exit_fragment ;

        public static int gr_tip_dialogfragment    ;
        public static int solsavio_mini_game    ;
        public static int solsavio_gift_tips    ;
        public static int gr_fcm_limt_tips    ;
        public static int gr_fcm    ;

        //申请权限
        public static int gr_permission_dialog    ;

    }

    /**
     * View IDs resolved through idType. Each field holds 0 until init runs or when its name is not
     * found.
     */
    public static final class id{

        public static int gr_permission_cancel;
        public static int gr_permission_ok;
        public static int  gr_syb_layout_title ;
        public static int  gr_syb_child_layout_title ;
        public static int  gr_syb_title_bg ;
        public static int  gr_syb_title_text ;
        public static int  gr_syb_title_img ;
        
        public static int  solsavio_float_menu_red_packet ;
        public static int  solsavio_float_menu_mini_game ;
        public static int  gr_consumer_hotline;
        public static int  gr_qq_online_service;
        public static int  gr_kefu_sdkversion;
        public static int  gr_kefu_phone_layout_dialog;
        public static int  gr_kefu_online_layout_dialog;
        public static int  gr_kefu_qqonline_layout_dialog;
        public static int  gr_kefu_phone_tv_dialog;

        public static int  gr_personal_center_fcm_layout ;
        public static int  gr_personal_center_fcm_status ;
        public static int  gr_realname_repeat ;
        public static int  gr_realname_edit ;
        public static int  gr_idCard ;
        /**
         * Filled from the literal "gr_kefu", lowercase f.
         */
        public static int  gr_keFu ;
        public static int  gr_fcm_confirm_btn ;

        //注册对话框
        public static int  gr_account_register_account ;
        public static int  gr_account_register_password ;
        public static int  gr_account_register_is_agree ;
        public static int  gr_account_register_show_password ;
        public static int  gr_register_button ;
        public static int  gr_register_login_button ;

        //手机号注册布局
        public static int  gr_register_phone_input_number ;
        public static int  gr_register_phone_input_code ;
        public static int  gr_register_phone_input_password ;
        public static int  gr_register_phone_verification_code ;
        public static int  gr_register_phone_submit_regitser ;

        //密码显示
        public static int  gr_cbox_showpwd ;


        //悬浮窗
        public static int  gr_dialog_title_bar_button_left ;
        public static int  gr_dialog_title_bar_button_right ;
        public static int  gr_dialog_title_bar ;

        /**
         * A view ID, separate from layout.gr_msg_detail.
         */
        public static int  gr_msg_detail ;

        public static int  gr_float_menu_homepage ;
        public static int  gr_float_menu_msg ;
        public static int  gr_float_menu_gift ;
        public static int  gr_float_menu_kf ;


        public static int  solsavio_webview_online_service  ;
        public static int solsavio_web_load_progress ;
        public static int solsavio_webview_mini_game ;
        public static int  solsavio_mini_game_close_btn ;
        public static int  solsavio_game_error_layout ;
        public static int  solsavio_solsavio_dialog_title_bar_titletext ;
        public static int  solsavio_solsavio_dialog_title_bar_button_close ;
        /**
         * Filled from "gr_error_desc", so it ends up equal to gr_error_desc.
         */
        public static int  solsavio_error_desc ;

        public static int gr_solsavio_dialog_title_bar_titletext;
        public static int gr_solsavio_dialog_title_bar_button_close;
        public static int gr_pay_paymoney_solsavio;
        public static int gr_pay_gamename_solsavio;
        public static int gr_pay_rolename_solsavio;
        public static int gr_pay_solsavio_layout_wechat;
        public static int gr_pay_solsavio_layout_alipay;
        public static int gr_pay_solsavio_kf_phone;
        public static int gr_pay_solsavio_layout_wechat_discount;
        public static int gr_pay_solsavio_layout_alipay_discount;


        public static int  gr_ysdk_dialog_title_bar_titletext ;
        public static int  gr_ysdk_dialog_title_bar_button_close ;
        public static int  gr_ysdk_pay_game_coin ;
        public static int  gr_ysdk_pay_rmb_coin ;
        public static int  gr_ysdk_pay_part_layout_weichat ;
        public static int  gr_ysdk_pay_part_img_weichat ;
        public static int  gr_ysdk_pay_part_layout_alipay ;
        public static int  gr_ysdk_pay_part_img_alipay ;
        public static int  gr_ysdk_pay_part_layout_qqwallet ;
        public static int gr_ysdk_pay_part_layout_qqcoin ;
        public static int gr_ysdk_pay_part_layout_qqcard ;
        public static int gr_ysdk_pay_part_layout_phonecard ;

        public static int  gr_vivo_dialog_title_bar_titletext ;
        public static int  gr_vivo_dialog_title_bar_button_close ;
        public static int  gr_vivo_pay_game_coin ;
        public static int  gr_vivo_pay_part_layout_weichat ;
        public static int gr_vivo_pay_part_layout_alipay ;
        public static int gr_vivo_select_alipay ;
        public static int gr_vivo_select_weichat ;
        public static int  gr_vivo_pay_comfirm ;

        public static int gr_xiaomi_pay_game_coin ;
        public static int gr_xiaomi_pay_game_price ;
        public static int gr_xiaomi_pay_part_layout_weichat ;
        public static int gr_xiaomi_pay_part_layout_alipay ;
        public static int gr_xiaomi_pay_select_iv_weichat ;
        public static int gr_xiaomi_pay_select_iv_alipay ;
        public static int gr_xiaomi_pay_comfirm ;
        public static int gr_xiaomi_pay_comfirm_text ;

        public static int gr_oppo_dialog_title_bar_button_back ;
        public static int gr_oppo_dialog_pay_money ;
        public static int gr_oppo_pay_comfirm ;
        public static int gr_oppo_pay_part_layout_alipay ;
        public static int gr_oppo_pay_part_layout_weichat ;
        public static int gr_oppo_select_alipay ;
        public static int gr_oppo_select_weichat ;

        public static int gr_huawei_dialog_title_bar_button_back ;
        public static int gr_huawei_dialog_pay_money ;
        public static int gr_huawei_dialog_will_pay_money ;
        public static int gr_huawei_pay_comfirm ;
        public static int gr_huawei_select_alipay ;
        public static int gr_huawei_select_wechat ;
        public static int gr_huawei_pay_part_layout_alipay ;
        public static int gr_huawei_pay_part_layout_wechat ;

        public static int gr_account_register_account_dialog ;
        public static int gr_account_register_password_dialog ;
        public static int gr_cbox_register_agreement ;
        public static int gr_tv_register_agreement ;

        public static int gr_register_del_account_dialog ;
        public static int gr_register_del_password_dialog ;

        public static int gr_account_register_log_dialog ;
        public static int gr_webview_register_agreement ;
        public static int gr_agreement_register_layout ;
        public static int gr_agreement_register_cancel ;
        public static int gr_agreement_register_confirm ;

        public static int gr_setpwd_account_dialog ;
        public static int gr_setpwd_password_dialog ;

        public static int gr_setpwd_del_account_dialog ;
        public static int gr_setpwd_del_password_dialog ;
        public static int gr_setpwd_log_dialog ;


        //在线客服
        public static int  gr_webview_online_service ;
        public static int gr_online_close_btn;
        public static int  gr_online_service_forgetpwd ;

        //找回密码
        public static int gr_forgetpwd_account_dialog  ;
        public static int  gr_forgetpwd_phone_dialog ;
        public static int  gr_code_forgetpwd_dialog ;
        public static int  gr_getcode_forgetpwd_dialog ;
        public static int  gr_account_forgetpwd_log_dialog;
        //手机号注册
        public static int  gr_register_phone_dialog;
        public static int gr_register_pwd_dialog ;
        public static int gr_code_register_dialog ;
        public static int  gr_getcode_register_dialog ;

        //密码说明
        public static int gr_password_method_one ;
        public static int gr_password_method_two ;
        public static int gr_password_i_know ;

        //viewpagerchild
        public static int gr_topbar ;
        public static int gr_titlepanel ;
        public static int gr_content ;
        public static int gr_webview_title_bar ;
        public static int gr_game_main ;
        public static int gr_web_load_progress ;

        public static int gr_game_error_layout ;

        public static int gr_account_layout ;
        public static int gr_reg_layout ;
        public static int gr_account_login_account ;
        public static int gr_account_login_password ;
        public static int gr_account_login_more ;

        public static int gr_forget_password_layout ;
        public static int gr_login_forget_password ;

        public static int gr_account_login_reg ;
        public static int gr_account_login_fastreg ;
        public static int gr_account_login_reg_phone ;
        public static int gr_account_reg_phone ;
        public static int gr_account_login_log ;

        public static int gr_login_progress ;
        public static int gr_login_remote ;
        public static int gr_login_del_account ;
        public static int gr_login_del_password ;
        public static int gr_tv_login_agreement ;
        public static int gr_history_account ;
        public static int gr_account_is_select ;
        public static int gr_error_image ;
        /**
         * Same value as solsavio_error_desc, because both come from one literal.
         */
        public static int gr_error_desc ;
        public static int gr_logout_account ;
        public static int gr_current_account ;

        public static int gr_web_recharge_layout  ;
        public static int gr_web_recharge_close ;

        public static int gr_personcenter_msg;
        public static int gr_personcenter_gift;
        public static int gr_scrollview_pay_fragment ;

        /**
         * Filled from the literal "gr_pay_intercept_ok".
         */
        public static int gr_pay_intercept_okButtom ;
        public static int gr_pay_intercept_msg ;

        public static int gr_login_progress_dialog ;
        public static int gr_login_remote_dialog ;
        public static int gr_progressdialog_content ;

        public static int gr_account_register_quick ;

        public static int gr_set_password_old ;
        public static int gr_set_password_new ;
        public static int gr_set_password_confirm ;


        public static int gr_home_game_guide ;
        public static int gr_home_game_exchange ;
        public static int gr_home_feedback ;

        public static int gr_bbs_game_icon ;

        public static int gr_title_bar_button_left_iv ;
        public static int gr_title_bar_button_left_tv ;
        public static int gr_title_bar_title ;
        public static int gr_title_left_btn_id ;
        public static int gr_title_progress_bar_id ;
        public static int gr_title_right_btn_id ;
        public static int gr_title_txt_id ;

        public static int gr_webview_goForward ;
        public static int gr_webview_goBack ;
        public static int gr_webview_control ;

        public static int gr_frame_service_tel ;
        public static int gr_webview_layout ;

        //检查版本新
        public static int gr_title ;
        /**
         * A view ID that shares its name with layout.gr_version_update but not its value.
         */
        public static int gr_version_update ;
        public static int gr_progress_tip ;
        public static int gr_time ;
        //绑定手机界面
        public static int gr_personal_center_changebindphone_layout ;
        public static int gr_personal_center_changebindphone_status ;
        //修改密码
        public static int gr_personal_center_changepwd_layout ;
        public static int gr_changepwd_confirm_btn ;
        public static int gr_changepwd_confirm_pwd ;
        public static int gr_changepwd_new_pwd ;
        public static int gr_changepwd_old_pwd ;

        //绑定手机
        public static int gr_bindingphone_code_btn ;
        public static int gr_bindingphone_code_edit ;
        public static int gr_bindingphone_phone_Btn ;
        public static int gr_bindingphone_phone_edit ;
        public static int gr_bindingphone_tips ;
        public static int gr_bindingphone_gift_tips ;
        public static int gr_bindingphone_gift_icon ;

        //找回密码
        public static int gr_forgetpwd_account_edit ;
        public static int  gr_forgetpwd_code_btn ;
        public static int gr_forgetpwd_code_edit ;
        public static int gr_forgetpwd_phone_btn ;
        public static int gr_forgetpwd_phone_edit ;

        public static int gr_pay_sdkversion ;
        public static int gr_phone_qq ;
        public static int gr_img_gamenotife ;
        public static int gr_img_closegamenotice ;
        public static int gr_ll_login_progress ;
        public static int gr_personcenter_fragment ;

        public static int gr_msg_img ;
        public static int gr_tv_msg_title ;
        public static int gr_tv_msg_date ;
        public static int gr_tv_msg ;
        public static int gr_msg_gotomsg ;
        public static int gr_tv_msg_content ;
        public static int gr_listview_fragment_msg ;
        public static int gr_listview_fragment_download ;
        public static int gr_img_gameicon ;
        public static int gr_tv_gamename ;
        public static int gr_tv_game_introduce ;
        public static int gr_btn_download ;
        public static int gr_msg_part_logo ;
        public static int gr_gift_part_logo ;

        public static int gr_tv_notify_percentum ;
        public static int gr_pb_notify ;
        public static int gr_tv_notify_apkname ;
        public static int gr_tv_notify_apklength ;

        public static int gr_tv_notify_speed;
        public static int gr_img_notify_gameicon ;

        public static int gr_rbtn_gift_allgift ;
        public static int gr_rbtn_gift_alreadygift ;
        public static int gr_ll_getgiftdata ;
        public static int gr_listview_fragment_gift ;
        public static int gr_gift_gameicon ;
        public static int gr_tv_gift_name ;

        public static int gr_tv_gift_surplus ;
        public static int gr_tv_gift_deadline ;
        public static int gr_btn_getgift ;

        public static int gr_gift_gameicon_detail ;
        public static int gr_tv_gift_name_detail ;
        public static int gr_tv_gift_surplus_detail ;
        public static int gr_tv_gift_deadline_detail ;
        public static int gr_tv_back_detail ;
        public static int gr_tv_gift_content_detail ;
        public static int gr_btn_lookforgamecode ;
        public static int gr_tv_gift_getgift_detail ;
        public static int gr_btn_lookforgamecode_port ;


        public static int gr_tv_msg_account_detail ;
        public static int gr_tv_msg_content_detail ;
        public static int gr_tv_msg_from_detail ;
        public static int gr_tv_msg_date_detail ;
        public static int gr_tv_msg_back_detail ;

        public static int gr_img_detail_gameicon ;
        public static int gr_tv_detail_gamename ;
        public static int gr_tv_detail_gameintroduce ;
        public static int gr_img_detail_back ;

        public static int gr_img_icon_suregame ;
        public static int gr_tv_gamename_suregame ;
        public static int gr_download_cencal ;
        public static int gr_download_sure ;

        public static int gr_relat_gifttitle ;
        public static int gr_relat_giftcode ;
        public static int gr_relat_getgift_getting ;
        public static int gr_img_icon_giftdetail ;
        public static int gr_giftname_detail ;
        public static int gr_giftcode ;
        public static int gr_getgiftcode_copy ;

        public static int  img_floatwindows ;

        public static int gr_web_recharge ;
        public static int gr_webview_alipay_hint;

        public static int  gr_contorl_center_promtlayout;
        public static int  gr_contorl_center_inputlayout ;
        public static int  gr_contorl_center_clauselayout ;
        public static int  gr_contorl_center_buttomlayout ;
        public static int  gr_titlebar ;

        public static int phone_binding ;

        public static int gr_exit_sure;
        public static int gr_exit_cencal;

        public static int gr_tip_dialogfragment_msg;
        public static int gr_tip_dialogfragment_cancel_btn;
        public static int gr_tip_dialogfragment_confirm_btn;

        public static int gr_fcm_limt_tips_content;
        public static int gr_fcm_limt_confirm_btn;

        public static int solsavio_gift_tips_content;
        public static int solsavio_gift_tips_copy;
    }

    /**
     * Holds the raw resource ID for main_theme once init has run.
     */
    public static final class raw{

        public static int main_theme ;

    }



    /**
     * Mirrors the styleable layout of an R class: one attribute array plus index constants into
     * it, for use with obtainStyledAttributes.
     */
    public static final class styleable {
        /**
         * The two elements are read from attr when styleable is first initialized, and the array
         * is never refreshed afterwards. If styleable is touched before init, both elements stay 0
         * even after init runs.
         */
        public static final int[] GrRoundBGRelativeLayout = { attr.gr_corner_radius,
                attr.gr_custom_background };

        /**
         * Index 0 in the array above, so typedArray.getDimension(0, ...) or similar reads
         * gr_corner_radius.
         */
        public static final int GrRoundBGRelativeLayout_gr_corner_radius = 0;

        /**
         * Index 1, matching gr_custom_background's position in the array. Reordering the array
         * means updating both index constants.
         */
        public static final int GrRoundBGRelativeLayout_gr_custom_background = 1;
    }

    /**
     * Attribute IDs filled by init through attrType. The styleable array depends on them being set
     * first.
     */
    public static final class attr {

        /**
         * First element of GrRoundBGRelativeLayout, read through index 0.
         */
        public static int gr_corner_radius;

        /**
         * Second element of GrRoundBGRelativeLayout, read through index 1.
         */
        public static int gr_custom_background;
    }

}
