/*
 * Routes each ServiceCommand to the one collaborator that handles it, so callers need only this
 * single entry point. Routing is a single type check per command. The class holds no mutable state
 * of its own: every constructor dependency is a read-only reference used only as a target of that
 * routing. Each command reaches exactly one handler call, and nothing here runs before or after
 * it. Concurrency, retries and ordering between commands are therefore left to the caller and to
 * the handlers.
 */
package com.belbero.waas.service.command

import com.belbero.waas.init.WaaSInitializer
import com.belbero.waas.service.requesthandlers.ResetTAKExecutor
import com.belbero.waas.service.requesthandlers.account.BlockAccountExecutor
import com.belbero.waas.service.requesthandlers.account.DeleteAccountExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.CancelActive2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.CheckIsThereActive2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.GetFenbeVexId2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.auth.AuthCommandExecutor
import com.belbero.waas.service.requesthandlers.auth.AuthMessageService
import com.belbero.waas.service.requesthandlers.cancel.CancelCommandExecutor
import com.belbero.waas.service.requesthandlers.change.biometrics.BiometricSettingsExecutor
import com.belbero.waas.service.requesthandlers.change.securedevice.ChangeSecureDeviceExecutor
import com.belbero.waas.service.requesthandlers.change.securedevice.SecureDeviceChecker
import com.belbero.waas.service.requesthandlers.change.securedevice.TwoFactorGetConfig
import com.belbero.waas.service.requesthandlers.change.twofapin.Change2FAPinExecutor
import com.belbero.waas.service.requesthandlers.consent.DisplayConsentManagementExecutor
import com.belbero.waas.service.requesthandlers.consent.FirebaseConsentUpdateExecutor
import com.belbero.waas.service.requesthandlers.egk.EgkCommandExecutor
import com.belbero.waas.service.requesthandlers.logout.LogoutExecutor
import com.belbero.waas.service.requesthandlers.security.GetTakIdExecutor
import com.belbero.waas.service.requesthandlers.session.CheckSessionExecutor
import com.belbero.waas.service.requesthandlers.settings.DisplayProfileSettingsExecutor
import com.belbero.waas.service.requesthandlers.singleuser.CheckSingleUserModeExecutor
import com.belbero.waas.service.requesthandlers.termsandconditions.TermsAndConditionsRevokerExecutor
import com.belbero.waas.service.requesthandlers.useractivity.ListUserActivitiesExecutor
import com.belbero.waas.service.requesthandlers.userinfo.GetUserInfoExecutor

/**
 * Takes its 26 handlers through the constructor rather than building them, so the routing can be
 * wired with any implementations. Two of them serve two commands each: authMessageService takes
 * both OnMessageReceived and OnNewToken, and biometricSettingsExecutor takes both the check and
 * the change of biometric settings. That gives 28 branches in execute. Removing or swapping a
 * parameter affects every command routed to it.
 */
