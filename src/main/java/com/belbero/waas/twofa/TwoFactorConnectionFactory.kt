/*
 * Holds one set of 2FA collaborators, passed in through the constructor, and hands them unchanged
 * to a new TwoFactorConnection on each createConnection call. The factory keeps no state of its
 * own beyond these references, so its only role is to fix which instances every connection
 * receives.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessHandler
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.twofa.waitingtwofa.AccountDeactivationFlowExecutor
import com.belbero.waas.twofa.waitingtwofa.WaitingTwoFaConfirmationHandler

/**
 * createConnection passes all fourteen constructor values to TwoFactorConnection by position, so
 * reordering that class's parameters means reordering the argument list here as well. In
 * TwoFactorControllerFactory, every one of these values is built before this factory is
 * constructed.
 */
internal class TwoFactorConnectionFactory(
    private val fenbeVexManager: FenbeVexManager,
    private val twoFactorEnrollment: TwoFactorEnrollment,
    private val twoFactorSecureDeviceSwitcher: TwoFactorSecureDeviceSwitcher,
    private val twoFactorPinChanger: TwoFactorPinChanger,
    private val twoFactorDeactivationSuccessHandler: TwoFactorDeactivationSuccessHandler,
    private val twoFactorBiometricSettingsHandler: TwoFactorBiometricSettingsHandler,
    private val twoFactorMessageService: TwoFactorMessageService,
    private val waitingTwoFaConfirmationHandler: WaitingTwoFaConfirmationHandler,
    private val twoFactorGetConfigExecutor: TwoFactorGetConfigExecutor,
    private val accountDeactivationFlowExecutor: AccountDeactivationFlowExecutor,
    private val fenbeVexActionsExecutor: FenbeVexActionsExecutor,
    private val twoFactorApi: TwoFactorApi,
    private val clearLocalTwoFaData: ClearLocalTwoFaData,
    private val twoFactorTransactionCanceller: TwoFactorTransactionCanceller
) {
    /**
     * Each call returns a new TwoFactorConnection, but every connection gets the same collaborator
     * instances. Any state held inside them, such as in fenbeVexManager, is shared across
     * connections.
     */
    fun createConnection(): TwoFactorController.Connection = TwoFactorConnection(
        fenbeVexManager,
        twoFactorEnrollment,
        twoFactorSecureDeviceSwitcher,
        twoFactorPinChanger,
        twoFactorDeactivationSuccessHandler,
        twoFactorBiometricSettingsHandler,
        twoFactorMessageService,
        waitingTwoFaConfirmationHandler,
        twoFactorGetConfigExecutor,
        accountDeactivationFlowExecutor,
        fenbeVexActionsExecutor,
        twoFactorApi,
        clearLocalTwoFaData,
        twoFactorTransactionCanceller
    )
}
