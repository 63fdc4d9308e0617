package com.belbero.waas.egk

import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.egk.operations.BelberoEgkTrustedChannelConstructor
import com.belbero.waas.egk.operations.verifyPinFor
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import de.gematik.ti.healthcardaccess.HealthCard
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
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
        lateinit var card: StandInEgk
    }

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val logger = object : RemoteLogger {
        override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> = Success(Unit)
        override suspend fun log(exception: WaaSException): WaaSResult<Unit> = Success(Unit)
    }
    private lateinit var adapter: NfcAdapter
    private lateinit var activity: EgkActivity
    private lateinit var response: Deferred<EgkResponse>

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(3000, step)
    private fun shown(id: Int): View? = activity.findViewById<View>(id)?.takeIf { it.isShown }
    private fun click(id: Int) = await { shown(id) }.findViewById<View>(com.belbero.waas.ui.R.id.button).performClick()
    private fun enter(screen: Int, digits: String) {
        await { shown(screen)?.let { shown(R.id.pin_layout) as PinLayout? } }.setPin(digits)
        click(screen)
    }

    @Before
    fun startFlow() {
        card = StandInEgk("123456", "123456", "12345678", "80276883110000012345", "<p>Muster</p>", "<g>AOK</g>", "<z>0</z>")
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        adapter = NfcAdapter.getDefaultAdapter(application)
        shadowOf(adapter).setEnabled(true)
        MessengerThread.start()
        val launcher = EgkLauncher.newInstance(application, logger)
        response = CoroutineScope(Dispatchers.IO).async { launcher.launch() }
        val intent = await { shadowOf(application).nextStartedActivity }
        activity = Robolectric.buildActivity(EgkActivity::class.java, intent).setup().get()
    }

    private fun scanCard() {
        click(R.id.btnSubmit)
        await { shadowOf(adapter).isInReaderMode.takeIf { it } }
        val mockTag = Tag::class.java.methods.first { it.name == "createMockTag" }
        val tag = mockTag.invoke(null, *arrayOf<Any>(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L).copyOf(mockTag.parameterCount)) as Tag
        shadowOf(adapter).dispatchTagDiscovered(tag)
    }

    /** The success screen's button ends the flow once the card's data is signed. */
    private fun signedData(): EgkResponse = await {
        shown(R.id.btnSubmit)?.findViewById<View>(com.belbero.waas.ui.R.id.button)?.performClick()
        response.takeIf { it.isCompleted }?.getCompleted()
    }

    @Test
    fun canAndPinGiveTheSignedData() {
        enter(R.id.btn_continue_enter_can, "123456")
        enter(R.id.btn_continue_egk_pin, "123456")
        scanCard()
        val result = signedData()
        assertTrue(result.toString(), result is EgkResponse.Success && result.jwtToken.split(".").size == 3)
    }

    @Test
    fun aWrongCanAndAScanThatLostTheCardAreRetriedInTheSameFlowUntilTheSignedData() {
        enter(R.id.btn_continue_enter_can, "999999")
        enter(R.id.btn_continue_egk_pin, "123456")
        scanCard()
        enter(R.id.btn_continue_enter_can, "123456")
        enter(R.id.btn_continue_egk_pin, "123456")
        val realCard = card
        card = object : StandInEgk("123456", "123456", "12345678", "80276883110000012345", "", "", "") {
            override fun transmit(apdu: ByteArray): ByteArray = throw TagLostException("The card left the field")
        }
        scanCard()
        await { shown(R.id.tv_failure_notification_text) }
        card = realCard
        scanCard()
        val result = signedData()
        assertTrue(result.toString(), result is EgkResponse.Success && result.jwtToken.split(".").size == 3)
    }

    @Test
    fun aBlockedPinIsUnlockedWithThePukAfterAWrongOneAndTheFlowGoesOnWithThePin() {
        runBlocking {
            BelberoEgkTrustedChannelConstructor().waitForPaceKey(card, CardAccessNumber("123456"))
            repeat(3) { runCatching { verifyPinFor(HealthCard(card), "999999") } }
        }
        enter(R.id.btn_continue_enter_can, "123456")
        enter(R.id.btn_continue_egk_pin, "123456")
        scanCard()
        await { shown(R.id.btn_continue_card_blocked) }.performClick()
        enter(R.id.btn_continue_enter_puk, "87654321")
        val error = await { shown(com.belbero.waas.ui.R.id.tv_error) as TextView? }
        assertTrue(error.text.toString(), error.text.contains(application.resources.getQuantityString(R.plurals.enter_puk_screen_invalid_puk_error, 9, 9)))
        enter(R.id.btn_continue_enter_puk, "12345678")
        await { shown(R.id.btn_continue_puk_success) }.performClick()
        enter(R.id.btn_continue_egk_pin, "123456")
        val result = signedData()
        assertTrue(result.toString(), result is EgkResponse.Success && result.jwtToken.split(".").size == 3)
        assertEquals(3, card.pinTriesLeft)
    }

    @Test
    fun aPinShorterThanSixDigitsIsRefusedOnItsScreen() {
        enter(R.id.btn_continue_enter_can, "123456")
        enter(R.id.btn_continue_egk_pin, "12345")
        val error = await { shown(com.belbero.waas.ui.R.id.tv_error) as TextView? }
        assertTrue(error.text.toString(), error.text.contains(application.getString(R.string.egk_enter_pin_screen_invalid_pin_length_error)))
        assertNull(shown(R.id.btnSubmit))
    }

    @Test
    fun leavingTheCanEntryGivesTheCancelledResult() {
        await { shown(R.id.btn_continue_enter_can) }
        activity.findViewById<View>(R.id.btn_cancel).performClick()
        await { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(EgkResponse.Cancelled, await { response.takeIf { it.isCompleted }?.getCompleted() })
    }
}
