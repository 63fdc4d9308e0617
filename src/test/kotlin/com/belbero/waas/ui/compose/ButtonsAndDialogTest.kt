package com.belbero.waas.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.ConfirmationDialogBelbero
import com.belbero.waas.ui.compose.theme.BelberoTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsAndDialogTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun filledAndOutlinedButtonsFireTheirAction() {
        val clicks = mutableListOf<String>()
        compose.setContent {
            BelberoTheme {
                Column {
                    FilledButtonBelbero(text = "Weiter", onClick = { clicks += "filled" })
                    OutlinedButtonBelbero(text = "Zurück", onClick = { clicks += "outlined" })
                }
            }
        }
        compose.onNodeWithText("Weiter").performClick()
        compose.onNodeWithText("Zurück").performClick()
        assertEquals(listOf("filled", "outlined"), clicks)
    }

    @Test
    fun confirmationDialogConfirmsAndDismisses() {
        val calls = mutableListOf<String>()
        compose.setContent {
            BelberoTheme {
                ConfirmationDialogBelbero(
                    title = "Vorgang",
                    description = "Wirklich fortfahren?",
                    confirmActionText = "Ja",
                    onConfirm = { calls += "confirm" },
                    onDismiss = { calls += "dismiss" },
                    dismissActionText = "Nein",
                )
            }
        }
        compose.onNodeWithText("Wirklich fortfahren?").assertExists()
        compose.onNodeWithText("Ja").performClick()
        compose.onNodeWithText("Nein").performClick()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }
}
