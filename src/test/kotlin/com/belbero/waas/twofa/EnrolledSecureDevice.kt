package com.belbero.waas.twofa

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessHandler
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessLauncher
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.FenbeVexBroadCastReceiver
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.ApiFactoryImpl
import com.belbero.waas.twofa.waitingtwofa.AccountDeactivationFlowExecutor
import com.belbero.waas.twofa.waitingtwofa.WaitingTwoFaConfirmationHandler
import java.math.BigInteger
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The 2FA controller joined as TwoFactorControllerFactory joins it, on a device enrolled as secure
 * device; the FenbeVex library is replaced (its PIN entry is StandInServer.confirmTransaction /
 * rejectTransaction) and the screens fail.
 */
internal fun enrolledSecureDevice(rest: StandInRest): TwoFactorController {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val fenbeVexManager = object : FenbeVexManager by unsupported() {
        override val numericFenbeVexId: BigInteger = BigInteger.ONE
        override val fenbeVexId = "4711"
    }
    val twoFactorApi = ApiFactoryImpl(rest.connection, rest.tokenStorage, rest.device, rest.tokenStorage, rest.environment).twoFactorApi
    val canceller = TwoFactorTransactionCanceller(twoFactorApi)
    val clearLocalTwoFaData = ClearLocalTwoFaData(fenbeVexManager)
    val deactivation = AccountDeactivationFlowExecutor(
        unsupported(), unsupported(), unsupported(),
        TwoFactorDeactivationOTPRequestProcess(twoFactorApi),
        TwoFactorDeactivationOTPVerificationProcess(twoFactorApi, fenbeVexManager),
        canceller,
    )
    val actions = FenbeVexActionsExecutor(FenbeVexBroadCastReceiver.newInstance(context, EmptyCoroutineContext))
    val waiting = WaitingTwoFaConfirmationHandler(unsupported(), canceller, fenbeVexManager, deactivation, actions, unsupported<RemoteLogger>())
    val connections = TwoFactorConnectionFactory(
        fenbeVexManager,
        TwoFactorEnrollment(twoFactorApi, fenbeVexManager, rest.device),
        TwoFactorSecureDeviceSwitcher(twoFactorApi, fenbeVexManager, rest.device, waiting, clearLocalTwoFaData),
        TwoFactorPinChanger(fenbeVexManager),
        TwoFactorDeactivationSuccessHandler(TwoFactorDeactivationSuccessLauncher(context), clearLocalTwoFaData),
        TwoFactorBiometricSettingsHandler(fenbeVexManager),
        TwoFactorMessageService(),
        waiting,
        TwoFactorGetConfigExecutor(twoFactorApi),
        deactivation,
        actions,
        twoFactorApi,
        clearLocalTwoFaData,
        canceller,
    )
    return object : TwoFactorController {
        override fun connect() = connections.createConnection()
    }
}
