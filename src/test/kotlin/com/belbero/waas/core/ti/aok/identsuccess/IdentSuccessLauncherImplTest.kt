package com.belbero.waas.core.ti.aok.identsuccess

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.IdentSuccessLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class IdentSuccessLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continuingTellsTheCallerAndClosesTheScreen() {
        MessengerThread.start()
        var continued = false
        IdentSuccessLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : IdentSuccessLauncher.Listener {
            override fun onContinue() {
                continued = true
            }
        })
        val activity = startNextActivity(IdentSuccessActivity::class.java).get()
        compose.onNodeWithText("Result success ident (2)", substring = true).assertExists()

        compose.onNodeWithText("Continue btn title").performClick()

        awaitOnMainLooper(500) { continued.takeIf { it } }
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }
}
