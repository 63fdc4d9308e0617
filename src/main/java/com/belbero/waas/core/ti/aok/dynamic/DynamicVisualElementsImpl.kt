/*
 * Supplies this brand's resources to shared code through the DynamicVisualElements interface, as
 * four value objects of drawables, strings, colors and numbers. Each property is a getter, so
 * every read builds a new instance rather than returning a cached one. The constructors take their
 * arguments by position, so which slot a resource fills depends only on where it sits in the list.
 */
package com.belbero.waas.core.ti.aok.dynamic

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.dynamic.DynamicColors
import com.belbero.waas.utils.dynamic.DynamicDrawables
import com.belbero.waas.utils.dynamic.DynamicStrings
import com.belbero.waas.utils.dynamic.DynamicValues
import com.belbero.waas.utils.dynamic.DynamicVisualElements

internal class DynamicVisualElementsImpl : DynamicVisualElements {

    /**
     * Slots are matched by position, so adding or removing an entry shifts every later one. Some
     * slots repeat the same image (img_error, img_ident_egk and img_ident_eid each appear twice),
     * two take an empty list, and the last slot is a raw resource, loading_spinner, rather than a
     * drawable.
     */
    override val drawables: DynamicDrawables get() = DynamicDrawables(
        R.drawable.ic_info,
        R.drawable.ic_success,
        R.drawable.ic_failure,
        R.drawable.ic_link,
        R.drawable.ic_eid_pin,
        R.drawable.ic_eid_transport_pin,
        R.drawable.ic_id_pin,
        R.drawable.img_error,
        R.drawable.img_error,
        R.drawable.img_two_factor_pin,
        R.drawable.img_login,
        R.drawable.img_egk_can,
        R.drawable.ic_info,
        R.drawable.img_ident_egk,
        R.drawable.img_ident_egk,
        emptyList(),
        R.drawable.img_ident_eid,
        R.drawable.img_ident_eid,
        R.drawable.img_transport_pin,
        emptyList(),
        R.raw.loading_spinner,

        )

    /**
     * Mixes plain text and web addresses, passed as literals, with string resource ids; two slots
     * are null. The order must match the DynamicStrings constructor exactly, and
     * egk_scan_screen_desc_scan_info fills two adjacent slots.
     */
    override val strings: DynamicStrings get() = DynamicStrings(
        "Sample Brand",
        R.string.two_factor_notification_title,
        R.string.two_factor_confirm_deactivation_screen_header,
        R.string.two_factor_confirm_deactivation_screen_text,
        R.string.two_factor_confirm_deactivation_device_text,
        R.string.two_factor_confirm,
        R.string.two_factor_cancel,
        R.string.two_factor_pin_reset_header,
        R.string.two_factor_pin_reset_text,
        R.string.two_factor_pin_reset_text2,
        R.string.aok_helpline_styled,
        "https://www.insurer.example/pk/faq/",
        R.string.eid_scan_title,
        R.string.eid_scan_description,
        R.string.eid_scan_screen_transfer_data_title,
        R.string.eid_scan_screen_transfer_data_desc,
        R.string.eid_not_activated_desc2,
        null,
        R.string.eid_activate_intro_info,
        R.string.card_is_about_to_be_blocked_title,
        R.string.card_is_about_to_be_blocked_desc_1,
        R.string.card_is_about_to_be_blocked_desc_2,
        R.string.card_is_about_to_be_blocked_primary_button_title,
        R.string.card_is_about_to_be_blocked_secondary_button_title,
        R.string.eid_pin_error_incorrect,
        R.string.eid_pin_error_invalid,
        R.string.ident_action_choose_another_method,
        R.string.egk_scan_screen_desc_scan_info,
        R.string.egk_scan_screen_desc_scan_info,
        R.string.egk_scan_screen_desc_waiting_scan,
        R.string.egk_enter_can_screen_hint,
        R.string.egk_enter_can_screen_invalid_can_error,
        R.string.egk_enter_can_screen_can_length_error,
        R.string.egk_enter_pin_screen_title,
        R.string.egk_enter_pin_screen_desc1,
        R.string.egk_enter_pin_screen_desc2,
        R.string.egk_scan_screen_secondary_button_title,
        R.string.guest_egk_scan_screen_secondary_button_title,
        null,
        R.string.insured_prof,
        R.string.insured_org,
        "www.insurer.example/pk/versichertenservice/pin-zur-elektronischen-gesundheitskarte/",
        "https://ref-ausweisident.eid-service.de/oic/authorize",
        "https://ausweisident.eid-service.de/oic/authorize",
        "https://web.waas-int.provider.example/eid/forward.html",
        "https://web.insurer-ident.example/eid/forward.html",
        "https://www.insurer.example/pk/faq/"
    )

    /**
     * Both entries are color resource ids, in constructor order.
     */
    override val colors: DynamicColors get() = DynamicColors(
        R.color.button_background,
        R.color.aok_green,
    )

    /**
     * A Float and a Long, passed by position like the other groups.
     */
    override val values: DynamicValues get() = DynamicValues(
        1.2f,
        1200L
    )
}
