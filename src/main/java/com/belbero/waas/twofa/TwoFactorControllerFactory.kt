/*
 * Builds the 2FA object graph once per factory. One FenbeVexManager and one TwoFactorApi are
 * created first and threaded into every collaborator that needs them. Those collaborators are then
 * bundled into a TwoFactorConnectionFactory, and create wraps that factory with the process
 * lifecycle into a TwoFactorControllerImpl. Kotlin runs these property initialisers top to bottom
 * during construction, so each one may only use properties declared above it, and moving a
 * declaration below its first user breaks the build.
 */
package com.belbero.waas.twofa

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivityLauncher
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationInfoLauncher
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationLauncher
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessHandler
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessLauncher
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.FenbeVexBroadCastReceiver
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.ApiFactoryImpl
import com.belbero.waas.twofa.waitingtwofa.AccountDeactivationFlowExecutor
import com.belbero.waas.twofa.waitingtwofa.WaitingForTwoFaActivityLauncher
import com.belbero.waas.twofa.waitingtwofa.WaitingTwoFaConfirmationHandler
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.device.SystemLanguage
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection

/**
 * The constructor parameters are plain arguments, not properties: only the initialisers below use
 * them, and the factory does not keep them.
 */
internal class TwoFactorControllerFactory(
    context: Context,
    secureConnection: SecureConnection,
    tokenProvider: TokenProvider,
    deviceDataProvider: DeviceDataProvider,
    tokenUpdater: TokenUpdater,
    remoteLogger: RemoteLogger,
) {
    /**
     * FenbeVexManager receives the application context rather than the caller's context.
     */
    private val applicationContext = context.applicationContext

    private val fenbeVexManager = FenbeVexManager.instance(
        applicationContext,
        SystemLanguage.Default,
        remoteLogger
    )

    /**
     * The environment is passed by position after named arguments, which Kotlin accepts only
     * because it sits in its declared position.
     */
    private val apiFactory = ApiFactoryImpl(
        secureConnection = secureConnection,
        tokenProvider = tokenProvider,
        deviceDataProvider = deviceDataProvider,
        tokenUpdater = tokenUpdater,
        InternalEnvironment.Default
    )

    /**
     * Every API-backed collaborator below receives this same twoFactorApi instance.
     */
    private val twoFactorApi = apiFactory.twoFactorApi

    private val twoFactorEnrollment = TwoFactorEnrollment(
        twoFactorApi,
        fenbeVexManager,
        deviceDataProvider
    )

    /**
     * Unlike FenbeVexManager, the activity launchers here and elsewhere in this class receive the
     * context exactly as it was passed in; through getInstance, that is the context of the first
     * caller. The TwoFactorTransactionCanceller built here is a separate object, because the
     * waiting handler and the connection factory each build their own from the same twoFactorApi.
     */
    private val accountDeactivationFlowExecutor = AccountDeactivationFlowExecutor(
        checkYourEmailActivityLauncher = CheckYourEmailActivityLauncher(context),
        confirmTwoFaInfoActivityLauncher = ConfirmingTwoFactorDeactivationInfoLauncher(
            context
        ),
        confirmingTwoFaDeactivationLauncher = ConfirmingTwoFactorDeactivationLauncher(
            context
        ),
        twoFactorDeactivationOTPRequestProcess = TwoFactorDeactivationOTPRequestProcess(twoFactorApi),
        twoFactorDeactivationOtpVerificationProcess = TwoFactorDeactivationOTPVerificationProcess(
            twoFactorApi, fenbeVexManager
        ),
        twoFactorTransactionCanceller = TwoFactorTransactionCanceller(twoFactorApi),
    )

    /**
     * This is created before waitingTwoFaConfirmationHandler, which needs this same instance.
     */
    private val fenbeVexActionsExecutor = FenbeVexActionsExecutor(
        fenbeVexBroadCastReceiver = FenbeVexBroadCastReceiver.newInstance(
            context,
            AppScope.coroutineContext,
        )
    )

    /**
     * Uses the same accountDeactivationFlowExecutor and fenbeVexActionsExecutor instances that are
     * later handed to the connection factory.
     */
    private val waitingTwoFaConfirmationHandler = WaitingTwoFaConfirmationHandler(
        waitingForTwoFaActivityLauncher = WaitingForTwoFaActivityLauncher(context),
        twoFactorTransactionCanceller = TwoFactorTransactionCanceller(twoFactorApi),
        fenbeVexManager = fenbeVexManager,
        accountDeactivationFlowExecutor = accountDeactivationFlowExecutor,
        fenbeVexActionsExecutor = fenbeVexActionsExecutor,
        remoteLogger = remoteLogger,
    )

    /**
     * One instance is shared by the deactivation success handler, the secure device switcher and
     * the connection factory.
     */
    private val clearLocalTwoFaData = ClearLocalTwoFaData(
        fenbeVexManager = fenbeVexManager,
    )

    private val twoFactorDeactivationSuccessHandler = TwoFactorDeactivationSuccessHandler(
        TwoFactorDeactivationSuccessLauncher(context),
        clearLocalTwoFaData,
    )

    private val twoFactorSecureDeviceSwitcher = TwoFactorSecureDeviceSwitcher(
        twoFactorApi,
        fenbeVexManager,
        deviceDataProvider,
        waitingTwoFaConfirmationHandler,
        clearLocalTwoFaData,
    )

    private val twoFactorPinChanger = TwoFactorPinChanger(
        fenbeVexManager,
    )

    private val twoFactorMessageService = TwoFactorMessageService()
    private val twoFaConfigRequest = TwoFactorGetConfigExecutor(
        twoFactorApi
    )

    /**
     * TwoFactorBiometricSettingsHandler is constructed inline, so it reaches only the connection
     * factory. Every other argument is a property declared above and is shared with any
     * collaborators already built from it.
     */
    private val twoFactorConnectionFactory = TwoFactorConnectionFactory(
        fenbeVexManager = fenbeVexManager,
        twoFactorEnrollment = twoFactorEnrollment,
        twoFactorSecureDeviceSwitcher = twoFactorSecureDeviceSwitcher,
        twoFactorPinChanger = twoFactorPinChanger,
        twoFactorDeactivationSuccessHandler = twoFactorDeactivationSuccessHandler,
        twoFactorBiometricSettingsHandler = TwoFactorBiometricSettingsHandler(fenbeVexManager),
        twoFactorMessageService = twoFactorMessageService,
        waitingTwoFaConfirmationHandler = waitingTwoFaConfirmationHandler,
        twoFactorGetConfigExecutor = twoFaConfigRequest,
        accountDeactivationFlowExecutor = accountDeactivationFlowExecutor,
        fenbeVexActionsExecutor = fenbeVexActionsExecutor,
        twoFactorApi = twoFactorApi,
        clearLocalTwoFaData = clearLocalTwoFaData,
        twoFactorTransactionCanceller = TwoFactorTransactionCanceller(twoFactorApi),
    )

    /**
     * Each call builds a new TwoFactorControllerImpl over this factory's shared collaborators, and
     * getInstance calls it once on the factory it has just built. ProcessLifecycleOwner.get()
     * supplies the lifecycle of the whole process, not that of a single activity.
     */
    fun create(): TwoFactorController =
        TwoFactorControllerImpl(
            ProcessLifecycleOwner.get(),
            fenbeVexManager,
            twoFactorConnectionFactory,
        )
}
