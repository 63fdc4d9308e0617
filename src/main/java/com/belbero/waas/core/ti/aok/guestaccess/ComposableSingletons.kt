/*
 * Sample composable that builds a bold app name followed by three description fragments from a
 * string array, separated by fixed date and time text, and shows the result in
 * GuestAccessSelectorScreen with no-op callbacks.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.buildAnnotatedString
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.utility.boldText

@Suppress("ktlint:standard:property-naming", "ktlint")
@JvmField
internal val guestAccessSelectorScreenSample: @Composable () -> Unit = {
    val screenTexts = stringArrayResource(R.array.guest_login_description)
    val content = buildAnnotatedString {
        append(boldText("„Beispiel Gesundheit“-App"))
        append(' ')
        append(screenTexts[0])
        append(' ')
        append("12.24.2024")
        append(' ')
        append(screenTexts[1])
        append(' ')
        append("16:32")
        append(' ')
        append(screenTexts[2])

    }
    GuestAccessSelectorScreen(content, {}, {})
}
