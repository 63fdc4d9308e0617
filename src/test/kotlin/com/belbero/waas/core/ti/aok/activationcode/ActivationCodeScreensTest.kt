package com.belbero.waas.core.ti.aok.activationcode

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmSuccessScreenLauncher
import com.belbero.waas.activationcode.ActivationCodeRequestScreen
import com.belbero.waas.activationcode.ActivationCodeRequestSuccessScreenLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The activation-code screens: each shows its texts and answers its buttons with the Response its launcher hands on. */
@RunWith(AndroidJUnit4::class)
class ActivationCodeScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<Any>()

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private fun <A : Activity> open(screen: Class<A>, title: Int): A {
        val activity = startNextActivity(screen).get()
        assertEquals(application.getString(title), activity.findViewById<TextView>(R.id.tv_title).text.toString())
        return activity
    }

    private fun answer(): Any = awaitOnMainLooper(500) { answers.singleOrNull() }

    @Test
    fun theRequestScreenAsksForACode() {
        ActivationCodeRequestScreenImpl().launch(application, object : ActivationCodeRequestScreen.ChannelListener {
            override fun onChannelResponse(response: ActivationCodeRequestScreen.Response) {
                answers += response
            }
        })
        open(ActivationCodeRequestActivity::class.java, R.string.activation_code_request_title)
            .findViewById<View>(R.id.btn_request_code).performClick()

        assertEquals(ActivationCodeRequestScreen.Response.RequestActivationCode, answer())
    }

    @Test
    fun theArrivedScreenGoesOnToTheConfirmation() {
        ActivationCodeArrivedScreenImpl().launchCodeArrivedScreen(application, object : ActivationCodeArrivedScreen.ChannelListener {
            override fun onChannelResponse(response: ActivationCodeArrivedScreen.Response) {
                answers += response
            }
        })
        open(ActivationCodeArrivedActivity::class.java, R.string.activation_code_arrived_question)
            .findViewById<View>(R.id.btn_next).performClick()

        assertEquals(ActivationCodeArrivedScreen.Response.ConfirmActivationCode, answer())
    }

    private fun openConfirm(notification: ActivationCodeConfirmScreen.Notification?): Activity {
        ActivationCodeConfirmScreenImpl().launch(application, object : ActivationCodeConfirmScreen.ChannelListener {
            override fun onChannelResponse(response: ActivationCodeConfirmScreen.Response) {
                answers += response
            }
        }, ActivationCodeConfirmScreen.Params(notification))
        return open(ActivationCodeConfirmActivity::class.java, R.string.activation_code_confirm_title)
    }

    @Test
    fun theCodeTypedInItsThreePartsIsConfirmed() {
        val activity = openConfirm(null)
        activity.findViewById<EditText>(R.id.et_code_first).setText("AB12")
        activity.findViewById<EditText>(R.id.et_code_second).setText("CD34")
        activity.findViewById<EditText>(R.id.et_code_third).setText("EF56")
        activity.findViewById<View>(R.id.btn_next).performClick()

        assertEquals(ActivationCodeConfirmScreen.Response.ConfirmActivationCode("AB12CD34EF56"), answer())
    }

    @Test
    fun aRejectedCodeShowsItsErrorUntilTheCodeIsEdited() {
        val activity = openConfirm(ActivationCodeConfirmScreen.Notification.CODE_NOT_VALID)
        val error = activity.findViewById<TextView>(R.id.tv_code_error)
        awaitOnMainLooper(500) { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(application.getString(R.string.activation_code_code_not_valid), error.text.toString())

        activity.findViewById<EditText>(R.id.et_code_first).setText("AB12")
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun aCodeRequestedTooEarlyShowsTheNotification() {
        val activity = openConfirm(ActivationCodeConfirmScreen.Notification.NEW_CODE_REQUESTED_TOO_EARLY)
        val container = activity.findViewById<View>(R.id.notification_error_container)
        awaitOnMainLooper(500) { container.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(
            application.getString(R.string.activation_code_too_many_requests),
            activity.findViewById<TextView>(R.id.notification_error_message).text.toString(),
        )
    }

    @Test
    fun theRequestSuccessIsConfirmed() {
        ActivationCodeRequestSuccessScreenLauncherImpl().launch(application, object : ActivationCodeRequestSuccessScreenLauncher.Listener {
            override fun onConfirm() {
                answers += "confirmed"
            }
        })
        startNextActivity(ActivationCodeRequestSuccessActivity::class.java)
        compose.onNodeWithText("Result success activation code request (1)", substring = true).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        assertEquals("confirmed", answer())
    }

    @Test
    fun theConfirmSuccessIsConfirmed() {
        ActivationCodeConfirmSuccessScreenLauncherImpl().launch(application, object : ActivationCodeConfirmSuccessScreenLauncher.Listener {
            override fun onConfirm() {
                answers += "confirmed"
            }
        })
        startNextActivity(ActivationCodeConfirmSuccessActivity::class.java)
        compose.onNodeWithText("Result success activation code confirm (1)", substring = true).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        assertEquals("confirmed", answer())
    }
}
