package com.belbero.waas.core.ti.aok.identificationupgrade

import android.app.Application
import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.IdentificationUpgradeLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class IdentificationUpgradeLauncherImplTest {

    private val answers = mutableListOf<String>()

    private fun open(): IdentificationUpgradeInfoActivity {
        MessengerThread.start()
        IdentificationUpgradeLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : IdentificationUpgradeLauncher.Listener {
            override fun onContinue() {
                answers += "continue"
            }

            override fun onCancel() {
                answers += "cancel"
            }
        })
        return startNextActivity(IdentificationUpgradeInfoActivity::class.java).get()
    }

    @Test
    fun theMoreInfoDialogOpensAndClosesThenContinueAnswers() {
        val activity = open()
        assertEquals("Doc upgrade learn more link", activity.findViewById<TextView>(R.id.tv_how_work_link).text.toString())

        activity.findViewById<View>(R.id.tv_how_work_link).performClick()
        val moreInfo = awaitOnMainLooper(500) { ShadowDialog.getLatestDialog() as? Dialog }
        assertTrue(moreInfo.findViewById<TextView>(R.id.tv_caption).text.startsWith("Doc upgrade more info desc one"))
        moreInfo.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(moreInfo.isShowing)
        assertTrue(answers.isEmpty())

        activity.findViewById<View>(R.id.btn_continue_doc_upgrade).performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun cancellingDeclinesTheUpgrade() {
        open().findViewById<View>(R.id.btn_cancel).performClick()

        assertEquals("cancel", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theLinksOpenTheirPages() {
        val activity = open()
        val application = ApplicationProvider.getApplicationContext<Application>()

        activity.findViewById<TextView>(R.id.tv_description).clickLink("Doc upgrade desc link two")
        assertEquals("https://www.insurer.example/pk/versichertenservice/e-rezept/", shadowOf(application).nextStartedActivity.dataString)

        activity.findViewById<View>(R.id.tv_how_work_link).performClick()
        val moreInfo = awaitOnMainLooper(500) { ShadowDialog.getLatestDialog() as? Dialog }
        moreInfo.findViewById<TextView>(R.id.tv_caption).clickLink("Doc upgrade more info desc link one")
        assertEquals("https://www.insurer.example/pk/faq/", shadowOf(application).nextStartedActivity.dataString)
        assertTrue(answers.isEmpty())
    }

    private fun TextView.clickLink(label: String) {
        val text = text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
            .onClick(this)
    }
}
