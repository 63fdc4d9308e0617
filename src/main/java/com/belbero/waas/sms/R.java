package com.belbero.waas.sms;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_failure_notification = 2131230846;
        public static int ic_conversation = 2131230905;
        public static int ic_error = 2131230912;
        public static int ic_failure = 2131230915;
        public static int ic_onboarding_permission = 2131230935;

        private drawable() {
        }
    }

    public static final class id {
        public static int barrier = 2131361885;
        public static int btn_choose_another_method = 2131361913;
        public static int btn_continue_sms_verify = 2131361929;
        public static int btn_request_sms = 2131361935;
        public static int btn_resend_button = 2131361936;
        public static int et_otp = 2131362052;
        public static int image_1 = 2131362114;
        public static int image_2 = 2131362115;
        public static int root = 2131362321;
        public static int til_otp = 2131362436;
        public static int tv_description = 2131362483;
        public static int tv_description_1 = 2131362484;
        public static int tv_description_2 = 2131362485;
        public static int tv_failure_notification_text = 2131362489;
        public static int tv_phone_number = 2131362501;
        public static int tv_title = 2131362511;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_sms_tan_intro = 2131558455;
        public static int activity_sms_tan_verify = 2131558456;

        private layout() {
        }
    }

    public static final class string {
        public static int intro_screen_description_1 = 2131886664;
        public static int intro_screen_description_2 = 2131886665;
        public static int intro_screen_description_3 = 2131886666;
        public static int intro_screen_primary_button = 2131886667;
        public static int intro_screen_secondary_button = 2131886668;
        public static int intro_screen_title = 2131886669;
        public static int sms_failure_text = 2131886935;
        public static int verify_error_60_secs_resend_requirement = 2131887041;
        public static int verify_error_expired_otp = 2131887042;
        public static int verify_error_invalid_otp = 2131887043;
        public static int verify_error_invalidated_otp = 2131887044;
        public static int verify_error_otp_length = 2131887045;
        public static int verify_screen_description_1 = 2131887053;
        public static int verify_screen_description_2 = 2131887054;
        public static int verify_screen_input_hint = 2131887055;
        public static int verify_screen_primary_button = 2131887056;
        public static int verify_screen_resend_button = 2131887057;
        public static int verify_screen_secondary_button = 2131887058;
        public static int verify_screen_title = 2131887059;

        private string() {
        }
    }
}
