/*
 * Starts LoginActivity with a Messenger whose Handler runs on the MessengerThread looper, then
 * suspends on a rendezvous channel until that Handler forwards the activity's LoginResult. launch
 * first starts the activity on the UI thread through executeSync, then waits in
 * observeLoginResult. Every launch on one instance shares the same channel and messenger.
 */
package com.belbero.waas.login

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import com.belbero.waas.service.UIThreadExecutor
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class LoginScreenLauncherImpl(
    private val context: Context,
    private val uiThreadExecutor: UIThreadExecutor
) : LoginScreenLauncher {
    private val channel = Channel<LoginResult>(Channel.RENDEZVOUS)

    internal val messenger = Messenger(MessageDispatcher(channel))

    override suspend fun launch(loginHint: String?): LoginResult {
        val launchTask: suspend CoroutineScope.() -> Unit = {
            LoginActivity.launch(
                context = context,
                messenger = messenger,
                loginHint = loginHint
            )
        }
        uiThreadExecutor.executeSync(launchTask)
        return observeLoginResult()
    }

    /**
     * Suspends until the Handler delivers the next result; if the channel has been closed,
     * getOrThrow throws instead of returning.
     */
    internal suspend fun observeLoginResult(): LoginResult =
        channel.receiveCatching().getOrThrow()

    private class MessageDispatcher(
        private val communicationChannel: Channel<LoginResult>
    ) : Handler(
        MessengerThread.looper()
    ) {

        // A message without a LoginResult under KEY is ignored.
        override fun handleMessage(msg: Message) {
            (Message.obtain(msg).data.getParcelable<Parcelable>(LoginResult.KEY) as? LoginResult)?.let {
                /*
                 * trySend does not suspend: on this RENDEZVOUS channel the result is only
                 * delivered if a receiver is already waiting in observeLoginResult
                 */
                communicationChannel.trySend(it)
            }
        }
    }
}
