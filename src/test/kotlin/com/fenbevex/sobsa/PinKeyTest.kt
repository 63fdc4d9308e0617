package com.fenbevex.sobsa

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinKeyTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val signingKey = ByteArray(32) { (it * 7).toByte() }
    private val bundle = KeyBundle(ByteArray(8) { 1 }, ByteArray(32) { 2 }, ByteArray(32) { 3 }, signingKey)

    @Test
    fun enrolmentLocksTheSigningKeyUnderThePinAndAPinChangeMovesItToTheNewPin() {
        val enrolled = KeyStoreManager(context, bundle, "1234").createKeyMaterial()
        // the stored record keeps its fixed length: the PIN-locked key is as long as the key
        assertEquals(104, enrolled.concat().size)
        assertArrayEquals(signingKey, AesCrypto.crypt("1234", enrolled.mac, false))

        val changed = TokenSaveTask("9876", "1234", enrolled, null, context).buildTokenData()

        assertArrayEquals(signingKey, AesCrypto.crypt("9876", changed.mac, false))
        assertFalse(signingKey.contentEquals(AesCrypto.crypt("1234", changed.mac, false)))
        assertArrayEquals(enrolled.keyMaterial.bytes, changed.keyMaterial.bytes)
        assertArrayEquals(enrolled.iv, changed.iv)
        assertArrayEquals(enrolled.salt, changed.salt)
    }

    @Test
    fun aWrongOldPinGivesAnotherKeyRatherThanAnError() {
        val enrolled = KeyStoreManager(context, bundle, "1234").createKeyMaterial()

        val changed = TokenSaveTask("9876", "0000", enrolled, null, context).buildTokenData()

        assertFalse(signingKey.contentEquals(AesCrypto.crypt("9876", changed.mac, false)))
    }
}
