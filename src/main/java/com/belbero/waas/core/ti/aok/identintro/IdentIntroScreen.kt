/*
 * Shows an identification intro screen built from a header column with an image, description text
 * containing two inline links, a help link, and two full-width buttons whose clicks go straight to
 * the caller's callbacks. The reconfirm flag changes the title and moves the first description
 * entry from before the linked paragraph to after it. Two previews render the intro and reconfirm
 * variants inside AOKPreview. The help link opens its address through a private Context extension
 * backed by WebBrowserUtil.
 */
package com.belbero.waas.core.ti.aok.identintro

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.InlineLinkBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.actions.inLineLink
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.utils.WebBrowserUtil

@Preview
@Composable
fun IdentIntroScreenPreview() {
    AOKPreview {
        IdentIntroScreen(
            onContinueClicked = { },
            onCancelClicked = { },
        )
    }
}

/**
 * Renders the reconfirm variant, which uses the other title and places description entry 0 below
 * the linked paragraph.
 */
@Preview
@Composable
fun IdentReconfirmScreenPreview() {
    AOKPreview {
        IdentIntroScreen(
            onContinueClicked = { },
            onCancelClicked = { },
            reconfirm = true,
        )
    }
}

/**
 * The ident_intro_description array must hold at least six entries, since indexes 0 to 5 are read
 * and a shorter array throws when indexed. A null patientFileUrl or ePrescriptionUrl falls back to
 * a fixed default address, while helpUrl always has a value.
 */
@Composable
fun IdentIntroScreen(
    onContinueClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    patientFileUrl: String? = null,
    ePrescriptionUrl: String? = null,
    helpUrl: String = "https://www.health-insurer.example/pk/faq/",
    reconfirm: Boolean = false,
) {
    // The context is read here so the help link's click lambda can be remembered keyed on context
    // and helpUrl, keeping the same lambda across recompositions until either of them changes.
    val context = LocalContext.current
    ColumnWithHeader(
        headerImage = R.drawable.img_ident_intro,
        headerText = if (reconfirm) R.string.ident_reconfirm_title else R.string.ident_intro_title,
        bodyContent = {
            val descriptions = stringArrayResource(id = R.array.ident_intro_description)
            if (!reconfirm) {
                // Only the intro variant shows entry 0 above the linked paragraph.
                Text(
                    descriptions[0],
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer16()
            }
            buildAnnotatedString {
                // Joins entries 1, 3 and 5 as plain text, with entries 2 and 4 as link texts in
                // between, separated by single spaces. The order is 1, link(2), 3, link(4), 5.
                append(descriptions[1])
                append(" ")
                append(
                    inLineLink(
                        linkAddress = patientFileUrl ?: "https://www.health-insurer.example/pk/versichertenservice/elektronische-patientenakte/",
                        linkText = descriptions[2]
                    )
                )
                append(" ")
                append(descriptions[3])
                append(" ")
                append(
                    inLineLink(
                        linkAddress = ePrescriptionUrl ?: "https://www.health-insurer.example/pk/versichertenservice/e-rezept/",
                        linkText = descriptions[4]
                    )
                )
                append(" ")
                append(descriptions[5])
            }.let {
                // The finished annotated string is rendered as one bodyLarge paragraph whose link
                // spans come from inLineLink.
                InlineLinkBelbero(
                    it,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            if (reconfirm) {
                // In the reconfirm variant, entry 0 follows the linked paragraph instead of
                // leading it.
                Spacer16()
                Text(
                    descriptions[0], style = MaterialTheme.typography.bodyLarge,
                )
            }
            Spacer24()
            LinkBelbero(
                stringResource(id = R.string.ident_intro_help),
                onClick = remember(context, helpUrl) {
                    { context.openUrl(helpUrl) } })
        },
        bottomContent = {
            FilledButtonBelbero(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.continue_btn_title),
                onClick = onContinueClicked,
            )
            Spacer16()
            OutlinedButtonBelbero(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.ident_intro_cancel),
                onClick = onCancelClicked,
            )
        }
    )
}

/**
 * Creates a new WebBrowserUtil bound to the receiving context on every call, so nothing is kept
 * between help-link clicks.
 */
private fun Context.openUrl(url: String) {
    WebBrowserUtil.newInstance(this).openUrl(url)
}
