package com.calronia.game304;

public final class R {

    public static final class array {
        public static int ul_city_id = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int ul_agreement_blue = 2131099975;
        public static int ul_black = 2131099976;
        public static int ul_common = 2131099977;
        public static int ul_mmsms = 2131099978;
        public static int ul_theme_blue = 2131099979;
        public static int ul_theme_framework_gray = 2131099980;
        public static int ul_theme_gray = 2131099981;
        public static int ul_white = 2131099982;

        private color() {
        }
    }

    public static final class drawable {
        public static int icon = 2131230844;
        public static int ul_activity_web_close_btn = 2131230932;
        public static int ul_agreement_btn_bg = 2131230933;
        public static int ul_agreement_btn_bg_gray = 2131230934;
        public static int ul_agreement_layout_radius = 2131230935;
        public static int ul_back_button = 2131230936;
        public static int ul_back_view = 2131230937;
        public static int ul_close_btn = 2131230938;
        public static int ul_close_dark = 2131230939;
        public static int ul_close_light = 2131230940;
        public static int ul_common_button_normal_bg = 2131230941;
        public static int ul_common_button_pressed_bg = 2131230942;
        public static int ul_common_button_selector_bg = 2131230943;
        public static int ul_common_drawable = 2131230944;
        public static int ul_common_edit_text_bg = 2131230945;
        public static int ul_common_edit_text_bg_item_focus = 2131230946;
        public static int ul_common_edit_text_bg_item_normal = 2131230947;
        public static int ul_common_edit_text_cursor = 2131230948;
        public static int ul_custom_theme_dialog_common_background = 2131230949;
        public static int ul_custom_theme_dialog_common_button = 2131230950;
        public static int ul_demo_splash_logo = 2131230951;
        public static int ul_float_view_ball = 2131230952;
        public static int ul_float_window_close = 2131230953;
        public static int ul_float_window_parent_bg = 2131230954;
        public static int ul_float_window_setting_bg = 2131230955;
        public static int ul_game_close_btn = 2131230956;
        public static int ul_layout_radius = 2131230957;
        public static int ul_list_item_selector = 2131230958;
        public static int ul_list_item_shape_normal = 2131230959;
        public static int ul_list_item_shape_pressed = 2131230960;
        public static int ul_mc_backgroud_shape = 2131230961;
        public static int ul_mc_close_thumb = 2131230962;
        public static int ul_mc_close_track = 2131230963;
        public static int ul_mc_open_thumb = 2131230964;
        public static int ul_mc_open_track = 2131230965;
        public static int ul_mc_thumb = 2131230966;
        public static int ul_mc_track = 2131230967;
        public static int ul_native_advlogo_image = 2131230968;
        public static int ul_permission_dialog_shape = 2131230969;
        public static int ul_splash_default_bg = 2131230970;
        public static int ul_star_blue = 2131230971;
        public static int ul_star_dark = 2131230972;
        public static int ul_star_yellow = 2131230973;
        public static int ul_webview_back = 2131230974;

        private drawable() {
        }
    }

