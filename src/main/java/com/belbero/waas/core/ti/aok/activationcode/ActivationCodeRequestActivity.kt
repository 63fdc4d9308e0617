/*
 * Hosts the screen where the user asks for an activation code, sending button presses back as
 * Responses and acting on Requests that arrive through MessengerActivity. Both buttons and the
 * back press only send a Response; the activity closes itself only when a Finish request arrives.
 * Progress and toast feedback are driven entirely by incoming requests.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.belbero.waas.activationcode.ActivationCodeRequestScreen
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessengerActivity

internal class ActivationCodeRequestActivity : MessengerActivity<ActivationCodeRequestScreen.Request, ActivationCodeRequestScreen.Response>() {

    /**
     * Kept so the previous toast can be cancelled before a new one is shown, leaving at most one
     * of this activity's toasts on screen.
     */
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation_code_request)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById(R.id.root_view))

        findViewById<MaterialButton>(R.id.tv_other_method).setOnClickListener {
            send(ActivationCodeRequestScreen.Response.TryOtherMethod)
        }

        findViewById<Button>(R.id.btn_request_code).setOnClickListener {
            send(ActivationCodeRequestScreen.Response.RequestActivationCode)
        }

        // Respond to the Back button being pressed
        onBackPressedDispatcher.addCallback(this , object : OnBackPressedCallback(true) {
            // The callback is created enabled, so it takes over the back press: instead of
            // closing, the screen reports TryOtherMethod, the same as the other-method button.
            override fun handleOnBackPressed() {
                send(ActivationCodeRequestScreen.Response.TryOtherMethod)
            }
        })
    }

    /**
     * Each Request maps to exactly one UI action; Finish is the only one that closes the activity.
     */
    override fun onRequestReceived(request: ActivationCodeRequestScreen.Request) {
        when (request) {
            ActivationCodeRequestScreen.Request.Finish -> finish()
            ActivationCodeRequestScreen.Request.ShowCodeRequested -> handleShowCodeRequested()
            ActivationCodeRequestScreen.Request.HideProgress -> toggleProgress(false)
            ActivationCodeRequestScreen.Request.ShowFailure -> showFailure()
            ActivationCodeRequestScreen.Request.ShowProgress -> toggleProgress(true)
        }
    }

    private fun toggleProgress(visible: Boolean) {
        // The progress bar is looked up again on every call rather than kept in a field.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showFailure() {
        // launchWhenStarted holds the toast until the activity is at least started, so a failure
        // reported while it is in the background is shown once it returns.
        lifecycleScope.launchWhenStarted {
            toast?.cancel()
            toast = Toast.makeText(
                this@ActivationCodeRequestActivity,
                "An Error occurred while requesting your code!",
                Toast.LENGTH_LONG
            ).also {
                it.show()
            }
        }
    }

    private fun handleShowCodeRequested() {
        // Same cancel-then-show pattern as showFailure, with its own message.
        lifecycleScope.launchWhenStarted {
            toast?.cancel()
            toast = Toast.makeText(
                this@ActivationCodeRequestActivity,
                "We will resend your code!",
                Toast.LENGTH_LONG
            ).also {
                it.show()
            }
        }
    }
}
