package com.fenbevex.sobsa;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int pin_length = 2130969474;
        public static int pin_margin = 2130969475;
        public static int use_soft_input = 2130969813;

        private attr() {
        }
    }

    public static final class id {
        public static int cancel_button = 2131361943;
        public static int cancel_text = 2131361944;
        public static int confirm_button = 2131361974;
        public static int constraintLayout = 2131361978;
        public static int content_view = 2131361983;
        public static int description = 2131362002;
        public static int dialog_root_view = 2131362009;
        public static int external_link = 2131362056;
        public static int fingerprint = 2131362062;
        public static int fingerprint_image = 2131362066;
        public static int fragment_container = 2131362077;
        public static int header = 2131362090;
        public static int headline = 2131362092;
        public static int image = 2131362113;
        public static int image_puk_compare = 2131362116;
        public static int image_puk_locker = 2131362117;
        public static int labelBarrier = 2131362152;
        public static int message_text = 2131362193;
        public static int ok_button = 2131362259;
        public static int pin_error_text_barrier = 2131362277;
        public static int pin_label = 2131362279;
        public static int pin_text_field = 2131362281;
        public static int puk = 2131362301;
        public static int puk_description = 2131362302;
        public static int puk_error_text_barrier = 2131362303;
        public static int puk_headline = 2131362304;
        public static int puk_text_field = 2131362305;
        public static int repeat_pin_error_text_barrier = 2131362310;
        public static int repeat_pin_text_field = 2131362312;
        public static int root_view = 2131362322;
        public static int fenbevex_transaction_scrollview = 2131362335;
        public static int separatorLine = 2131362363;
        public static int spinner = 2131362382;
        public static int submit_button = 2131362403;
        public static int text = 2131362419;
        public static int title = 2131362438;
        public static int toolbar = 2131362442;
        public static int toolbarBack = 2131362444;
        public static int toolbarClose = 2131362445;
        public static int toolbarTitle = 2131362447;
        public static int toolbar_2fa = 2131362449;
        public static int transaction_message = 2131362453;
        public static int two_fa_confirm_puk_description = 2131362515;
        public static int two_fa_confirm_puk_headline = 2131362516;
        public static int two_fa_description_text = 2131362517;
        public static int two_fa_headline_text = 2131362518;
        public static int two_fa_init_fingerprint_body_text = 2131362519;
        public static int two_fa_init_fingerprint_headline_text = 2131362520;
        public static int two_fa_init_pin_prompt_text = 2131362521;
        public static int two_fa_init_repeat_pin_prompt_text = 2131362522;
        public static int two_fa_init_scroll_view = 2131362523;
        public static int two_fa_init_step_two_title_text = 2131362524;
        public static int two_fa_pin_information_text = 2131362525;
        public static int two_fa_transaction_description_text = 2131362526;
        public static int two_fa_transaction_header_text = 2131362527;
        public static int wrong_code_warning = 2131362557;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_2fa = 2131558429;
        public static int activity_2fa_2fcheck = 2131558430;
        public static int activity_2fa_transaction = 2131558431;
        public static int dialog_fragment_2fa_error = 2131558497;
        public static int dialog_fragment_2fa_ongoing_verification = 2131558498;
        public static int dialog_fragment_2fa_transaction_4_pin_password = 2131558499;
        public static int dialog_fragment_2fa_transaction_6_pin_password = 2131558500;
        public static int dialog_fragment_2fa_transaction_fingerprint = 2131558501;
        public static int fragment_2fa_enter_pin_4_pin = 2131558508;
        public static int fragment_2fa_enter_pin_6_pin = 2131558509;
        public static int fragment_2fa_init_confirm_puk = 2131558510;
        public static int fragment_2fa_init_fingerprint = 2131558511;
        public static int fragment_2fa_init_pin = 2131558512;
        public static int fragment_2fa_init_puk = 2131558513;
        public static int fragment_2fa_init_welcome = 2131558514;
        public static int toolbar_2fa = 2131558604;

        private layout() {
        }
    }

    public static final class string {
        public static int s1_notification_channel_name = 2131886906;
        public static int s1_user_agent_string = 2131886907;

        private string() {
        }
    }

    public static final class style {
        public static int FenbeVexActivityTheme = 2131951966;
        public static int FenbeVexTranslucent = 2131951967;
        public static int Two_FA_Custom_BottomSheetStyle = 2131952398;
        public static int Two_FA_Custom_Transaction_BottomSheetDialogTheme = 2131952399;
        public static int Two_FA_Full_Screen_Dialog_Theme = 2131952400;
        public static int two_fa_transaction_table_row_textview = 2131952784;

        private style() {
        }
    }

    public static final class styleable {
        public static int Two_FA_PinEntryView_pin_length;
        public static int Two_FA_PinEntryView_pin_margin = 1;
        public static int Two_FA_PinEntryView_use_soft_input = 2;
        public static int[] Two_FA_PinEntryView = {2130969474, 2130969475, 2130969813};

        private styleable() {
        }
    }
}
