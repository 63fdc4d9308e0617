package com.fenbevex.sobsa

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(RobolectricTestRunner::class)
class AuthenticatorFactoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java))

    @Test
    fun aDeviceWithoutBiometricsOrFingerprintsGetsNoAuthenticator() {
        manager.setCanAuthenticate(false)
        assertNull(AuthenticatorFactory.createAuthenticator(context))
    }

    @Test
    fun strongBiometricsGetTheBiometricPrompt() {
        manager.setCanAuthenticate(true)
        manager.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        assertTrue(AuthenticatorFactory.createAuthenticator(context) is BiometricAuthenticator)
    }
}
