package com.belbero.waas.egk

import android.app.Application
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter
import standin.egk.StandInEgk
import com.belbero.waas.awaitOnMainLooper

/**
 * The eGK flow from EgkLauncher through EgkActivity's CAN, PIN and scan screens to a stand-in health
 * card, whose IsoDep answers come from [StandInEgk].
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [EgkScreensTest.CardIsoDep::class])
class EgkScreensTest {
    @Implements(IsoDep::class)
    class CardIsoDep : ShadowIsoDep() {
        @Implementation
        public override fun transceive(data: ByteArray): ByteArray = card.transmit(data)
    }

    companion object {
        val card = StandInEgk("123456", "123456", "12345678", "80276883110000012345", "<p>Muster</p>", "<g>AOK</g>", "<z>0</z>")
    }

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val logger = object : RemoteLogger {
        override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> = Success(Unit)
        override suspend fun log(exception: WaaSException): WaaSResult<Unit> = Success(Unit)
    }

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(3000, step)

    @Test
    fun canAndPinGiveTheSignedData() {
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val adapter = NfcAdapter.getDefaultAdapter(application)
        shadowOf(adapter).setEnabled(true)
        MessengerThread.start()
        val launcher = EgkLauncher.newInstance(application, logger)
        val response = CoroutineScope(Dispatchers.IO).async { launcher.launch() }
        val intent = await { shadowOf(application).nextStartedActivity }
        val activity = Robolectric.buildActivity(EgkActivity::class.java, intent).setup().get()
        fun shown(id: Int): View? = activity.findViewById<View>(id)?.takeIf { it.isShown }
        fun click(id: Int) = await { shown(id) }.findViewById<View>(com.belbero.waas.ui.R.id.button).performClick()

        await { shown(R.id.btn_continue_enter_can)?.let { shown(R.id.pin_layout) as PinLayout? } }.setPin("123456")
        click(R.id.btn_continue_enter_can)
        await { shown(R.id.btn_continue_egk_pin)?.let { shown(R.id.pin_layout) as PinLayout? } }.setPin("123456")
        click(R.id.btn_continue_egk_pin)
        click(R.id.btnSubmit)
        await { shadowOf(adapter).isInReaderMode.takeIf { it } }
        val mockTag = Tag::class.java.methods.first { it.name == "createMockTag" }
        val tag = mockTag.invoke(null, *arrayOf<Any>(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L).copyOf(mockTag.parameterCount)) as Tag
        shadowOf(adapter).dispatchTagDiscovered(tag)
        // The success screen's button ends the flow once the card's data is signed.
        val result = await {
            shown(R.id.btnSubmit)?.findViewById<View>(com.belbero.waas.ui.R.id.button)?.performClick()
            response.takeIf { it.isCompleted }?.getCompleted()
        }
        assertTrue(result.toString(), result is EgkResponse.Success && result.jwtToken.split(".").size == 3)
    }
}
