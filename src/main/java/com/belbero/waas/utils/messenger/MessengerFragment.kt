package com.belbero.waas.utils.messenger

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.belbero.waas.utils.navigator.NavigationManager

/**
 * A Fragment whose arguments hold a [MessageChannel] (see [MessageChannel.putInBundle]). It
 * receives the launcher's requests in [onRequestReceived], answers with [send] and leaves the
 * stack once the launcher closes the channel.
 */
abstract class MessengerFragment<Request, Response : MessageObject> internal constructor(
    @LayoutRes fragmentLayoutId: Int = 0,
    private val navigationManager: NavigationManager,
) : Fragment(fragmentLayoutId), ResponseSender<Response> {

    private var endpoint: MessengerEndpoint<Request>? = null

    abstract fun onRequestReceived(request: Request)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        endpoint = MessengerEndpoint<Request>(
            MessengerEndpoint.messengerIn(arguments),
            ::onRequestReceived,
            ::leave,
        ).also { it.connect() }
    }

    /**
     * Only pops itself: the launcher may already have shown the next screen.
     */
    private fun leave() {
        if (navigationManager.currentFragmentOnTopOfStack() === this) {
            navigationManager.navigateBackTo<Fragment>(null)
        }
    }

    override fun send(response: Response) {
        endpoint?.send(response)
    }
}
