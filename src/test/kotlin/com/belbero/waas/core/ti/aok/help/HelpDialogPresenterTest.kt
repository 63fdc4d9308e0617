package com.belbero.waas.core.ti.aok.help

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.Success
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class HelpDialogPresenterTest {

    @Test
    fun theDialogShowsTheHelpAndClosingEndsThePresentation() {
        MessengerThread.start()
        val presenter = HelpDialogPresenter(ApplicationProvider.getApplicationContext<Application>())
        val presented = Executors.newSingleThreadExecutor().submit<Any> {
            runBlocking { presenter.presentHelpDialog("Where is my CAN?", "On the front of the card.", "help.example") }
        }
        val dialog = startNextActivity(HelpDialog::class.java).get()
        assertEquals("Where is my CAN?", awaitOnMainLooper(500) { dialog.findViewById<TextView>(R.id.tv_header).text.toString().takeIf { it.isNotEmpty() } })
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("On the front of the card."))

        dialog.findViewById<android.view.View>(R.id.iv_close).performClick()

        val result = awaitOnMainLooper(500) { presented.takeIf { it.isDone }?.get() }
        assertEquals(Unit, (result as Success<*>).data)
    }
}
