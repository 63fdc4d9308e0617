/*
 * Shows a full-screen screen that waits for the second factor and talks to its launcher only
 * through a message channel. The user can cancel with the back gesture or the cancel button, or
 * can report having no access to the secure device through an underlined bold link. Each of these
 * actions sends a Response and leaves the screen open. The screen closes only when the other side
 * sends Request.Finish.
 */
package com.belbero.waas.twofa.waitingtwofa

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import com.belbero.waas.twofa.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class WaitingForTwoFaActivity : MessengerActivity<
        WaitingForTwoFaActivity.Request,
        WaitingForTwoFaActivity.Response
        >() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waiting_for_two_fa)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(
                findViewById<View>(R.id.root)
        )

        // The enabled callback replaces the default back handling, so back sends Cancelled instead
        // of finishing the activity.
        onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        send(Response.Cancelled)
                    }
                }
        )

        // The icon resource is read from DynamicVisualElementStorage when the screen is created,
        // not fixed in the layout.
        findViewById<ImageView>(R.id.icon)
                .setImageResource(DynamicVisualElementStorage.drawables.twoFactorConfirmDrawable)

        findViewById<TextView>(R.id.btn_cant_access).apply {
            text = buildSpannedString {
                inSpans(UnderlineSpan()) {
                    inSpans(StyleSpan(Typeface.BOLD)) {
                        // Here text is the TextView's own text from the layout, read before the
                        // new spanned value is assigned, so the label is restyled rather than
                        // replaced.
                        append(text)
                    }
                }
            }

            setOnClickListener {
                send(Response.NoAccessToSecureDevice)
            }
        }

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            send(Response.Cancelled)
        }
    }

    // Finish is the only request, and handling it is the only place where this activity finishes
    // itself.
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Finish -> finish()
        }
    }

    sealed class Request : MessageObject {
        @Parcelize
        object Finish : Request(), Parcelable
    }

    sealed class Response : MessageObject {
        @Parcelize
        object Cancelled : Response(), Parcelable

        @Parcelize
        object NoAccessToSecureDevice : Response(), Parcelable
    }

    fun interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }
}