    public static final class id {
        public static int ul_advanced_setting_app_filings_id = 2131362322;
        public static int ul_advanced_setting_btn_quit = 2131362323;
        public static int ul_advanced_setting_cid = 2131362324;
        public static int ul_advanced_setting_feedback = 2131362325;
        public static int ul_advanced_setting_identity_check_modify_info = 2131362326;
        public static int ul_advanced_setting_item_container = 2131362327;
        public static int ul_advanced_setting_permission_management = 2131362328;
        public static int ul_advanced_setting_title = 2131362329;
        public static int ul_advanced_setting_uid = 2131362330;
        public static int ul_advanced_setting_wipe_account = 2131362331;
        public static int ul_agreement_btn_agree = 2131362332;
        public static int ul_agreement_btn_disagree = 2131362333;
        public static int ul_agreement_btn_think_again = 2131362334;
        public static int ul_agreement_btn_view_again = 2131362335;
        public static int ul_agreement_container = 2131362336;
        public static int ul_agreement_first_paragraph_content = 2131362337;
        public static int ul_agreement_list_view = 2131362338;
        public static int ul_agreement_second_paragraph_content = 2131362339;
        public static int ul_comunication_cmd = 2131362340;
        public static int ul_comunication_data = 2131362341;
        public static int ul_comunication_time = 2131362342;
        public static int ul_custom_theme_choice_message_dialog_cancel = 2131362343;
        public static int ul_custom_theme_choice_message_dialog_confirm = 2131362344;
        public static int ul_custom_theme_choice_message_dialog_container = 2131362345;
        public static int ul_custom_theme_choice_message_dialog_message = 2131362346;
        public static int ul_custom_theme_choice_message_dialog_message_container = 2131362347;
        public static int ul_custom_theme_simple_message_dialog_button = 2131362348;
        public static int ul_custom_theme_simple_message_dialog_container = 2131362349;
        public static int ul_custom_theme_simple_message_dialog_message = 2131362350;
        public static int ul_custom_theme_simple_message_dialog_message_container = 2131362351;
        public static int ul_feedback_btn_commit = 2131362352;
        public static int ul_feedback_btn_quit = 2131362353;
        public static int ul_feedback_edit_content = 2131362354;
        public static int ul_feedback_edit_title = 2131362355;
        public static int ul_feedback_item_ad = 2131362356;
        public static int ul_feedback_item_advice = 2131362357;
        public static int ul_feedback_item_charge = 2131362358;
        public static int ul_feedback_item_function = 2131362359;
        public static int ul_feedback_item_game = 2131362360;
        public static int ul_feedback_item_real_name = 2131362361;
        public static int ul_feedback_item_report = 2131362362;
        public static int ul_feedback_item_text = 2131362363;
        public static int ul_feedback_report_item_ad = 2131362364;
        public static int ul_feedback_report_item_content = 2131362365;
        public static int ul_feedback_report_item_other = 2131362366;
        public static int ul_feedback_title = 2131362367;
        public static int ul_float_view_bar = 2131362368;
        public static int ul_float_view_pop = 2131362369;
        public static int ul_float_window_close = 2131362370;
        public static int ul_float_window_contact_text = 2131362371;
        public static int ul_float_window_moreGame = 2131362372;
        public static int ul_float_window_parent = 2131362373;
        public static int ul_float_window_setting = 2131362374;
        public static int ul_logo_image_view = 2131362375;
        public static int ul_native_ad_ad_logo = 2131362376;
        public static int ul_native_ad_ad_source = 2131362377;
        public static int ul_native_ad_button = 2131362378;
        public static int ul_native_ad_close = 2131362379;
        public static int ul_native_ad_desc = 2131362380;
        public static int ul_native_ad_icon = 2131362381;
        public static int ul_native_ad_main_image = 2131362382;
        public static int ul_native_ad_title = 2131362383;
        public static int ul_native_dialog = 2131362384;
        public static int ul_permission_dialog_body = 2131362385;
        public static int ul_permission_dialog_negative = 2131362386;
        public static int ul_permission_dialog_positive = 2131362387;
        public static int ul_permission_dialog_title = 2131362388;
        public static int ul_second_agreement_container = 2131362389;
        public static int ul_splash_layout = 2131362390;
        public static int ul_tv_app_filings_id = 2131362391;
        public static int ul_tv_author_info = 2131362392;
        public static int ul_web_activity_btn_quit = 2131362393;
        public static int ul_web_activity_title = 2131362394;
        public static int ul_web_activity_web_view = 2131362395;

        private id() {
        }
    }

