package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.belbero.waas.ui.compose.components.utility.boldText

/**
 * Covers both link sizes with and without error; calls without size use LinkBelbero's default.
 */
internal val linkSamples: @Composable () -> Unit = {
    LinkBelbero("Link with icon large", onClick = { })
    LinkBelbero("Link with icon", size = LinkSize.MEDIUM, onClick = { })
    LinkBelbero("Error link with icon large", isVisited = true, onClick = { })
    LinkBelbero("Error link with icon", size = LinkSize.MEDIUM, isVisited = true, onClick = { })
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InlineLinkBelbero(
            text = buildAnnotatedString {
                // Bold plain text and inline links go into one annotated string, so
                // InlineLinkBelbero renders them as one text.
                append(boldText("By signing up you are agreeing with "))
                append(inLineLink(linkAddress = "https://your-terms-and-conditions-url.com", linkText = "our terms and conditions"))
                append(" and ")
                append(inLineLink(linkAddress = "https://your-privacy-policy-url.com", linkText = "privacy policy"))
                append(".")
            }
        )
    }
}
