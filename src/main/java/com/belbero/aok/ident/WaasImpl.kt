/*
 * Wraps the Belbero SDK behind the app's Waas interface. Construction initializes the SDK with a
 * production config and subscribes this object to all SDK messages. handleMessage parses each
 * message string and pushes it into a replay-one shared flow, which callers read through messages.
 * Most operations forward to the SDK or its wallet settings, and their outcomes arrive later as
 * messages rather than as return values. getUserInfo links the two paths: it sends the request,
 * then suspends until the matching reply appears on the flow.
 */
package com.belbero.aok.ident

import android.app.Application

import com.belbero.aok.ident.common.Message
import com.belbero.aok.ident.common.UserInfo
import com.belbero.aok.ident.common.asMessage
import com.belbero.waas.Environment
import com.belbero.waas.Belbero
import com.belbero.waas.service.Disposable
import com.belbero.waas.service.MessageSubscriber

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

import timber.log.Timber

class WaasImpl(private val application: Application) : Waas, MessageSubscriber {

    private var belbero = Belbero.instance(application)
    /**
     * Replay of one keeps the latest parsed message, so a collector that starts after the message
     * was emitted still receives it.
     */
    private val _messages = MutableSharedFlow<Message>(replay = 1)

    override val messages: Flow<Message> = _messages.asSharedFlow()
    private var disposable: Disposable

    init {
        // The lazy value is read right below, so the config is built once, during construction.
        val config = lazy {
            Timber.d("[AOK Ident] TAK Prod Config")
            Belbero.Config(
                environment = Environment.prodDefault,
                takLicenseFileName = "prod-repack-license.tak"
            )
        }
        belbero.initialize(config = config.value)

        // Subscribing after initialize routes every SDK message to handleMessage on this object.
        disposable = belbero.getMessages().all().subscribe(this)
    }

    override fun setEnvironment(environment: Environment) {
        belbero.setEnvironment(environment)
    }

    override fun setEnvironmentFrom(host: String) {
        belbero.setEnvironment(Environment.getEnvironmentFrom(host))
    }

    override fun isInitialized(): Boolean = Belbero.instance(application).isInitialized

    override fun authenticate(params: Belbero.AuthParams) {
        Timber.d("[AOK Ident] WaaS - authenticate - params:$params")
        Belbero.instance(application).authenticate(params)
    }

    override fun checkSingleUserMode() {
        Timber.d("[AOK Ident] WaaS - checkSingleUserMode $this")
        Belbero.instance(application).checkSingleUserMode()
    }

    override fun checkSession() {
        Timber.d("[AOK Ident] WaaS - checkSession $this")
        Belbero.instance(application).walletSettings().checkSession()
    }

    override fun change2FAPin() {
        Timber.d("[AOK Ident] WaaS - change2FAPin")
        Belbero.instance(application).walletSettings().change2FAPin(withUi = true)
    }

    override fun checkBiometrics() {
        Timber.d("[AOK Ident] WaaS - checkBiometrics")
        Belbero.instance(application).walletSettings().checkBiometrics(withUi = true)
    }

    override fun changeSecureDevice() {
        Timber.d("[AOK Ident] WaaS - changeSecureDevice")
        Belbero.instance(application).walletSettings().changeSecureDevice()
    }

    override fun showUserActivity() {
        Timber.d("[AOK Ident] WaaS - showUserActivity")
        Belbero.instance(application).walletSettings().userActivities(0, withUi = true)
    }

    override fun revokeTermsAndConditions() {
        Timber.d("[AOK Ident] WaaS - revokeTermsAndConditions")
        Belbero.instance(application).walletSettings().revokeTermsAndConditionsConsent()
    }

    override fun deleteAccount() {
        Timber.d("[AOK Ident] WaaS - deleteAccount")
        Belbero.instance(application).walletSettings().deleteAccount(withUi = true)
    }

    override fun logout() {
        Timber.d("[AOK Ident] WaaS - logout")
        Belbero.instance(application).logout()
    }

    override fun clearMessages() {
        // Dropping the replayed message stops a new collector, such as getUserInfo, from acting on
        // a reply left over from an earlier request.
        _messages.resetReplayCache()
    }

    // Requests the user info and waits for the GET_USER_INFO reply; an error reply yields an empty UserInfo.
    override suspend fun getUserInfo(): UserInfo {
        return withContext(Dispatchers.IO) {
            suspendCoroutine {
                // The request goes out before collection starts, but the reply is not lost: the
                // flow replays the latest message to the new collector.
                Belbero.instance(application).walletSettings().getUserInfo()
                messages
                    .onEach { message ->
                        if (message.operation == "GET_USER_INFO" && message.success?.userInfo != null) {
                            it.resume(message.success!!.userInfo!!)
                            // Cancelling the collector job ends collection, so a later matching
                            // message cannot resume the continuation a second time.
                            currentCoroutineContext().cancel()
                            return@onEach
                        }
                        if (message.operation == "GET_USER_INFO" && message.error != null) {
                            it.resume(UserInfo(null, null, null, null))
                            currentCoroutineContext().cancel()
                        }
                    }.launchIn(this)
            }
        }
    }

    override fun resetTAK() {
        Belbero.instance(application).resetTAK()
    }

    override fun handleMessage(message: String) {
        Timber.d(
            "[AOK Ident] WaaS - handleMessage - got message (parseable:${
                message.asMessage() != null
            }), messages subscribers:${_messages.subscriptionCount.value}"
        )
        // A missing subscriber is only logged. The message is still emitted and held in the replay
        // cache.
        if (_messages.subscriptionCount.value == 0) {
            Timber.e("[AOK Ident] WaaS - handleMessage - no subscribers | $this")
        }
        // A string that asMessage cannot parse is dropped, and only the log above records it.
        message.asMessage()?.let {
            // tryEmit returns false when a subscriber has not yet taken the previous value from
            // the single buffered slot. In that case the message is lost and only logged.
            val result = _messages.tryEmit(it)
            if (!result) Timber.e("[AOK Ident] WaaS - handleMessage - emit failed | message:$message")
        }
    }
}
