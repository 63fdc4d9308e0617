/*
 * Lays out the registration intro as a stateless Compose screen with a header image and title, a
 * paragraph that sets the email among localized text fragments, a three-line list of steps, a help
 * link and two full-width buttons. The caller passes the email and both click handlers, so the
 * Continue and Back buttons only forward to whatever logic sits behind them. The help link builds
 * a view intent for a fixed web page and starts it with the composition's context.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.utils.compose.testTagAndId

/**
 * Renders the screen with a sample email and empty handlers, so its buttons do nothing in the
 * preview.
 */
@Preview(name = "All screen sizes", showBackground = true)
@Composable
fun RegistrationIntroScreenPreview() {
    AOKPreview {
        RegistrationIntroScreen(
            email = "test@mail.example",
            onContinueClicked = {},
            onCancelClicked = {}
        )
    }
}

@Composable
fun RegistrationIntroScreen(
    email: String? = "",
    onContinueClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    // Read here because the link's onClick lambda is not composable and cannot read LocalContext
    // itself.
    val context = LocalContext.current
    ColumnWithHeader(
        headerImage = R.drawable.img_registration,
        headerText = R.string.user_registration_title,
        bodyContent = {
            val descriptions = stringArrayResource(R.array.user_registration_description_one)
            Text(
                text = buildAnnotatedString {
                    // The description array needs at least four entries, because indices 0, 2 and
                    // 3 are read and a shorter array throws during composition. The email fills
                    // the slot between entries 0 and 2.
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(descriptions[0])
                    }
                    append(" ")
                    // Only the email is set in semibold so it stands out in the sentence. Every
                    // span shares the onBackground color.
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)) {
                        append(email)
                    }
                    append(" ")
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(descriptions[2])
                    }
                    append(" ")
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(descriptions[3])
                    }
                    // Each fragment, the last included, is followed by a space, so the paragraph
                    // ends with one trailing space.
                    append(" ")
                },
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer16()
            val steps = stringArrayResource(R.array.user_registration_steps)
            Text(
                text = buildAnnotatedString {
                    // The steps array needs at least three entries. Each one becomes its own line,
                    // joined by newlines with none after the last.
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(steps[0])
                    }
                    append("\n")
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(steps[1])
                    }
                    append("\n")
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(steps[2])
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer24()
            LinkBelbero(
                label = stringResource(R.string.aok_helpline),
                onClick = {
                    val webpage: Uri = Uri.parse("https://www.insurer.example/pk/faq/")
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    context.startActivity(intent)
                },
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                stringResource(R.string.user_registration_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinueClicked
            )
            Spacer16()
            OutlinedButtonBelbero(
                stringResource(R.string.common_back),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTagAndId("outlinedButton"),
                onClick = onCancelClicked
            )
        }
    )
}
