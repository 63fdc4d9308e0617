/*
 * Renders RegistrationInputScreen in the IDE preview, passing three empty lambdas as its
 * callbacks.
 */
package com.belbero.waas.core.ti.aok.registration.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun RegistrationInputScreenPreview() {
    RegistrationInputScreen(
        {}, {}, {}
    )

}
