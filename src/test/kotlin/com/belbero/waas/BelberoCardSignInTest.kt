package com.belbero.waas

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.belbero.waas.core.ti.aok.egkintro.EgkIntroActivity
import com.belbero.waas.core.ti.aok.eidintro.EidIntroActivity
import com.belbero.waas.core.ti.aok.guestaccess.GuestAccessSelectorActivity
import com.belbero.waas.core.ti.aok.identintro.IdentIntroActivity
import com.belbero.waas.core.ti.aok.identselector.IdentMethodSelectorActivity
import com.belbero.waas.core.ti.aok.identsuccess.IdentSuccessActivity
import com.belbero.waas.egk.EgkActivity
import com.belbero.waas.egk.EgkScreensTest
import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.security.EID_URL_SETTING
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.ui.pinfield.PinLayout
import java.security.Security
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNfcAdapter
import standin.egk.StandInEgk
import standin.eid.StandInAusweisService
import standin.keystore.StandInAndroidKeyStore

/** Sign-in by ID card and health card, and guest access, through Belbero.instance(app) against the stand-ins; the screens are the app's own. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EgkScreensTest.CardIsoDep::class])
class BelberoCardSignInTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val sdk = StandInBelbero()
    private val server = sdk.server

    /** The phone has NFC, the eID engine holds an ID card with PIN 123456, the eID setting points at the stand-in's eID server. */
    @Before
    fun cardsAtHand() {
        val context = sdk.app
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true)
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.drariren.ausweisapp2.START_SERVICE").setPackage(context.packageName),
            ComponentName(context, StandInAusweisService::class.java),
            StandInAusweisService.Engine(StandInAusweisService.IdCard("123456")),
        )
        System.setProperty(EID_URL_SETTING, server.eidServerUrl)
        server.setIdCard("Erika", "Mustermann", "1964-08-12", "Berlin", "Heidestr.", "17", "51147", "Koeln")
        StandInAndroidKeyStore.install()
        sdk.initialize()
        // The sign-in sends the two-factor library's device id, which only an enrolled device has.
        sdk.enrollDevice("4711")
    }

    @After
    fun stop() {
        System.clearProperty(EID_URL_SETTING)
        sdk.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    private fun authenticate(requestUrl: String = "https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb&state=s1") =
        sdk.belbero.authenticate(Belbero.AuthParams(requestUrl))

    /** A user with an auth id on this phone, which is not a secure device: the account signs in with its card. */
    private fun cardUser(method: String, kvnr: String = "A123456780"): String {
        server.addServiceProvider("shop", "Shop", true)
        val authId = sdk.knownUser(null)
        server.setInsuranceNumber(authId, kvnr)
        server.signInWithCard(authId, method)
        return authId
    }

    /** The next screen of [type] the program starts; those it starts between (the in-progress screen) stay unopened. */
    private fun <A : android.app.Activity> startNextActivity(type: Class<A>) = org.robolectric.Robolectric.buildActivity(type, awaitOnMainLooper(500) {
        shadowOf(sdk.app).nextStartedActivity?.takeIf { it.component?.className == type.name }
    }).setup()

    /** Clicks the text on the compose screen [type] that opens next, then closes the screen. */
    private fun <A : android.app.Activity> choose(type: Class<A>, text: String) {
        val screen = startNextActivity(type)
        compose.onNodeWithText(text).performScrollTo().performClick()
        screen.pause().stop().destroy()
    }

    private fun typeEidPin(pin: String) {
        val eid = startNextActivity(EIDActivity::class.java).get()
        awaitOnMainLooper(300) { eid.findViewById<View>(com.belbero.waas.eid.R.id.card_six_digit)?.takeIf { it.isShown } }.performClick()
        awaitOnMainLooper(300) { eid.findViewById<PinLayout>(com.belbero.waas.eid.R.id.pin_layout)?.takeIf { it.isShown } }.setPin(pin)
        eid.findViewById<View>(com.belbero.waas.eid.R.id.btn_continue_enter_pin).performClick()
    }

    /** The health card [card] is read on the eGK screens with its CAN and PIN. */
    private fun readHealthCard(card: StandInEgk) {
        EgkScreensTest.card = card
        val egk = startNextActivity(EgkActivity::class.java).get()
        fun shown(id: Int): View? = egk.findViewById<View>(id)?.takeIf { it.isShown }
        fun click(id: Int) = awaitOnMainLooper(300) { shown(id) }.findViewById<View>(com.belbero.waas.ui.R.id.button).performClick()
        for ((screen, digits) in listOf(com.belbero.waas.egk.R.id.btn_continue_enter_can to "123456", com.belbero.waas.egk.R.id.btn_continue_egk_pin to "123456")) {
            awaitOnMainLooper(300) { shown(screen)?.let { shown(com.belbero.waas.egk.R.id.pin_layout) as PinLayout? } }.setPin(digits)
            click(screen)
        }
        click(com.belbero.waas.egk.R.id.btnSubmit)
        val adapter = NfcAdapter.getDefaultAdapter(sdk.app)
        awaitOnMainLooper(300) { shadowOf(adapter).isInReaderMode.takeIf { it } }
        val mockTag = Tag::class.java.methods.first { it.name == "createMockTag" }
        shadowOf(adapter).dispatchTagDiscovered(
            mockTag.invoke(null, *arrayOf<Any>(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L).copyOf(mockTag.parameterCount)) as Tag
        )
        awaitOnMainLooper(500) {
            shown(com.belbero.waas.egk.R.id.btnSubmit)?.findViewById<View>(com.belbero.waas.ui.R.id.button)?.performClick()
            egk.isFinishing.takeIf { it }
        }
    }

    private fun healthCard(kvnr: String) = StandInEgk(
        "123456", "123456", "12345678", "80276883110000012345",
        "<vsdp:UC_PersoenlicheVersichertendatenXML><vsdp:Versicherter><vsdp:Versicherten_ID>$kvnr</vsdp:Versicherten_ID>" +
            "<vsdp:Person><vsdp:Vorname>Erika</vsdp:Vorname><vsdp:Nachname>Mustermann</vsdp:Nachname></vsdp:Person></vsdp:Versicherter>" +
            "</vsdp:UC_PersoenlicheVersichertendatenXML>",
        "<g>AOK</g>", "<z>0</z>",
    )

    @Test
    fun anAccountSigningInWithItsIdCardIdentifiesByEidAndIsSentBackToTheServiceProvider() {
        val authId = cardUser("EID_AUTH")
        server.requireIdentification(authId)
        authenticate()

        typeEidPin("123456")
        choose(IdentIntroActivity::class.java, "Continue btn title")
        choose(IdentMethodSelectorActivity::class.java, "Ident method eid title")
        choose(EidIntroActivity::class.java, "Ident intro button continue")
        typeEidPin("123456")
        choose(IdentSuccessActivity::class.java, "Continue btn title")

        assertTrue(sdk.redirect().matches(Regex("https://shop\\.example/cb\\?code=\\d{32}&state=s1")))
        assertTrue(server.isIdentified(authId))
    }

    @Test
    fun anAccountSigningInWithItsHealthCardIdentifiesByEgkAndIsSentBackToTheServiceProvider() {
        val authId = cardUser("EGK_AUTH")
        server.requireIdentification(authId)
        authenticate()

        readHealthCard(healthCard("A123456780"))
        choose(IdentIntroActivity::class.java, "Continue btn title")
        choose(IdentMethodSelectorActivity::class.java, "Ident method egk title")
        choose(EgkIntroActivity::class.java, "Ident intro button continue")
        readHealthCard(healthCard("A123456780"))
        choose(IdentSuccessActivity::class.java, "Continue btn title")

        assertTrue(sdk.redirect().matches(Regex("https://shop\\.example/cb\\?code=\\d{32}&state=s1")))
        assertTrue(server.isIdentified(authId))
    }

    @Test
    fun someoneElsesHealthCardDoesNotSignTheAccountIn() {
        cardUser("EGK_AUTH")
        authenticate()

        readHealthCard(healthCard("B987654320"))

        assertEquals(OperationUpdate.Status.FAILED, sdk.await(Operation.EGK).update.status)
        assertEquals(Operation.EGK, sdk.messages.last().operation)
        assertNull(generateSequence { shadowOf(sdk.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW })
    }

    private fun guestAtPraxis() {
        server.addServiceProvider("praxis", "Praxis App", true)
        server.allowGuests("praxis")
        authenticate("https://sp.example/authorize?client_id=praxis&redirect_uri=https://praxis.example/cb&state=g1")
    }

    @Test
    fun aGuestWithAHealthCardIsSentBackWithACode() {
        guestAtPraxis()

        choose(GuestAccessSelectorActivity::class.java, "Guest login confirm button")
        readHealthCard(healthCard("C111111110"))

        assertTrue(sdk.redirect().matches(Regex("https://praxis\\.example/cb\\?code=\\d{32}&state=g1")))
    }

    @Test
    fun aGuestWhoCancelsIsSentBackDenied() {
        guestAtPraxis()

        choose(GuestAccessSelectorActivity::class.java, "Guest login cancel button")

        assertEquals("https://praxis.example/cb?error=access_denied&state=g1", sdk.redirect())
    }
}
