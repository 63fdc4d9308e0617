package com.belbero.waas.core.ti.aok.dynamic

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.dynamic.DynamicColors
import com.belbero.waas.utils.dynamic.DynamicDrawables
import com.belbero.waas.utils.dynamic.DynamicStrings
import com.belbero.waas.utils.dynamic.DynamicValues
import com.belbero.waas.utils.dynamic.DynamicVisualElements

/**
 * Supplies the fixed set of drawables, strings, colours and timing values used by the shared ident
 * screens.
 */
internal class DynamicVisualElementsImpl : DynamicVisualElements {

    /**
     * Built in a getter, so every read returns a new instance. Several "SchemeInvert" entries
     * reuse the normal resource, so both colour schemes show the same image.
     */
    override val drawables: DynamicDrawables get() = DynamicDrawables(
        infoDrawable = R.drawable.ic_info,
        successDrawable = R.drawable.ic_success,
        failureDrawable = R.drawable.ic_failure,
        linkDrawable = R.drawable.ic_link,
        eidPinDrawable = R.drawable.ic_eid_pin,
        eidTransportPinDrawable = R.drawable.ic_eid_transport_pin,
        identPinDrawable = R.drawable.ic_id_pin,
        eidFailureDrawable = R.drawable.img_error,
        eidFailureDrawableSchemeInvert = R.drawable.img_error,
        twoFactorNotificationDrawable = R.drawable.img_two_factor_pin,
        twoFactorLogoutDrawable = R.drawable.img_login,
        retrieveCanFromEgkImage = R.drawable.img_egk_can,
        egkImage = R.drawable.ic_info,
        identEgkIntroImage = R.drawable.img_ident_egk,
        identEgkIntroImageSchemeInvert = R.drawable.img_ident_egk,
        identEidTypeSelectionImages = emptyList(),
        identEidIntroImage = R.drawable.img_ident_eid,
        identEidIntroImageSchemeInvert = R.drawable.img_ident_eid,
        identEidTransportPinImage = R.drawable.img_transport_pin,
        identIntroImages = emptyList(),
        eidIdentLottieRes = R.raw.loading_spinner,

        )

    /**
     * Most entries are resource ids, but brand name and URLs are plain strings. The null entries
     * leave those texts unset. Desc parts 1 and 2 share one resource, so that text can appear
     * twice.
     */
    override val strings: DynamicStrings get() = DynamicStrings(
        filterByBrandName = "Sample Brand",
        twoFactorNotificationTitle = R.string.two_factor_notification_title,
        twoFactorConfirmDeactivationScreenHeaderTitle = R.string.two_factor_confirm_deactivation_screen_header,
        twoFactorConfirmDeactivationScreenTextPart1 = R.string.two_factor_confirm_deactivation_screen_text,
        twoFactorConfirmDeactivationDeviceTextPart2 = R.string.two_factor_confirm_deactivation_device_text,
        twoFactorConfirmDeactivationScreenConfirmButtonTitle = R.string.two_factor_confirm,
        twoFactorConfirmDeactivationScreenCancelButtonTitle = R.string.two_factor_cancel,
        twoFactorPinResetTitle = R.string.two_factor_pin_reset_header,
        twoFactorPinResetDescription1 = R.string.two_factor_pin_reset_text,
        twoFactorPinResetDescription2 = R.string.two_factor_pin_reset_text2,
        twoFactorPinResetRevertDescription = R.string.aok_helpline_styled,
        twoFactorPinResetFaqUrl = "https://www.insurer.example/pk/faq/",
        eidScanScreenTitle = R.string.eid_scan_title,
        eidScanScreenSubtitle = R.string.eid_scan_description,
        eidScanDataTransferPopupHeading = R.string.eid_scan_screen_transfer_data_title,
        eidScanDataTransferPopupMessage = R.string.eid_scan_screen_transfer_data_desc,
        eidNotActivatedIntro = R.string.eid_not_activated_desc2,
        eidNotActivatedSetupPinHint = null,
        eidActivationInfoIntro = R.string.eid_activate_intro_info,
        twoFactorCardIsAboutToBeBlockedHeading = R.string.card_is_about_to_be_blocked_title,
        twoFactorCardIsAboutToBeBlockedText1 = R.string.card_is_about_to_be_blocked_desc_1,
        twoFactorCardIsAboutToBeBlockedText2 = R.string.card_is_about_to_be_blocked_desc_2,
        twoFactorCardIsAboutToBeBlockedPrimaryButton = R.string.card_is_about_to_be_blocked_primary_button_title,
        twoFactorCardIsAboutToBeBlockedSecondaryButton = R.string.card_is_about_to_be_blocked_secondary_button_title,
        eidPinErrorInvalidIncorrectPin = R.string.eid_pin_error_incorrect,
        eidPinErrorInvalidNotAllowed = R.string.eid_pin_error_invalid,
        eidFailureSecondaryCta = R.string.ident_action_choose_another_method,
        retrieveCanFromEgkDescPart1 = R.string.egk_scan_screen_desc_scan_info,
        retrieveCanFromEgkDescPart2 = R.string.egk_scan_screen_desc_scan_info,
        retrieveCanFromEgkDescPart3 = R.string.egk_scan_screen_desc_waiting_scan,
        retrieveCanFromEgkEnterCanTitle = R.string.egk_enter_can_screen_hint,
        retrieveCanFromEgkEnterCanInvalidCanFormatError = R.string.egk_enter_can_screen_invalid_can_error,
        retrieveCanFromEgkEnterCanInvalidCanLengthError = R.string.egk_enter_can_screen_can_length_error,
        retrieveCanFromEgkCertificateTitle = R.string.egk_enter_pin_screen_title,
        retrieveCanFromEgkCertificateSubtitlePart1 = R.string.egk_enter_pin_screen_desc1,
        retrieveCanFromEgkCertificateSubtitlePart2 = R.string.egk_enter_pin_screen_desc2,
        identEgkTypeSelectionInsuranceSecondaryCta = R.string.egk_scan_screen_secondary_button_title,
        identEgkTypeSelectionBusinessSecondaryCta = R.string.guest_egk_scan_screen_secondary_button_title,
        identEgkTypeSelectionNoCardSecondaryCta = null,
        identInsuranceTypeProf = R.string.insured_prof,
        identInsuranceTypeOrg = R.string.insured_org,
        identHelpUrl = "www.insurer.example/pk/versichertenservice/pin-zur-elektronischen-gesundheitskarte/",
        debugIdentUrl = "https://ref-ausweisident.eid-service.de/oic/authorize",
        liveIdentUrl = "https://ausweisident.eid-service.de/oic/authorize",
        aokLandingPageForwardUrl = "https://web.waas-int.provider.example/eid/forward.html",
        aokLandingPageForwardUrlTemplate = "https://web.insurer-ident.example/eid/forward.html",
        identTwoFactorFaqUrl = "https://www.insurer.example/pk/faq/"
    )

    /**
     * Plain colour for the default scheme, and a fixed colour for the scheme variant.
     */
    override val colors: DynamicColors get() = DynamicColors(
        buttonBackgroundColor = R.color.button_background,
        buttonBackgroundColorScheme = R.color.aok_green,
    )

    /**
     * Both entries describe the same wait: 1.2 s equals 1200 ms. Change them together or the two
     * close delays drift apart.
     */
    override val values: DynamicValues get() = DynamicValues(
        eidUiWaitTimeBeforeClosingSeconds = 1.2f,
        eidIdentScreenCloseDelayMs = 1200L
    )
}
