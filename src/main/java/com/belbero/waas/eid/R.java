package com.belbero.waas.eid;

/**
 * R class references various resources such as layouts, strings, drawables, etc.
 * The constants defined in this class are used to access these resources.
 * This class provides a convenient way to reference each resource by its unique identifier.
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    public static int bg_failure_notification = 2131230846;

    public static int bg_info_notification = 2131230847;

    public static int bg_success_notification = 2131230849;

    public static int ic_eid_logo = 2131230909;

    private drawable() {
    }
  }

  public static final class id {
    public static int action_buttons_barrier = 2131361850;

    public static int barrier = 2131361885;

    public static int btnCancel = 2131361908;

    public static int btnSubmit = 2131361910;

    public static int btn_cancel = 2131361911;

    public static int btn_choose_other = 2131361914;

    public static int btn_continue_card_blocked = 2131361918;

    public static int btn_continue_eid_intro = 2131361922;

    public static int btn_continue_eid_pin = 2131361923;

    public static int btn_continue_eid_success = 2131361924;

    public static int btn_continue_enter_pin = 2131361926;

    public static int btn_continue_transport_pin = 2131361930;

    public static int card_five_digit = 2131361948;

    public static int card_not_activated = 2131361949;

    public static int card_six_digit = 2131361950;

    public static int divider = 2131362018;

    public static int eid_banner = 2131362038;

    public static int eid_desc = 2131362039;

    public static int end = 2131362043;

    public static int fragment_container = 2131362077;

    public static int ic_eid_logo = 2131362101;

    public static int iv_close = 2131362132;

    public static int iv_header = 2131362136;

    public static int iv_logo = 2131362137;

    public static int iv_logo_five_digit = 2131362138;

    public static int iv_logo_six_digit = 2131362139;

    public static int iv_transport_pin = 2131362149;

    public static int left = 2131362155;

    public static int notification_barrier = 2131362246;

    public static int pin_layout = 2131362280;

    public static int repeat_pin_layout = 2131362311;

    public static int right = 2131362317;

    public static int start = 2131362393;

    public static int tv_content = 2131362477;

    public static int tv_content1 = 2131362478;

    public static int tv_content2 = 2131362479;

    public static int tv_desc = 2131362480;

    public static int tv_desc_1 = 2131362481;

    public static int tv_desc_2 = 2131362482;

    public static int tv_description = 2131362483;

    public static int tv_description_five_digit = 2131362486;

    public static int tv_description_six_digit = 2131362487;

    public static int tv_failure_notification_text = 2131362489;

    public static int tv_header = 2131362490;

    public static int tv_help = 2131362491;

    public static int tv_how_work_link = 2131362493;

    public static int tv_info_notification_text = 2131362494;

    public static int tv_message = 2131362497;

    public static int tv_pin_content = 2131362502;

    public static int tv_pin_field_title = 2131362503;

    public static int tv_repeat_pin_field_title = 2131362505;

    public static int tv_success_notification_text = 2131362509;

    public static int tv_title = 2131362511;

    public static int tv_title_five_digit = 2131362512;

    public static int tv_title_six_digit = 2131362513;

    private id() {
    }
  }

  public static final class layout {
    public static int action_buttons = 2131558428;

    public static int activity_eid = 2131558443;

    public static int failure_notification = 2131558506;

    public static int fragment_acivate_eid_success = 2131558515;

    public static int fragment_activate_eid_intro = 2131558516;

    public static int fragment_activate_eid_pin_setup = 2131558517;

    public static int fragment_card_is_about_to_be_blocked = 2131558518;

    public static int fragment_eid_not_activated = 2131558522;

    public static int fragment_eid_pin_selector = 2131558523;

    public static int fragment_enter_pin = 2131558525;

    public static int fragment_help = 2131558530;

    public static int fragment_insert_eid_card = 2131558531;

    public static int fragment_transport_pin = 2131558534;

    public static int info_notification = 2131558538;

    public static int success_notification = 2131558602;

    private layout() {
    }
  }

  public static final class raw {
    public static int eid_card_scan_anim = 2131820544;

    private raw() {
    }
  }

  public static final class string {
    public static int activate_eid_intro_info = 2131886129;

    public static int activate_eid_intro_title = 2131886130;

    public static int activate_eid_pin_setup_info = 2131886131;

    public static int activate_eid_pin_setup_link_text = 2131886132;

    public static int activate_eid_pin_setup_pin_error_pin_length = 2131886133;

    public static int activate_eid_pin_setup_pin_error_pins_does_not_match = 2131886134;

    public static int activate_eid_pin_setup_pin_title = 2131886135;

    public static int activate_eid_pin_setup_primary_button_title = 2131886136;

    public static int activate_eid_pin_setup_repeat_pin_title = 2131886137;

    public static int activate_eid_pin_setup_secondary_button_title = 2131886138;

    public static int activate_eid_pin_setup_title = 2131886139;

    public static int activate_eid_success_info = 2131886140;

    public static int activate_eid_success_title = 2131886141;

    public static int cancel = 2131886245;

    public static int cancel_eid_flow_button_text = 2131886247;

    public static int cancel_eid_flow_dialog_message = 2131886248;

    public static int cancel_eid_flow_dialog_title = 2131886249;

    public static int eid_five_digit_pin_content_description = 2131886407;

    public static int eid_info_information = 2131886411;

    public static int eid_message_eid_registration_successful = 2131886418;

    public static int eid_message_insert_card = 2131886419;

    public static int eid_message_number_of_pin_rights_left = 2131886420;

    public static int eid_message_pin_info = 2131886421;

    public static int eid_no_pin_content_description = 2131886422;

    public static int eid_not_activated_desc1 = 2131886423;

    public static int eid_not_activated_desc2 = 2131886424;

    public static int eid_not_activated_title = 2131886425;

    public static int eid_pin_description = 2131886426;

    public static int eid_pin_header = 2131886429;

    public static int eid_pin_help = 2131886430;

    public static int eid_pin_help_dialog_desc1 = 2131886431;

    public static int eid_pin_help_dialog_desc2 = 2131886432;

    public static int eid_pin_help_dialog_title = 2131886433;

    public static int eid_pin_selector_choose_diff = 2131886434;

    public static int eid_pin_selector_desc = 2131886435;

    public static int eid_pin_selector_five_digit_desc = 2131886436;

    public static int eid_pin_selector_five_digit_title = 2131886437;

    public static int eid_pin_selector_not_id_desc = 2131886438;

    public static int eid_pin_selector_not_id_title = 2131886439;

    public static int eid_pin_selector_six_digit_desc = 2131886440;

    public static int eid_pin_selector_six_digit_title = 2131886441;

    public static int eid_pin_selector_title = 2131886442;

    public static int eid_pin_title = 2131886443;

    public static int eid_retry_button_text = 2131886444;

    public static int eid_scan_card_communication_issue = 2131886445;

    public static int eid_scan_failed_message = 2131886447;

    public static int eid_scan_header = 2131886448;

    public static int eid_scan_info = 2131886449;

    public static int eid_scan_screen_exam_going_on = 2131886450;

    public static int eid_scan_screen_start_exam = 2131886451;

    public static int eid_scan_screen_text1 = 2131886452;

    public static int eid_scan_screen_title = 2131886453;

    public static int eid_scan_screen_transfer_data_desc = 2131886454;

    public static int eid_scan_screen_transfer_data_title = 2131886455;

    public static int eid_scan_succeed_message = 2131886456;

    public static int eid_scanning_message = 2131886458;

    public static int eid_six_digit_pin_content_description = 2131886459;

    public static int end_eid_flow = 2131886477;

    public static int error_message_eid_card_could_not_start_flow = 2131886488;

    public static int error_message_eid_card_is_deactivated = 2131886489;

    public static int error_message_eid_card_is_inoperative = 2131886490;

    public static int error_message_eid_could_not_start_eid_session = 2131886491;

    public static int error_message_eid_invalid_pin = 2131886492;

    public static int error_message_eid_nfc_is_not_supported = 2131886493;

    public static int error_message_eid_pin_failure_header = 2131886494;

    public static int error_message_eid_pin_failure_info = 2131886495;

    public static int error_message_eid_service_has_already_started = 2131886496;

    public static int error_message_eid_service_is_not_started = 2131886497;

    public static int error_message_eid_session_is_down = 2131886498;

    public static int error_title_eid = 2131886506;

    public static int error_title_eid_nfc_is_not_supported = 2131886507;

    public static int go_back = 2131886534;

    public static int help_fragment_link = 2131886566;

    public static int transport_pin_field_title = 2131886981;

    public static int transport_pin_help_info = 2131886982;

    public static int transport_pin_help_title = 2131886983;

    public static int transport_pin_info = 2131886984;

    public static int transport_pin_invalid_pin_error = 2131886985;

    public static int transport_pin_invalid_pin_length_error = 2131886986;

    public static int transport_pin_link_text = 2131886987;

    public static int transport_pin_secondary_button_title = 2131886988;

    public static int transport_pin_title = 2131886989;

    public static int unacceptable_nfc_tag_warner_message = 2131887007;

    public static int unacceptable_nfc_tag_warner_title = 2131887008;

    private string() {
    }
  }

  public static final class xml {
    public static int nfc_tech_filter = 2132082691;

    private xml() {
    }
  }
}
