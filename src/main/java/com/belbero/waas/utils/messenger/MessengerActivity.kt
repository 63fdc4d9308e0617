package com.belbero.waas.utils.messenger

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An Activity started by a launcher with [putMessageChannel]. It receives the launcher's requests
 * in [onRequestReceived], answers with [send] and finishes once the launcher closes the channel.
 */
abstract class MessengerActivity<Request, Response : MessageObject> : AppCompatActivity(),
    ResponseSender<Response> {

    private var endpoint: MessengerEndpoint<Request>? = null

    abstract fun onRequestReceived(request: Request)

    open fun onUpdateUiInCaseOfAccessibilityService(isAccessibilityServiceOn: Boolean) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connect(intent)
    }

    /**
     * A launcher starting this single-top Activity again brings its own channel.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        connect(intent)
    }

    private fun connect(intent: Intent) {
        endpoint = MessengerEndpoint<Request>(
            MessengerEndpoint.messengerIn(intent.extras),
            ::onRequestReceived,
            ::finish,
        ).also { it.connect() }
    }

    override fun send(response: Response) {
        endpoint?.send(response)
    }
}
