/*
 * Holds composable lambdas as fields of a single object, so each lambda is built once, when the
 * object is first used, and then shared by every caller. One draws the clear icon of a text field,
 * tagged "clear_icon" for tests. The other lays out a preview: an email field, a spacer, then a
 * password field. Each field's text lives in remembered state, and its change callback writes the
 * new value back so the next recomposition shows it.
 */
package com.belbero.waas.ui.compose.components.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.utils.compose.testTagAndId

internal object ComposableSingletonsTextFieldKt {
  // Clear icon shown in the text field
  internal val clearIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_cancel),
        contentDescription = stringResource(R.string.text_field_clean_text_content_description),
        modifier = Modifier.testTagAndId("clear_icon"),
    )
  }

  // Preview content with an email field and a password field
  internal val textFieldPreview: @Composable () -> Unit = {
    val email = remember { mutableStateOf(TextFieldValue()) }
    val error = remember { mutableStateOf("") }
    TextFieldBelbero(
        text = email.value,
        onTextChange = { changedText: TextFieldValue -> email.value = changedText },
        modifier = Modifier.fillMaxWidth(),
        label = "Enter your email",
        placeholder = "email@email.com",
        supportingText = "Email supporting text",
        singleLine = true,
    )
    val password = remember { mutableStateOf(TextFieldValue()) }
    Spacer16()
    PasswordTextFieldBelbero(
        password = password.value,
        onPasswordChange = { changedPassword: TextFieldValue -> password.value = changedPassword },
        modifier = Modifier.fillMaxWidth(),
        label = "Enter your password",
        supportingText = error.value,
    )
  }
}
