package com.belbero.waas.service.requesthandlers.change.biometrics

import android.app.Application
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.FailureHandler
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandler
import com.belbero.waas.service.requesthandlers.settings.SettingsOptionResult
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.utils.biometrics.BiometricStatus
import com.belbero.waas.utils.biometrics.BiometricsAvailabilityChecker
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(AndroidJUnit4::class)
class BiometricSettingsExecutorTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val calls = mutableListOf<String>()
    private val opened = CompletableDeferred<BiometricsScreenLauncher.Listener>()
    private val shownStates = mutableListOf<BiometricScreenState>()
    private var finished = false
    private var reported: OperationResult.Success? = null

    private val unused = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(TwoFactorController.Connection::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as TwoFactorController.Connection

    private val connection = object : TwoFactorController.Connection by unused {
        override fun checkFenbeVexBiometricEnrolled(): WaaSResult<Boolean> = Success(true)
        override suspend fun getUserBiometricSettings(): WaaSResult<BiometricsSettings> =
            Success(BiometricsSettings(true, true, true, isSettingsFeatureRolledOut = true, isTiFeatureEnabled = true))
        override suspend fun setFenbeVexBiometricEnabled(enable: Boolean): WaaSResult<Boolean> =
            Success(enable).also { calls += "setFenbeVexBiometricEnabled($enable)" }
        override suspend fun disableTiBiometrics(): WaaSResult<Unit> = Success(Unit).also { calls += "disableTiBiometrics" }
    }

    private val screenLauncher = object : BiometricsScreenLauncher {
        override fun launch(
            context: Context,
            state: BiometricScreenState,
            onToggleBiometricTriggered: BiometricsScreenLauncher.Listener
        ): BiometricsScreenLauncher.ChangeNotifier {
            shownStates += state
            opened.complete(onToggleBiometricTriggered)
            return object : BiometricsScreenLauncher.ChangeNotifier {
                override fun onBiometricsStateUpdated(state: BiometricScreenState) {
                    shownStates += state
                }

                override fun onBiometricsOperationFinished() {
                    finished = true
                }
            }
        }
    }

    private val successHandler = object : SuccessHandler {
        override suspend fun handleSuccess(operation: Operation, message: String, result: OperationResult.Success) {
            assertEquals(Operation.CHECK_BIOMETRICS, operation)
            reported = result
        }

        override suspend fun handleSuccess(operation: Operation, message: String) = Unit
    }

    private val failureHandler = object : FailureHandler {
        override suspend fun handleFailure(error: WaaSException, operation: Operation) = throw error
    }

    private fun executor(): BiometricSettingsExecutor {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        return BiometricSettingsExecutor(
            twoFactorController = object : TwoFactorController {
                override fun connect() = connection
            },
            inProgressActivityLauncher = object : InProgressActivityLauncher {
                override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
                    override fun finish() = Unit
                }
            },
            responseHandler = ResponseHandler(successHandler, failureHandler),
            biometricsScreenLauncher = screenLauncher,
            biometricsAvailabilityChecker = object : BiometricsAvailabilityChecker {
                override fun check() = BiometricStatus.AVAILABLE
            },
            context = context,
            biometricsInfoScreenLauncher = object : BiometricsInfoScreenLauncher {
                override fun launch(context: Context, isStrongBiometricSensors: Boolean) = Unit
            },
            biometricsSensorLevelChecker = BiometricsSensorLevelChecker(context),
            authIdProvider = object : AuthIdProvider {
                override suspend fun getAuthId(): String? = null
            }
        )
    }

    @Test
    fun turningTiBiometricsOffKeepsLocalBiometricsWhilePartnerBiometricsAreOn() = runBlocking {
        val result = async { executor().checkBiometricSettings(withUI = true) }
        val screen = opened.await() as BiometricSettingsExecutor.BiometricsScreenListenerImpl
        assertEquals(BiometricScreenState.ToggleState(isChecked = true), shownStates.single().tiBiometrics)

        screen.tiBiometricToggleRequests.send(false)
        screen.onClosed()

        assertEquals(SettingsOptionResult.DISPLAY_SETTINGS, (result.await() as Success).data)
        assertEquals(listOf("disableTiBiometrics"), calls)
        assertEquals(BiometricScreenState.ToggleState(isChecked = false), shownStates.last().tiBiometrics)
        assertTrue(finished)
        assertEquals(true, reported?.biometricsEnabled)
        assertEquals(false, reported?.tiBiometricsEnabled)
    }
}
