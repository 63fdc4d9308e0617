/*
 * Connects a view-based host to the Compose guest-login screen. It inflates a compose root, and
 * display builds a description from a timestamp and an optional app name, then sets the screen as
 * that root's content. Continue clicks reach the Listener as the GUEST_EGK option, and cancel
 * clicks as a back click.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.text.buildAnnotatedString
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.ui.compose.components.utility.boldText
import com.belbero.waas.utils.DatePattern
import com.belbero.waas.utils.TimePattern
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class GuestAccessSelectorView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    val listener: Listener,
) {
    /**
     * Inflated without attaching, so the caller must add rootView to a parent; its context also
     * supplies the string arrays read in display.
     */
    val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)

    fun showOptions(options: GuestAccessOptions) {
        // TODO implement
    }

    @SuppressLint("WrongConstant") // resString
    fun display(
        timestamp: LocalDateTime,
        appName: String?
    ) {
        val description = buildAnnotatedString {
            // The name decides which array is used; when a name is present it comes first in bold.
            // The result reads name, part 0, date, part 1, time, part 2, joined by single spaces,
            // so each array needs at least three entries or indexing throws.
            val descriptionArrayResource = if (appName == null) {
                R.array.guest_login_description_unknown_app
            } else {
                append(boldText(appName))
                append(" ") // TODO maybe improve string composition for non-english languages
                R.array.guest_login_description
            }
            val descriptionArray = rootView.context.resources.getStringArray(descriptionArrayResource)
            append("${descriptionArray[0]} ")
            append("${DATE_FORMATTER.format(timestamp)} ")
            append("${descriptionArray[1]} ")
            append("${TIME_FORMATTER.format(timestamp)} ")
            append(descriptionArray[2])
        }

        rootView.setAOKComposeContent {
            GuestAccessSelectorScreen(
                description = description,
                onContinueButtonClick = {
                    listener.onOptionSelected(GuestLoginOption.GUEST_EGK)
                },
                onCancelButtonClick = {
                    listener.onBackClicked()
                },
            )
        }
    }

    /**
     * Both formatters are built once and shared by every instance, and their patterns come from
     * the shared display date and time patterns.
     */
    private companion object {
        private val DATE_FORMATTER =
            DateTimeFormatter.ofPattern(DatePattern.Display.pattern)
        private val TIME_FORMATTER =
            DateTimeFormatter.ofPattern(TimePattern.Display.pattern)
    }

    interface Listener {
        fun onOptionSelected(option: GuestLoginOption)
        fun onBackClicked()
    }
}
