package com.fenbevex.sobsa

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.fenbevex.sobsa.core.callbacks.EnableBiometricsResultCallback
import com.fenbevex.sobsa.utils.FenbeVexServiceManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthCallbackHandlerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val results = mutableListOf<EnableBiometricsResultCallback.Result>()
    private lateinit var handler: AuthCallbackHandler

    @Before
    fun setUp() {
        FenbeVexServiceManager.create(context, false)
        FenbeVexServiceManager.activateFingerprintCallback = object : EnableBiometricsResultCallback {
            override fun onEnableBiometricsResult(result: EnableBiometricsResultCallback.Result) {
                results += result
            }
        }
        handler = AuthCallbackHandler(context, false)
    }

    @After
    fun tearDown() {
        FenbeVexServiceManager.activateFingerprintCallback = null
    }

    private fun answerPin(success: Boolean, counter: Int) {
        handler.mainCallback = PinHandler()
        handler.notifyPinResult(success, counter)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theServersPinAnswerEndsTheWaitingBiometricEnrollment() {
        answerPin(false, 2)
        answerPin(false, -1)
        answerPin(true, 3)

        assertEquals(
            listOf(EnableBiometricsResultCallback.Result.FAILED, EnableBiometricsResultCallback.Result.BLOCKED),
            results
        )
    }

    @Test
    fun withoutAWaitingScreenTheAnswerIsBroadcast() {
        val actions = mutableListOf<String?>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                actions += intent.action
            }
        }
        val filter = IntentFilter(KeyNames.ACTION_PIN_REJECTED).apply { addAction(KeyNames.ACTION_PIN_ACCEPTED) }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)

        handler.notifyPinResult(false, 2)
        handler.notifyPinResult(true, 3)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(KeyNames.ACTION_PIN_REJECTED, KeyNames.ACTION_PIN_ACCEPTED), actions)
    }

    @Test
    fun aPinCheckTheServerNeverAnswersFailsTheScreenAfterTenSeconds() {
        handler.mainCallback = PinHandler()
        handler.scheduleTimeout()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(emptyList<EnableBiometricsResultCallback.Result>(), results)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(EnableBiometricsResultCallback.Result.FAILED), results)
    }
}
