/*
 * Builds error and identification-failure screens that share one layout. Each of the four public
 * composables fixes some texts and passes its own to the private InternalErrorScreen. That
 * function decides which parts to show by checking which arguments are null: the hint, the link,
 * the footer and the retry button are each optional, while the description and the cancel button
 * always appear.
 */
package com.belbero.waas.core.ti.aok.ui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16

/**
 * The only variant that passes both a retry label and a retry action, so it is the only one that
 * shows the filled retry button. The title and the cancel label have defaults, and the default
 * cancel label comes from the resource class of the com.belbero.waas module rather than this one.
 */
@Composable
fun ErrorScreen(
    @StringRes titleText: Int = R.string.general_error_title,
    @StringRes descriptionText: Int,
    @StringRes retryText: Int,
    @StringRes cancelText: Int = com.belbero.waas.R.string.cancel_button_text,
    onRetryButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
) {
    InternalErrorScreen(
        title = titleText,
        descriptionText = descriptionText,
        hintText = null,
        footerText = null,
        retryText = retryText,
        cancelText = cancelText,
        onLinkClick = null,
        onRetryButtonClick = onRetryButtonClick,
        onCancelButtonClick = onCancelButtonClick,
    )
}

/**
 * Shows a fixed title, a fixed hint and a fixed cancel label. The caller supplies only the
 * description and the cancel action, and the screen has no retry button and no link.
 */
@Composable
fun IdentInProgressScreen(
    @StringRes descriptionText: Int,
    onCancelButtonClick: () -> Unit,
) {
    InternalErrorScreen(
        title = R.string.ident_in_progress_title,
        descriptionText = descriptionText,
        hintText = R.string.ident_in_progress_common,
        footerText = null,
        retryText = null,
        cancelText = R.string.ident_action_choose_another_method,
        onLinkClick = null,
        onRetryButtonClick = null,
        onCancelButtonClick = onCancelButtonClick,
    )
}

/**
 * If hintText is null, both the hint text and the spacer above it are left out of the body.
 */
@Composable
fun IdentBasicFailureScreen(
    @StringRes descriptionText: Int,
    @StringRes hintText: Int?,
    @StringRes cancelText: Int,
    onCancelButtonClick: () -> Unit,
) {
    InternalErrorScreen(
        title = R.string.ident_failed_title,
        descriptionText = descriptionText,
        hintText = hintText,
        footerText = null,
        retryText = null,
        cancelText = cancelText,
        onLinkClick = null,
        onRetryButtonClick = null,
        onCancelButtonClick = onCancelButtonClick,
    )
}

/**
 * The only variant that passes onLinkClick, so the link appears between the hint and the fixed
 * footer text.
 */
@Composable
fun IdentComplexFailureScreen(
    @StringRes descriptionText: Int,
    @StringRes hintText: Int,
    onLinkClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
) {
    InternalErrorScreen(
        title = R.string.ident_failed_title,
        descriptionText = descriptionText,
        hintText = hintText,
        footerText = R.string.ident_failed_3,
        retryText = null,
        cancelText = R.string.ident_code_request_try_other_method,
        onLinkClick = onLinkClick,
        onRetryButtonClick = null,
        onCancelButtonClick = onCancelButtonClick
    )
}

/**
 * Builds the body in a fixed order: description, then hint, link and footer. A Spacer16 is placed
 * before each optional item only when that item is shown, so leaving one out adds no extra gap.
 */
@Composable
private fun InternalErrorScreen(
    @StringRes title: Int,
    @StringRes descriptionText: Int,
    @StringRes hintText: Int?,
    @StringRes footerText: Int?,
    @StringRes retryText: Int?,
    @StringRes cancelText: Int,
    onLinkClick: (() -> Unit)?,
    onRetryButtonClick: (() -> Unit)?,
    onCancelButtonClick: () -> Unit,
) {
    // Every variant uses the same error header image; only the header title changes.
    ColumnWithHeader(
        headerImage = R.drawable.img_error,
        headerText = title,
        bodyContent = {
            Text(stringResource(descriptionText))

            if (hintText != null) {
                Spacer16()
                Text(stringResource(hintText))
            }

            if (onLinkClick != null) {
                Spacer16()
                LinkBelbero(
                    stringResource(R.string.ident_failed_link),
                    onClick = onLinkClick
                )
            }

            if (footerText != null) {
                Spacer16()
                Text(stringResource(footerText))
            }
        },
        bottomContent = {
            // The retry button is shown only when both its text and its action are given
            if (retryText != null && onRetryButtonClick != null) {
                FilledButtonBelbero(
                    stringResource(retryText),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onRetryButtonClick)
                // This spacer separates the retry button from the cancel button below it. It is
                // drawn only together with the retry button, so the cancel button gets no top gap
                // when it is shown alone.
                Spacer16()
            }
            OutlinedButtonBelbero(
                stringResource(cancelText),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelButtonClick,
            )
        }
    )
}

@Composable
@Preview
private fun ErrorScreenPreview() {
    AOKPreview {
    }
}

@Composable
@Preview
private fun IdentInProgressScreenPreview() {
    AOKPreview {
    }
}

@Composable
@Preview
private fun IdentBasicFailureScreenPreview() {
    AOKPreview {
    }
}

@Composable
@Preview
private fun IdentComplexFailureScreenPreview() {
    AOKPreview {
    }
}
