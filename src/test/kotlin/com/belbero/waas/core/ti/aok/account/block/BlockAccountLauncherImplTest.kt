package com.belbero.waas.core.ti.aok.account.block

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.BlockAccountLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.account.block.main.BlockAccountActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class BlockAccountLauncherImplTest {

    @Test
    fun theWarningMustBeConfirmedBeforeTheAccountIsBlocked() {
        MessengerThread.start()
        val answers = mutableListOf<String>()
        BlockAccountLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : BlockAccountLauncher.Listener {
            override fun continueBlockAccount() {
                answers += "continue"
            }

            override fun cancelBlockAccount() {
                answers += "cancel"
            }
        })
        val activity = startNextActivity(BlockAccountActivity::class.java).get()
        activity.findViewById<android.view.View>(R.id.block_account_continue).performClick()

        // The warning's cancel keeps the screen open without an answer; its negative button confirms.
        awaitOnMainLooper(500) { ShadowDialog.getLatestDialog() as? AlertDialog }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.findViewById<android.view.View>(R.id.block_account_continue).performClick()
        awaitOnMainLooper(500) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("continue"), answers)
    }
}
