package com.belbero.waas.egk.operations

import android.util.Base64
import com.belbero.waas.egk.InvalidCanNumberException
import com.belbero.waas.egk.CardIsBlockedException
import com.belbero.waas.egk.data.EgkData
import de.gematik.ti.healthcardaccess.HealthCard
import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import java.io.ByteArrayInputStream
import java.security.Signature
import java.security.cert.CertificateFactory
import java.util.Random
import kotlinx.coroutines.runBlocking
import org.jose4j.base64url.Base64Url
import org.jose4j.json.JsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.egk.StandInEgk

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EgkCardOperationsTest {

    private val noise = Random(7).let { random -> (1..300).joinToString("") { "%02x".format(random.nextInt(256)) } }
    private val personalXml = "<UC_PersoenlicheVersichertendatenXML><Name>Muster</Name><Extra>$noise</Extra></UC_PersoenlicheVersichertendatenXML>"
    private val generalXml = "<UC_AllgemeineVersicherungsdatenXML><Kostentraeger>AOK</Kostentraeger></UC_AllgemeineVersicherungsdatenXML>"
    private val protectedXml = "<UC_GeschuetzteVersichertendatenXML><Zuzahlungsstatus>0</Zuzahlungsstatus></UC_GeschuetzteVersichertendatenXML>"
    private val card = StandInEgk("123456", "123456", "12345678", "80276883110000012345", personalXml, generalXml, protectedXml)

    private suspend fun trustedChannel(can: String = "123456"): IHealthCard {
        BelberoEgkTrustedChannelConstructor().waitForPaceKey(card, CardAccessNumber(can))
        return HealthCard(card)
    }

    @Test
    fun `a wrong CAN fails PACE as an invalid CAN`() {
        val error = runCatching { runBlocking { trustedChannel(can = "654321") } }.exceptionOrNull()
        assertTrue("got $error", error is InvalidCanNumberException)
    }

    @Test
    fun `personal and general insurance data and the ICCSN are read from the card`() = runBlocking {
        val healthCard = trustedChannel()

        val personal = retrievePersonalDataFrom(healthCard)
        val general = retrieveGeneralInsuranceDataFrom(healthCard)

        assertEquals(personalXml, parseGZipToString(Base64.decode(personal, Base64.DEFAULT)))
        assertEquals(generalXml, parseGZipToString(Base64.decode(general, Base64.DEFAULT)))
        assertEquals(protectedXml, parseGZipToString(Base64.decode(retrieveProtectedInsuranceDataFrom(healthCard), Base64.DEFAULT)))
        assertEquals("80276883110000012345", retrieveICCSN(healthCard))
    }

    @Test
    fun `the JWS the card signs verifies against the certificate's key and carries the data`() = runBlocking {
        val healthCard = trustedChannel()
        verifyPinFor(healthCard, "123456")

        val jws = prepareSignedJWSWithEgkData(healthCard, EgkData("personal", "general", "80276883110000012345"))

        val (header, payload, signature) = jws.split(".")
        val x5c = JsonUtil.parseJson(String(Base64Url().base64UrlDecode(header)))["x5c"] as List<*>
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(Base64.decode(x5c[0] as String, Base64.DEFAULT)))
        assertEquals(card.publicKey, certificate.publicKey)
        val verifier = Signature.getInstance("SHA256withECDSAinP1363Format")
        verifier.initVerify(certificate.publicKey)
        verifier.update("$header.$payload".toByteArray())
        assertTrue(verifier.verify(Base64Url().base64UrlDecode(signature)))
        val claims = JsonUtil.parseJson(String(Base64Url().base64UrlDecode(payload)))
        assertEquals("80276883110000012345", claims["iccsn"])
        assertEquals("personal", claims["personalInsuranceDataXml"])
    }

    @Test
    fun `the right PIN is accepted`() = runBlocking {
        assertEquals(PinVerification.Succeeded, verifyPinFor(trustedChannel(), "123456"))
    }

    @Test
    fun `a wrong PIN reports the tries left and the last one blocks the card`() = runBlocking {
        val healthCard = trustedChannel()

        assertEquals(PinVerification.Failed(2), verifyPinFor(healthCard, "999999"))
        assertEquals(PinVerification.Failed(1), verifyPinFor(healthCard, "999999"))
        val error = runCatching { verifyPinFor(healthCard, "999999") }.exceptionOrNull()
        assertTrue("got $error", error is CardIsBlockedException)
    }

    @Test
    fun `a wrong PUK reports the tries left and the right one unblocks the PIN`() = runBlocking {
        val healthCard = trustedChannel()
        repeat(3) { runCatching { verifyPinFor(healthCard, "999999") } }

        assertEquals(PukVerification.Failed(9), unlockCard(healthCard, "87654321"))
        assertEquals(PukVerification.Succeeded, unlockCard(healthCard, "12345678"))
        assertEquals(3, card.pinTriesLeft)
    }
}