internal class ServiceCommandExecutorImpl(
    private val authCommandExecutor: AuthCommandExecutor,
    private val egkCommandExecutor: EgkCommandExecutor,
    private val cancelCommandExecutor: CancelCommandExecutor,
    private val waaSInitializer: WaaSInitializer,
    private val checkSessionExecutor: CheckSessionExecutor,
    private val changeSecureDeviceExecutor: ChangeSecureDeviceExecutor,
    private val change2FAPinExecutor: Change2FAPinExecutor,
    private val biometricSettingsExecutor: BiometricSettingsExecutor,
    private val listUserActivitiesExecutor: ListUserActivitiesExecutor,
    private val authMessageService: AuthMessageService,
    private val blockAccountExecutor: BlockAccountExecutor,
    private val twoFaConfig: TwoFactorGetConfig,
    private val logoutExecutor: LogoutExecutor,
    private val secureDeviceChecker: SecureDeviceChecker,
    private val checkSingleUserMode: CheckSingleUserModeExecutor,
    private val resetTAK: ResetTAKExecutor,
    private val termsAndConditionsRevokerExecutor: TermsAndConditionsRevokerExecutor,
    private val displayConsentManagementExecutor: DisplayConsentManagementExecutor,
    private val deleteAccountExecutor: DeleteAccountExecutor,
    private val displayProfileSettingsExecutor: DisplayProfileSettingsExecutor,
    private val checkIsThereActive2FATransactionExecutor: CheckIsThereActive2FATransactionExecutor,
    private val firebaseConsentUpdateExecutor: FirebaseConsentUpdateExecutor,
    private val cancelTwoFATransactionExecutor: CancelActive2FATransactionExecutor,
    private val getFenbeVexId2FATransactionExecutor: GetFenbeVexId2FATransactionExecutor,
    private val getTakIdExecutor: GetTakIdExecutor,
    private val getUserInfoExecutor: GetUserInfoExecutor
) : ServiceCommandExecutor {

    // Suspends for as long as the chosen handler suspends, so the command has finished when this
    // call returns. Any value a handler returns is dropped because this function returns Unit.
    // There is no try/catch, so an exception thrown by a handler reaches the caller unchanged.
    override suspend fun execute(command: ServiceCommand) {
        // Branches differ in what they hand over. Auth, Cancel, Change2FAPin, UserActivities,
        // BlockAccount and DeleteAccount pass the whole command object. OnMessageReceived,
        // IsSecureDevice, CheckBiometricSettings, ChangeBiometricSettings and FCMConsentGranted
        // pass a single property: message, withUi, enable or granted. All other branches call
        // their handler with no arguments. For example, ChangeBiometricSettings with enable set to
        // true becomes biometricSettingsExecutor.changeBiometricsSettings(true). The when has no
        // else branch, so a new ServiceCommand subtype needs its own branch here before it can
        // reach any handler. The check is by type only, so a command object's fields never change
        // which handler is chosen.
        when (command) {
            is ServiceCommand.Init -> waaSInitializer.init()
            is ServiceCommand.Auth -> authCommandExecutor.execute(command)
            is ServiceCommand.Egk -> egkCommandExecutor.execute()
            is ServiceCommand.Cancel -> cancelCommandExecutor.execute(command)
            is ServiceCommand.CheckSession -> checkSessionExecutor.execute()
            is ServiceCommand.ChangeSecureDevice -> changeSecureDeviceExecutor.execute()
            is ServiceCommand.Change2FAPin -> change2FAPinExecutor.execute(command)
            is ServiceCommand.UserActivities -> listUserActivitiesExecutor.execute(command)
            is ServiceCommand.OnMessageReceived -> authMessageService.onMessageReceived(command.message)
            is ServiceCommand.OnNewToken -> authMessageService.onNewToken()
            is ServiceCommand.BlockAccount -> blockAccountExecutor.execute(command)
            is ServiceCommand.DisplaySettings -> displayProfileSettingsExecutor.execute()
            is ServiceCommand.GetSecureDeviceInfo -> twoFaConfig.execute()
            is ServiceCommand.IsSecureDevice -> secureDeviceChecker.execute(command.withUi)
            is ServiceCommand.CheckBiometricSettings -> biometricSettingsExecutor.checkBiometricSettings(command.withUi)
            is ServiceCommand.ChangeBiometricSettings -> biometricSettingsExecutor.changeBiometricsSettings(command.enable)
            is ServiceCommand.Logout -> logoutExecutor.execute()
            is ServiceCommand.CheckSingleUserMode -> checkSingleUserMode.execute()
            is ServiceCommand.ResetTAK -> resetTAK.execute()
            is ServiceCommand.RevokeTermsAndConditionsConsent -> termsAndConditionsRevokerExecutor.execute()
            is ServiceCommand.DeleteAccount -> deleteAccountExecutor.execute(command)
            is ServiceCommand.CheckIsThereActive2FATransaction -> checkIsThereActive2FATransactionExecutor.execute()
            is ServiceCommand.DisplayConsentManagement -> displayConsentManagementExecutor.execute()
            is ServiceCommand.FCMConsentGranted -> firebaseConsentUpdateExecutor.fcmConsentGranted(command.granted)
            is ServiceCommand.CancelActive2FATransaction -> cancelTwoFATransactionExecutor.execute()
            is ServiceCommand.GetFenbeVexId2FATransaction -> getFenbeVexId2FATransactionExecutor.execute()
            is ServiceCommand.GetTakId -> getTakIdExecutor.execute()
            is ServiceCommand.GetUserInfo -> getUserInfoExecutor.execute()
        }
    }

}
