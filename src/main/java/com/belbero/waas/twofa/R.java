package com.belbero.waas.twofa;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int bg_failure_notification = 2131230846;

    public static int bg_info_notification = 2131230847;

    public static int bg_success_notification = 2131230849;

    public static int ic_error = 2131230912;

    public static int ic_failure = 2131230915;

    public static int ic_warning_outline = 2131230947;

    public static int so_fingerprint = 2131231041;

    public static int so_sample_illustration = 2131231042;

    public static int so_toolbar_back = 2131231043;

    public static int so_toolbar_close = 2131231044;

    public static int so_welcome = 2131231045;

    private drawable() {

    }
  }

  public static final class layout {
    public static int activity_confirm_two_fa_deactivation = 2131558439;

    public static int activity_two_fa_deactivation_info = 2131558459;

    public static int activity_two_fa_deactivation_success = 2131558460;

    public static int activity_waiting_for_two_fa = 2131558463;

    public static int view_notification_error = 2131558607;

    public static int view_notification_info = 2131558608;

    public static int view_notification_success = 2131558609;

    private layout() {

    }
  }

  public static final class raw {
    public static int keep = 2131820546;

    private raw() {

    }
  }

  public static final class font {
    public static int roboto_bold = 2131296262;

    public static int roboto_medium = 2131296264;

    public static int roboto_regular = 2131296265;

    public static int robotomono_bold = 2131296267;

    private font() {

    }
  }

  public static final class id {
    public static int btnCancel = 2131361908;

    public static int btnConfirm = 2131361909;

    public static int btn_cant_access = 2131361912;

    public static int confirm_deactivation_two_fa_pin_icon = 2131361975;

    public static int icon = 2131362104;

    public static int notification_error_image = 2131362248;

    public static int notification_error_message = 2131362249;

    public static int notification_info_image = 2131362251;

    public static int notification_info_message = 2131362252;

    public static int notification_success_image = 2131362256;

    public static int notification_success_message = 2131362257;

    public static int progress_bar = 2131362298;

    public static int root = 2131362321;

    public static int tv_description = 2131362483;

    public static int tv_title = 2131362511;

    public static int two_factor_deactivation_info_description = 2131362528;

    public static int two_factor_deactivation_info_description2 = 2131362529;

    public static int two_factor_deactivation_info_pin_icon = 2131362530;

    public static int two_factor_deactivation_info_title = 2131362531;

    public static int two_factor_deactivation_link = 2131362532;

    private id() {

    }
  }

  public static final class style {
    public static int NotificationTranslucent = 2131951933;

    private style() {

    }
  }

  public static final class string {
    public static int account_temporary_blocked_timestamp = 2131886127;

    public static int auth_screen_description = 2131886179;

    public static int auth_screen_email = 2131886180;

    public static int auth_screen_login_button_text = 2131886181;

    public static int auth_screen_title = 2131886182;

    public static int back_to_login = 2131886193;

    public static int check_your_email_screen_desc2 = 2131886279;

    public static int check_your_email_screen_desc3 = 2131886280;

    public static int check_your_email_screen_hint = 2131886281;

    public static int check_your_email_screen_text_hint = 2131886283;

    public static int check_your_email_screen_title = 2131886284;

    public static int close = 2131886289;

    public static int confirm_2fa_deactivation_device_header = 2131886312;

    public static int success_2fa_deactivation_screen_header = 2131886941;

    public static int success_2fa_deactivation_screen_text = 2131886942;

    public static int two_fa_pin_reset_btn_continue = 2131886992;

    public static int two_factor_notification_description = 2131886998;

    public static int two_factor_success_description = 2131887003;

    public static int two_factor_success_primary_action = 2131887004;

    public static int two_factor_success_secondary_action = 2131887005;

    public static int two_factor_success_title = 2131887006;

    public static int waiting_2fa_screen_header = 2131887060;

    public static int waiting_2fa_screen_link_text = 2131887061;

    public static int waiting_2fa_screen_text = 2131887062;

    private string() {

    }
  }

  public static final class color {
    public static int barmer_success_background_green = 2131099687;

    public static int barmer_warning_background_yellow = 2131099690;

    public static int barmer_warning_icon_yellow = 2131099691;

    public static int error_color = 2131099771;

    public static int field_border_color = 2131099775;

    public static int field_border_error_color = 2131099776;

    public static int red = 2131100329;

    private color() {

    }
  }
}
