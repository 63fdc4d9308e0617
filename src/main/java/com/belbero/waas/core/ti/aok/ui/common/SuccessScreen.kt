/*
 * Shows a full-screen success message on the theme's primary colour: an optional icon, a
 * three-part headline whose middle part is tinted, and a full-width continue button. The overload
 * that takes a string-array resource resolves the array and hands it to the overload that takes a
 * plain array, which does all the layout. StepSuccessScreen fixes the identification icon and
 * text. The two previews render the plain-array path and the resource path.
 */
package com.belbero.waas.core.ti.aok.ui.common

import androidx.annotation.ArrayRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

@Composable
fun SuccessScreen(
    iconRes: Int? = null,
    @ArrayRes successTextRes: Int,
    buttonText: String = stringResource(R.string.continue_btn_title),
    onContinueClick: () -> Unit,
) {
    // The array resolved here must hold at least three entries, because the layout indexes entries
    // 0 to 2 directly.
    SuccessScreen(
        iconRes = iconRes,
        successText = stringArrayResource(successTextRes),
        buttonText = buttonText,
        onContinueClick = onContinueClick,
    )
}

@Composable
fun SuccessScreen(
    iconRes: Int? = null,
    successText: Array<String>,
    buttonText: String = stringResource(R.string.continue_btn_title),
    onContinueClick: () -> Unit,
) {
    // Background comes before safeDrawingPadding, so the colour also fills the area behind the
    // system bars. The horizontal padding follows verticalScroll, so it scrolls with the content.
    // requiredSizeIn caps the column's width.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
            .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.weight(1f))
        // The 24 dp gap below the icon is added only when an icon is given, so a null iconRes
        // leaves no empty space above the text.
        iconRes?.let {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Start),
            )
            Spacer24()
        }
        // The success text has three parts; the middle one is highlighted.
        val successAnnotated = buildAnnotatedString {
            // Only indexes 0, 1 and 2 are read, so extra entries are ignored and fewer than three
            // throw. For example, ["Everything", "is", "OK"] renders "Everything is OK" with only
            // "is" in primaryContainer.
            appendWithColor(MaterialTheme.colorScheme.onPrimary, successText[0])
            // The separating spaces are appended outside any colour span.
            append(" ")
            appendWithColor(MaterialTheme.colorScheme.primaryContainer, successText[1])
            append(" ")
            appendWithColor(MaterialTheme.colorScheme.onPrimary, successText[2])
        }
        Text(
            text = successAnnotated,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineLarge,
        )
        Spacer48()
        Spacer(modifier = Modifier.weight(1f))
        // The trailing lambda calls onContinueClick, so each button press triggers one call.
        FilledButtonBelbero(
            buttonText,
            Modifier.fillMaxWidth(),
        ) { onContinueClick() }
        Spacer24()
    }
}

@Composable
fun StepSuccessScreen(onContinueClick: () -> Unit) {
    SuccessScreen(
        iconRes = R.drawable.img_ident_success,
        successTextRes = R.array.result_success_ident,
        onContinueClick = onContinueClick,
    )
}

/**
 * withStyle pushes the span around this append only, so text appended afterwards does not inherit
 * the colour.
 */
private fun AnnotatedString.Builder.appendWithColor(color: Color, text: String) {
    withStyle(SpanStyle(color = color)) {
        append(text)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun TermsAndConditionsRevokeSuccessScreenPreview() {
    // Uses the plain-array overload with literal text, so it needs no string-array resource.
    AOKPreview {
        SuccessScreen(
            iconRes = R.drawable.success_ic,
            successText = arrayOf("Everything", "is", "OK"),
            onContinueClick = {},
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun IdentSuccessScreenPreview() {
    // Goes through the resource overload, so the preview depends on R.array.result_success_ident
    // having at least three entries.
    AOKPreview {
        StepSuccessScreen(
            onContinueClick = {},
        )
    }
}
