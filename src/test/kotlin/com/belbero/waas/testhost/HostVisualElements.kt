package com.belbero.waas.testhost

import com.belbero.waas.eid.R
import com.belbero.waas.utils.dynamic.DynamicColors
import com.belbero.waas.utils.dynamic.DynamicDrawables
import com.belbero.waas.utils.dynamic.DynamicStrings
import com.belbero.waas.utils.dynamic.DynamicValues
import com.belbero.waas.utils.dynamic.DynamicVisualElements

/**
 * The host app's texts and images, which the SDK's screens load through ServiceLoader, for the
 * screens the tests run (the host's own DynamicVisualElementsImpl is not in the build yet).
 */
class HostVisualElements : DynamicVisualElements {
    private val text = R.string.eid_pin_header
    private val image = R.drawable.ic_eid_logo

    override val colors = DynamicColors(android.R.color.black, android.R.color.white)

    override val drawables = DynamicDrawables(
        image, image, image, image, image, image, image, image, image, image, image,
        image, image, image, image, listOf(image), image, image, image, listOf(image), image
    )

    override val strings = DynamicStrings(
        "App", text, text, text, text, text, text, text, text, text, null, null,
        text, text, text, text, text, null, text, text, text, text, text, text,
        eidPinErrorIncorrectMessage = R.string.error_message_eid_invalid_pin,
        eidPinErrorInvalidMessage = R.string.error_message_eid_invalid_pin,
        eidCancelButton = R.string.cancel,
        egkScanScreenDescriptionScanInfo = text,
        guestEgkScanScreenDescriptionScanInfo = text,
        egkScanScreenDescriptionWaitingForScan = text,
        egkEnterCanHint = text,
        egkEnterCanInvalidCan = text,
        egkEnterCanWrongLength = text,
        egkEnterPinTitle = text,
        egkEnterPinDescription = text,
        egkEnterPinMessage = text,
        egkScanScreenSecondaryButtonTitle = text,
        guestEgkScanScreenSecondaryButtonTitle = text,
        loadingText = null,
        oidcConsent_prof = null,
        oidcConsent_org = null,
        egkPinHelpUrlString = "www.pin.example",
        eidTestUrl = "",
        eidProdUrl = "",
        eidTestRedirectUrl = "",
        eidProdRedirectUrl = "",
        profileSettingsMoreWebUrl = ""
    )

    override val values = DynamicValues(0.5f, 300L)
}
