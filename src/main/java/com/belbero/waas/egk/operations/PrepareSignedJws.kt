/*
 * Builds a compact JWS signed by the card. The card certificate goes into the x5c header, NJWT and
 * BP256R1 are set as content type and algorithm, and the given JSON becomes the payload. The
 * encoded header and payload are hashed with SHA-256, and the card signs that digest. The
 * signature is then appended in Base64url after a dot.
 */
package com.belbero.waas.egk.operations

import android.util.Base64

import com.belbero.waas.egk.data.EgkData
import com.belbero.waas.utils.parsers.toJson

import de.gematik.ti.healthcardaccess.IHealthCard

import java.security.MessageDigest

import org.jose4j.base64url.Base64Url

internal suspend fun prepareSignedJWSWithEgkData(healthCard: IHealthCard, egkData: EgkData) = prepareSignedJws(healthCard, egkData.toJson(EgkData::class.java))

/**
 * Builds a one-field JSON object whose njwt value is the session string as given.
 */
internal suspend fun prepareSignedJWSWithLoginSession(healthCard: IHealthCard, loginSession: String) = prepareSignedJws(healthCard, """{"${"njwt"}":"$loginSession"}""")

private suspend fun prepareSignedJws(healthCard: IHealthCard, challengeBody: String): String {
    val jwsObject = EncodedHeaderAndPayloadJws()
    val certificate = retrieveCertificateFrom(healthCard)
    with (jwsObject) {
        setHeader("x5c", listOf(Base64.encodeToString(certificate, 0)))
        setContentTypeHeaderValue("NJWT")
        setAlgorithmHeaderValue("BP256R1")
        setPayload(challengeBody)
    }

    val payloadToBeSigned = jwsObject.encodedHeaderAndPayload()

    val digest = MessageDigest.getInstance("SHA-256");
    // The hash is taken here, so signDataUsingEgk receives the 32-byte digest, not the signing
    // input itself.
    val messageToSign = digest.digest(payloadToBeSigned.toByteArray(Charsets.UTF_8))
    val ecSignature = signDataUsingEgk(messageToSign, healthCard)
    return with(payloadToBeSigned) {
        "${this}.${Base64Url().base64UrlEncode(ecSignature)}"
    }
}
