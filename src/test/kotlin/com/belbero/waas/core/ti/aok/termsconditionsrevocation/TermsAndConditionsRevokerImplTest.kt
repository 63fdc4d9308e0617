package com.belbero.waas.core.ti.aok.termsconditionsrevocation

import android.app.Application
import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.TermsAndConditionsRevoker.AcceptedTermsAndConditionsDocuments
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.details.RevokerDetailsActivity
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.main.RevokerMainActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class TermsAndConditionsRevokerImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theTermsPageOpensAndClosesBackToTheRevocationWhichNeedsConfirming() {
        MessengerThread.start()
        val answers = mutableListOf<Any>()
        val accepted = TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke(
            AcceptedTermsAndConditionsDocuments("Privacy", "2", "https://terms.example/privacy"),
            AcceptedTermsAndConditionsDocuments("Terms of use", "3", "https://terms.example/terms"),
            null
        )
        TermsAndConditionsRevokerImpl().launch(ApplicationProvider.getApplicationContext<Application>(), accepted, object : TermsAndConditionsRevoker.Listener {
            override fun onContinueRevocation(revokedTermsAndConditions: TermsAndConditionsRevoker.RevokedTermsAndConditions) {
                answers += revokedTermsAndConditions
            }

            override fun onCancelRevocation() {
                answers += "cancelled"
            }
        })
        val main = startNextActivity(RevokerMainActivity::class.java)
        compose.onNodeWithText("Terms and conditions revoke description (6)", substring = true)
            .performFirstLinkClick { (it.item as? LinkAnnotation.Clickable)?.tag == "Terms and conditions revoke description (6)" }

        val details = startNextActivity(RevokerDetailsActivity::class.java)
        main.pause().stop().destroy()
        val page = details.get().findViewById<WebView>(R.id.wv_details)
        assertEquals("https://terms.example/terms", awaitOnMainLooper(500) { shadowOf(page).lastLoadedUrl })
        details.get().findViewById<android.view.View>(R.id.btn_close).performClick()

        startNextActivity(RevokerMainActivity::class.java)
        details.pause().stop().destroy()
        compose.onNodeWithText("Terms and conditions revoke").performClick()
        awaitOnMainLooper(500) { ShadowDialog.getLatestDialog() as? AlertDialog }
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(TermsAndConditionsRevoker.RevokedTermsAndConditions("2", null, "3")), answers)
    }
}