    public static final class layout {
        public static int ul_activity_advanced_setting = 2131558555;
        public static int ul_activity_advanced_setting_item = 2131558556;
        public static int ul_activity_feedback = 2131558557;
        public static int ul_activity_feedback_list = 2131558558;
        public static int ul_activity_health_layout = 2131558559;
        public static int ul_activity_web = 2131558560;
        public static int ul_agreement_notice_dialog_layout = 2131558561;
        public static int ul_agreement_second_notice_dialog_layout = 2131558562;
        public static int ul_comunication_log_item = 2131558563;
        public static int ul_custom_theme_choice_message_dialog = 2131558564;
        public static int ul_custom_theme_simple_message_dialog = 2131558565;
        public static int ul_float_view_layout = 2131558566;
        public static int ul_float_window_layout = 2131558567;
        public static int ul_logo_layout = 2131558568;
        public static int ul_native_ad_banner_template = 2131558569;
        public static int ul_native_ad_inter_template = 2131558570;
        public static int ul_native_ad_splash_template = 2131558571;
        public static int ul_permission_dialog_layout = 2131558572;
        public static int ul_splash_layout = 2131558573;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int icon = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820574;
        public static int ul_adv_result_msg_failed = 2131820780;
        public static int ul_adv_video_play_failed_msg = 2131820781;
        public static int ul_advanced_setting = 2131820782;
        public static int ul_advanced_setting_modify_identity_info = 2131820783;
        public static int ul_age_level_desc = 2131820784;
        public static int ul_agreement_agree = 2131820785;
        public static int ul_agreement_content_first_paragraph_prefix = 2131820786;
        public static int ul_agreement_content_first_paragraph_suffix = 2131820787;
        public static int ul_agreement_content_second_paragraph = 2131820788;
        public static int ul_agreement_disagree = 2131820789;
        public static int ul_agreement_second_notice = 2131820790;
        public static int ul_agreement_think_again = 2131820791;
        public static int ul_agreement_title = 2131820792;
        public static int ul_agreement_view_again = 2131820793;
        public static int ul_btn_cancel = 2131820794;
        public static int ul_btn_confirm = 2131820795;
        public static int ul_btn_exit = 2131820796;
        public static int ul_btn_logout = 2131820797;
        public static int ul_btn_reconnect = 2131820798;
        public static int ul_channel_force_login_message = 2131820799;
        public static int ul_commit = 2131820800;
        public static int ul_commit_successfully = 2131820801;
        public static int ul_common_dialog_title = 2131820802;
        public static int ul_common_forbidden_area = 2131820803;
        public static int ul_common_personal_info_collection_list = 2131820804;
        public static int ul_common_please_enter_email_address = 2131820805;
        public static int ul_common_shared_personal_info_list = 2131820806;
        public static int ul_do_not_commit_frequently = 2131820807;
        public static int ul_feedback_ad = 2131820808;
        public static int ul_feedback_advice = 2131820809;
        public static int ul_feedback_and_report = 2131820810;
        public static int ul_feedback_charge = 2131820811;
        public static int ul_feedback_function = 2131820812;
        public static int ul_feedback_game = 2131820813;
        public static int ul_feedback_real_name = 2131820814;
        public static int ul_feedback_report = 2131820815;
        public static int ul_feedback_report_ad = 2131820816;
        public static int ul_feedback_report_content = 2131820817;
        public static int ul_feedback_report_other = 2131820818;
        public static int ul_feedback_text = 2131820819;
        public static int ul_float_window_kefu_text = 2131820820;
        public static int ul_float_window_moregame_text = 2131820821;
        public static int ul_float_window_setting_text = 2131820822;
        public static int ul_health_info_text_content = 2131820823;
        public static int ul_health_info_text_title = 2131820824;
        public static int ul_network_not_available = 2131820825;
        public static int ul_not_logged_in = 2131820826;
        public static int ul_pay_common_payment_cancelled = 2131820827;
        public static int ul_pay_common_payment_failed = 2131820828;
        public static int ul_pay_common_payment_is_executing = 2131820829;
        public static int ul_pay_common_payment_service_unavailable = 2131820830;
        public static int ul_pay_common_payment_succeeded = 2131820831;
        public static int ul_pay_common_product_info_not_exist = 2131820832;
        public static int ul_permission_management = 2131820833;
        public static int ul_please_input_content = 2131820834;
        public static int ul_please_input_title = 2131820835;
        public static int ul_please_input_title_and_content = 2131820836;
        public static int ul_text_exit_game = 2131820837;
        public static int ul_text_logout = 2131820838;
        public static int ul_calronia_child_protect_policy_name = 2131820839;
        public static int ul_calronia_privicy_policy_name = 2131820840;
        public static int ul_calronia_user_agreement_name = 2131820841;
        public static int ul_web_page = 2131820842;
        public static int ul_web_view_download_dialog_title = 2131820843;
        public static int ul_web_view_download_limit_message = 2131820844;
        public static int ul_web_view_download_notification_disabled_message = 2131820845;
        public static int ul_web_view_download_progress_message = 2131820846;
        public static int ul_wipe_account = 2131820847;

        private string() {
        }
    }

    public static final class style {
        public static int ul_custom_theme_dialog = 2131886880;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017153;
        public static int ul_file_path = 2132017160;

        private xml() {
        }
    }

    private R() {
    }
}
