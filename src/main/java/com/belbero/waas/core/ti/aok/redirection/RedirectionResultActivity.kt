/*
 * Shows the outcome of a redirection as an icon, title and subtitle, picked by whether the
 * RedirectionResult in the starting intent is Success or Failure. The activity never closes on its
 * own. Both the close button and the back gesture send Response.Close over the messenger, and the
 * screen finishes only when a Request.Finish comes back. RedirectionResultLauncherImpl drives that
 * exchange by answering Close with Finish.
 */
package com.belbero.waas.core.ti.aok.redirection

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResult
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

class RedirectionResultActivity :
    MessengerActivity<RedirectionResultActivity.Request, RedirectionResultActivity.Response>() {

    companion object {
        /**
         * Key the launcher uses to put the RedirectionResult into the intent; onCreate reads it
         * back under the same key.
         */
        const val EXTRA_RESULT =
            "com.belbero.waas/redirection/EXTRA_RESULT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qrauth_result)

        // The root id comes from the shared com.belbero.waas resources, so the inflated layout
        // must contain a view with that id.
        val view = findViewById<View>(com.belbero.waas.R.id.root)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view)

        // The typed getParcelableExtra overload only exists from API 33 on
        val redirectionResult: RedirectionResult =
            requireNotNull(
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(EXTRA_RESULT, RedirectionResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(EXTRA_RESULT)
                }
            )

        // requireNotNull above throws IllegalArgumentException when the extra is missing, so the
        // activity cannot start without a result.
        displayResult(redirectionResult)

        findViewById<Button>(R.id.btn_close).setOnClickListener {
            send(Response.Close)
        }

        // An enabled callback takes over back handling, so back does not finish the activity
        // directly; like the button, it reports Close and waits for Finish.
        onBackPressedDispatcher.addCallback(this) {
            send(Response.Close)
        }
    }

    /**
     * Finish is the only request, and the launcher sends it only after it has received Close.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Finish -> finish()
        }
    }

    /**
     * Each branch fills the same three views with the matching success or error resources.
     */
    private fun displayResult(result: RedirectionResult) {
        when (result) {
            is RedirectionResult.Success -> {
                displayIcon(R.drawable.ic_auth_success)
                displayTitle(com.belbero.waas.R.string.qr_auth_success_header)
                displaySubTitle(com.belbero.waas.R.string.qr_auth_success_description)
            }

            is RedirectionResult.Failure -> {
                displayIcon(R.drawable.ic_auth_error)
                displayTitle(com.belbero.waas.R.string.qr_auth_error_header)
                displaySubTitle(com.belbero.waas.R.string.qr_auth_error_description)
            }
        }
    }

    private fun displayIcon(@DrawableRes icon: Int) {
        findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(this, icon))
    }

    private fun displayTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.tv_title).text = getString(title)
    }

    private fun displaySubTitle(@StringRes description: Int) {
        findViewById<TextView>(R.id.tv_subtitle).text = getString(description)
    }

    @Parcelize
    sealed class Request : MessageObject {
        object Finish : Request()
    }

    /**
     * Messages this activity sends back to the launcher.
     */
    @Parcelize
    sealed class Response : MessageObject {
        object Close : Response()
    }
}
