/*
 * Builds the whole object graph the service uses to answer incoming command messages, all during
 * construction. Network access goes through one HttpClientImpl, whose per-area APIs feed services
 * such as authService, postIdentService and userActivityService; screens come from ServiceLoader
 * providers and are wrapped by handlers and executors. Those executors are gathered into
 * ServiceCommandExecutorImpl, which CommandJobLauncher and CommandMessageDispatcher drive, and the
 * dispatcher's binder is exposed as commandMessenger. Replies from every path leave through the
 * one responseMessageSender. State is shared by handing the same object to many consumers, for
 * example authIdStorage, waaSServiceCache, jobTracker and commandTraceIdCache.
 */
package com.belbero.waas.service

import android.content.Context
import android.os.Messenger

import com.belbero.waas.AccountSelector
import com.belbero.waas.AuthentMethodSelector
import com.belbero.waas.BlockAccountLauncher
import com.belbero.waas.BlockAccountSuccessLauncher
import com.belbero.waas.ChangeDeviceSuccessLauncher
import com.belbero.waas.ChangePinErrorLauncher
import com.belbero.waas.ChangePinSuccessLauncher
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.ConsentMissingScreenLauncher
import com.belbero.waas.ConsentsForClientLauncher
import com.belbero.waas.DeleteAccountErrorLauncher
import com.belbero.waas.DeleteAccountLauncher
import com.belbero.waas.DeleteAccountSuccessLauncher
import com.belbero.waas.DeviceBindingRenewalIntroLauncher
import com.belbero.waas.DeviceBindingRenewalIntroScreenLauncher
import com.belbero.waas.EgkDataMismatchScreenLauncher
import com.belbero.waas.EgkIntroLauncher
import com.belbero.waas.EgkIntroScreenLauncher
import com.belbero.waas.EidDataMismatchScreenLauncher
import com.belbero.waas.EidInProgressLauncher
import com.belbero.waas.EidIntroLauncher
import com.belbero.waas.EidIntroScreenLauncher
import com.belbero.waas.EmailVerificationResultDisplay
import com.belbero.waas.EmailVerifier
import com.belbero.waas.FurtherSettingsLauncher
import com.belbero.waas.GenericErrorLauncher
import com.belbero.waas.GuestAccessHandler
import com.belbero.waas.GuestAccessSelector
import com.belbero.waas.IdentIntroScreenLauncher
import com.belbero.waas.IdentIntroScreenOptionsChooser
import com.belbero.waas.IdentMethodSelector
import com.belbero.waas.IdentSuccessLauncher
import com.belbero.waas.IdentSuccessScreenLauncher
import com.belbero.waas.IdentificationChangeDataLauncher
import com.belbero.waas.IdentificationChangeDataScreenLauncher
import com.belbero.waas.IdentificationInProgressLauncher
import com.belbero.waas.IdentificationUpgradeLauncher
import com.belbero.waas.IdentificationUpgradeScreenLauncher
import com.belbero.waas.LocalIdentInfoLauncher
import com.belbero.waas.LocalIdentInfoScreenLauncher
import com.belbero.waas.PostIdentIntroLauncher
import com.belbero.waas.ProfileSettingsScreenLauncher
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.TermsRevocationSuccessLauncher
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.UserMigrationFlowLauncher
import com.belbero.waas.UserRegisterer
import com.belbero.waas.Belbero
import com.belbero.waas.BelberoComponent
import com.belbero.waas.account.AccountActionService
import com.belbero.waas.account.AccountActionServiceImpl
import com.belbero.waas.account.AccountSelectorLauncher
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.ConsentEndpointImpl
import com.belbero.waas.account.EIDEndpointImpl
import com.belbero.waas.account.HttpClientImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmSuccessScreenLauncher
import com.belbero.waas.activationcode.ActivationCodeRequestScreen
import com.belbero.waas.activationcode.ActivationCodeRequestSuccessScreenLauncher
import com.belbero.waas.activationcode.ActivationCodeService
import com.belbero.waas.activationcode.ActivationCodeServiceImpl
import com.belbero.waas.activationcode.CodeArrivedHandler
import com.belbero.waas.activationcode.CodeConfirmationHandler
import com.belbero.waas.activationcode.CodeRequestHandler
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.biometric.TiBiometricConsentScreenLauncher
import com.belbero.waas.consent.ConsentScreenLauncherImpl
import com.belbero.waas.consent.success.ConsentSuccessScreenLauncher
import com.belbero.waas.deviceblocking.DeviceBlockingChecker
import com.belbero.waas.deviceblocking.DeviceBlockingCheckerImpl
import com.belbero.waas.egk.EgkLauncher
import com.belbero.waas.egk.GuestEgkLauncher
import com.belbero.waas.eid.EIDFlowLauncher
import com.belbero.waas.init.ObserveTwoFaForgotPin
import com.belbero.waas.init.TAKInitializer
import com.belbero.waas.init.TAKInitializerImpl
import com.belbero.waas.init.WaaSInitializer
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.logout.UserLoggedOutChecker
import com.belbero.waas.logout.UserLoggedOutScreenLauncher
import com.belbero.waas.mobilemessage.MobileMessageResponseMapper
import com.belbero.waas.mobilemessage.MobileMessageService
import com.belbero.waas.mobilemessage.MobileMessageServiceImpl
import com.belbero.waas.mock.eidsessionidpicker.MockEidSessionIdPickerActivityLauncher
import com.belbero.waas.postident.IdentCaseDetailScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestHandler
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestSuccessScreenLauncher
import com.belbero.waas.postident.PostIdentIntroScreenLauncher
import com.belbero.waas.postident.PostIdentService
import com.belbero.waas.postident.PostIdentServiceImpl
import com.belbero.waas.security.EIDClientIdRetriever
import com.belbero.waas.security.EIDUrlRetriever
import com.belbero.waas.security.SecretValues
import com.belbero.waas.service.cache.WaaSInitializationTracker
import com.belbero.waas.service.cache.WaaSInitializationTrackerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.command.CommandJobLauncher
import com.belbero.waas.service.command.CommandMessageDispatcher
import com.belbero.waas.service.command.CommandTraceIdCache
import com.belbero.waas.service.command.ServiceCommandExecutor
import com.belbero.waas.service.command.ServiceCommandExecutorImpl
import com.belbero.waas.service.requesthandlers.ResetTAKExecutor
import com.belbero.waas.service.requesthandlers.SmsTanIdentificationHandler
import com.belbero.waas.service.requesthandlers.account.BlockAccountExecutor
import com.belbero.waas.service.requesthandlers.account.DeleteAccountExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.CancelActive2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.CheckIsThereActive2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.active2fatransaction.GetFenbeVexId2FATransactionExecutor
import com.belbero.waas.service.requesthandlers.auth.AccountStatusCheckerImpl
import com.belbero.waas.service.requesthandlers.auth.ActivationCodeHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.AuthCommandExecutor
import com.belbero.waas.service.requesthandlers.auth.AuthMessageService
import com.belbero.waas.service.requesthandlers.auth.AuthentMethodRequiredHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.AuthenticationRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.BarmerBiometricConsentRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.BiometricsConsentRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.ClientIdExtractorImpl
import com.belbero.waas.service.requesthandlers.auth.ConsentErrorHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.ConsentRequiredHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.DeviceBindingInProgressHandler
import com.belbero.waas.service.requesthandlers.auth.DeviceBindingRenewalHandler
import com.belbero.waas.service.requesthandlers.auth.EGKIdentificationHandler
import com.belbero.waas.service.requesthandlers.auth.EIDIdentificationHandler
import com.belbero.waas.service.requesthandlers.auth.EgkAuthenticationHandler
import com.belbero.waas.service.requesthandlers.auth.EidAuthenticationHandler
import com.belbero.waas.service.requesthandlers.auth.EidSessionIdRetrieverFactory
import com.belbero.waas.service.requesthandlers.auth.EmailVerificationHandler
import com.belbero.waas.service.requesthandlers.auth.EnrollmentRequiredHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.ExistingDataHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.FetchingAndCachingAuthIdHandler
import com.belbero.waas.service.requesthandlers.auth.IdentificationRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.IdentificationUpdateRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.LocalIdentHandler
import com.belbero.waas.service.requesthandlers.auth.LoginHintExtractorImpl
import com.belbero.waas.service.requesthandlers.auth.LoginRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.MockEidSessionIdPickerImpl
import com.belbero.waas.service.requesthandlers.auth.OtpAuthenticationRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.PendingHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.PostIdentHandler
import com.belbero.waas.service.requesthandlers.auth.RedirectionHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.RegistrationRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.SPConfigDataLoaderImpl
import com.belbero.waas.service.requesthandlers.auth.SessionChecker
import com.belbero.waas.service.requesthandlers.auth.SessionCheckerImpl
import com.belbero.waas.service.requesthandlers.auth.SsoJoinSessionHandlerImpl
import com.belbero.waas.service.requesthandlers.auth.TermsConditionsHandler
import com.belbero.waas.service.requesthandlers.auth.TiBiometricConsentRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.UserMigrationObserver
import com.belbero.waas.service.requesthandlers.auth.UserMigrationRequiredHandler
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.EgkDataMismatchCaseHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.IdentCheckInProgressScreenLauncher
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidDataMismatchCaseHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidInProgressScreenLauncher
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResultDisplayImpl
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResultLauncher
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
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.service.requesthandlers.settings.DisplayProfileSettingsExecutor
import com.belbero.waas.service.requesthandlers.settings.FurtherSettingsDisplayExecutor
import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.service.requesthandlers.singleuser.CheckSingleUserModeExecutor
import com.belbero.waas.service.requesthandlers.termsandconditions.TermsAndConditionsRevokerExecutor
import com.belbero.waas.service.requesthandlers.useractivity.ListUserActivitiesExecutor
import com.belbero.waas.service.requesthandlers.userinfo.GetUserInfoExecutor
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.ResponseMessageSenderImpl
import com.belbero.waas.sms.SmsTanLauncher
import com.belbero.waas.sso.SsoSessionManagerImpl
import com.belbero.waas.storage.AuthIdStorage
import com.belbero.waas.storage.InMemoryCache
import com.belbero.waas.storage.SPConfigStorage
import com.belbero.waas.storage.SsoInstanceIdStorage
import com.belbero.waas.storage.SsoSessionIdStorage
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncherImpl
import com.belbero.waas.useractivity.UserActivityService
import com.belbero.waas.useractivity.UserActivityServiceImpl
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.biometrics.BiometricsAvailabilityChecker
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.bundle.BundleFactory
import com.belbero.waas.utils.connectivity.InternetConnectionChecker

import java.util.ServiceLoader

import kotlinx.coroutines.Dispatchers

/**
 * Composes every collaborator the service uses to run incoming commands. BelberoComponent members
 * such as secureConnection, tokenStorage, secureStorage, twoFactorController, securityChecker,
 * waaSErrorHandler and remoteLogger are delegated to the instance returned by
 * BelberoComponent.getInstance for this application and config. The delegate is created before any
 * property initializer below runs, so those members can be used from the first line. The
 * properties in this class are initialized top to bottom, so each one must stay below everything
 * it reads. Moving a declaration above one of its dependencies leaves that dependency unset when
 * the initializer runs.
 */
internal class WaaSServiceComponent(
    service: WaaSService,
    config: Belbero.Config,
) : BelberoComponent by BelberoComponent.getInstance(service.application, config) {

    /**
     * The service object itself is the Context here. Only internetConnectionChecker reads this
     * field; every other consumer receives service or applicationContext directly.
     */
    private val context: Context = service

    /**
     * Captured once, when the component is built, and later handed to commandMessageDispatcher as
     * parentContext, so dispatched command work is parented to the service's coroutine context
     * rather than to one created here.
     */
    private val coroutineContext = service.coroutineContext

    /**
     * A single sender instance reaches successHandler, failureHandler, authRequestHandler,
     * waaSInitializer, EgkCommandExecutor, CancelCommandExecutor, CheckSessionExecutor,
     * SecureDeviceChecker and CommandJobLauncher, so every reply from any path goes out through
     * this one object. It is public, so code holding the component can reach it too.
     */
    val responseMessageSender: ResponseMessageSender = ResponseMessageSenderImpl()

    /**
     * The same cache object is handed to both spConfigStorage and waaSServiceCache, so those two
     * are built on shared backing state within this component.
     */
    private val inMemoryCache = InMemoryCache.getInstance()

    /**
     * This one storage is the spConfigProvider for the consent, redirection,
     * authentication-method, guest access and further-settings paths. It is also given to
     * SPConfigDataLoaderImpl and to cacheCleanerHandler, so loading, reading and clearing all act
     * on the same object.
     */
    private val spConfigStorage = SPConfigStorage.newInstance(inMemoryCache)

    /**
     * tokenStorage fills two constructor parameters, so both roles act on one object. The client's
     * per-area APIs (mobileMessageApi, postIdentApi, authApi, egkApi, eidApi, userActivityApi,
     * activationCodeApi, accountActionApi, transferTestDataApi) are read by many later properties,
     * so this declaration must stay above all of them.
     */
    private val httpClient = HttpClientImpl(
        secureConnection,
        tokenStorage,
        deviceDataProvider,
        tokenStorage,
        internalEnvironment
    )

    /**
     * Each lookup creates a fresh ServiceLoader and takes the first provider it yields. If no
     * provider is registered for a type, next() throws NoSuchElementException, and building the
     * whole component fails. All these lookups run eagerly at construction time, not when a
     * command first needs the screen.
     */
    private val activationCodeRequestScreen = ServiceLoader.load(ActivationCodeRequestScreen::class.java).iterator().next()
    private val identCodeRequestScreenLauncher = ServiceLoader.load(IdentCodeRequestScreenLauncher::class.java).iterator().next()
    /**
     * Despite its name, this field holds a PostIdentIntroScreenLauncher. It is later wrapped by
     * the PostIdentIntroLauncher class inside postIdentHandler, where it is passed as
     * postIdentIntroScreenLauncher.
     */
    private val postIdentIntroLauncher = ServiceLoader.load(PostIdentIntroScreenLauncher::class.java).iterator().next()
    /**
     * The same success screen goes to both CodeRequestHandler and CodeConfirmationHandler (as
     * codeRequestSuccess), so both steps of the activation code flow show the same provider.
     */
    private val codeRequestSuccessScreen = ServiceLoader.load(ActivationCodeRequestSuccessScreenLauncher::class.java).iterator().next()
    private val identCodeRequestSuccessScreen = ServiceLoader.load(IdentCodeRequestSuccessScreenLauncher::class.java).iterator().next()
    /**
     * identCaseDetailScreen is handed both to IdentCodeRequestHandler and to PostIdentHandler, so
     * both parts of the post-ident flow use this single provider instance.
     */
    private val identCaseDetailScreen = ServiceLoader.load(IdentCaseDetailScreenLauncher::class.java).iterator().next()
    private val consentSuccessScreenLauncher = ServiceLoader.load(ConsentSuccessScreenLauncher::class.java).iterator().next()
    private val activationCodeArrivedScreen = ServiceLoader.load(ActivationCodeArrivedScreen::class.java).iterator().next()
    private val activationCodeConfirmScreen = ServiceLoader.load(ActivationCodeConfirmScreen::class.java).iterator().next()
    private val codeConfirmSuccessScreen = ServiceLoader.load(ActivationCodeConfirmSuccessScreenLauncher::class.java).iterator().next()
    /**
     * userRegisterer is consumed only by RegistrationRequiredHandler, together with
     * mainDispatcher, so its screen work is started from the main dispatcher.
     */
    private val userRegisterer = ServiceLoader.load(UserRegisterer::class.java).iterator().next()
    private val termsConditionSelector = ServiceLoader.load(TermsAndConditionsSelector::class.java).iterator().next()
    /**
     * accountSelector is not used directly. AccountSelectorLauncher wraps it with service and
     * mainDispatcher, and that launcher is given to LoginRequiredHandler.
     */
    private val accountSelector: AccountSelector = ServiceLoader.load(AccountSelector::class.java).iterator().next()
    private val blockAccountLauncher = ServiceLoader.load(BlockAccountLauncher::class.java).iterator().next()
    private val identMethodSelector = ServiceLoader.load(IdentMethodSelector::class.java).iterator().next()
    /**
     * guestAccessSelector is wrapped by GuestAccessSelectionObserverImpl and reaches only
     * GuestAccessHandler.
     */
    private val guestAccessSelector = ServiceLoader.load(GuestAccessSelector::class.java).iterator().next()
    /**
     * authentMethodSelector is wrapped by AuthentMethodSelectionObserverImpl together with
     * service, and that observer is given to AuthentMethodRequiredHandlerImpl.
     */
    private val authentMethodSelector = ServiceLoader.load(AuthentMethodSelector::class.java).iterator().next()
    private val consentMissingScreenLauncher = ServiceLoader.load(ConsentMissingScreenLauncher::class.java).iterator().next()
    private val profileSettingsScreenLauncher = ServiceLoader.load(ProfileSettingsScreenLauncher::class.java).iterator().next()
    private val userMigrationFlowLauncher = ServiceLoader.load(UserMigrationFlowLauncher::class.java).iterator().next()
    /**
     * identIntroScreenOptionsChooser is read only through the IdentIntroScreenLauncher built
     * inside IdentificationRequiredHandler.
     */
    private val identIntroScreenOptionsChooser = ServiceLoader.load(IdentIntroScreenOptionsChooser::class.java).iterator().next()
    private val deviceBindingRenewalIntroLauncher = ServiceLoader.load(DeviceBindingRenewalIntroLauncher::class.java).iterator().next()
    private val eidIntroLauncher = ServiceLoader.load(EidIntroLauncher::class.java).iterator().next()
    private val identificationUpgradeLauncher = ServiceLoader.load(IdentificationUpgradeLauncher::class.java).iterator().next()
    private val egkIntroLauncher = ServiceLoader.load(EgkIntroLauncher::class.java).iterator().next()
    private val egkDataMismatchScreenLauncher = ServiceLoader.load(EgkDataMismatchScreenLauncher::class.java).iterator().next()
    private val eidDataMismatchScreenLauncher = ServiceLoader.load(EidDataMismatchScreenLauncher::class.java).iterator().next()
    private val eidInProgressLauncher = ServiceLoader.load(EidInProgressLauncher::class.java).iterator().next()
    /**
     * Despite its name, this field holds an IdentificationInProgressLauncher.
     * IdentCheckInProgressScreenLauncher receives it as egkInProgressLauncher.
     */
    private val egkInProgressLauncher = ServiceLoader.load(IdentificationInProgressLauncher::class.java).iterator().next()
    private val localIdentInfoLauncher = ServiceLoader.load(LocalIdentInfoLauncher::class.java).iterator().next()
    private val identSuccessLauncher = ServiceLoader.load(IdentSuccessLauncher::class.java).iterator().next()
    /**
     * One emailVerifier instance is shared by EmailVerificationHandler and
     * OtpAuthenticationRequiredHandler, so both paths use the same provider object.
     */
    private val emailVerifier = ServiceLoader.load(EmailVerifier::class.java).iterator().next()
    private val emailVerificationResultDisplay = ServiceLoader.load(EmailVerificationResultDisplay::class.java).iterator().next()
    private val termsAndConditionsRevoker = ServiceLoader.load(TermsAndConditionsRevoker::class.java).iterator().next()
    private val consentManagementLauncher = ServiceLoader.load(ConsentManagementLauncher::class.java).iterator().next()
    private val consentsForClientLauncher = ServiceLoader.load(ConsentsForClientLauncher::class.java).iterator().next()
    private val revokeOidcConsentLauncher = ServiceLoader.load(RevokeOidcConsentLauncher::class.java).iterator().next()
    /**
     * genericErrorLauncher goes to both DisplayConsentManagementExecutor instances built below,
     * the field and the one created inside serviceCommandExecutor.
     */
    private val genericErrorLauncher = ServiceLoader.load(GenericErrorLauncher::class.java).iterator().next()
    private val blockAccountSuccessLauncher = ServiceLoader.load(BlockAccountSuccessLauncher::class.java).iterator().next()
    /**
     * userLoggedOutScreenLauncher is reached only through userLoggedOutChecker, so it must stay
     * above that field.
     */
    private val userLoggedOutScreenLauncher = ServiceLoader.load(UserLoggedOutScreenLauncher::class.java).iterator().next()
    private val deleteAccountLauncher = ServiceLoader.load(DeleteAccountLauncher::class.java).iterator().next()
    private val changePinSuccessLauncher = ServiceLoader.load(ChangePinSuccessLauncher::class.java).iterator().next()
    private val changeDeviceSuccessLauncher = ServiceLoader.load(ChangeDeviceSuccessLauncher::class.java).iterator().next()
    private val changePinErrorLauncher = ServiceLoader.load(ChangePinErrorLauncher::class.java).iterator().next()
    private val deleteAccountSuccessLauncher = ServiceLoader.load(DeleteAccountSuccessLauncher::class.java).iterator().next()
    /**
     * This field holds a DeleteAccountErrorLauncher. Only deleteAccountExecutor uses it, as
     * deleteAccountErrorLauncher.
     */
    private val errorLauncher = ServiceLoader.load(DeleteAccountErrorLauncher::class.java).iterator().next()
    private val userActivityLauncher = ServiceLoader.load(UserActivityLauncher::class.java).iterator().next()
    private val deviceInfoScreenLauncher = ServiceLoader.load(DeviceInfoScreenLauncher::class.java).iterator().next()
    /**
     * Explicit types on these biometrics fields pin the declared type to the requested service
     * interface.
     */
    private val biometricsScreenLauncher: BiometricsScreenLauncher = ServiceLoader.load(BiometricsScreenLauncher::class.java).iterator().next()
    /**
     * biometricsInfoScreenLauncher is shared by TiBiometricConsentRequiredHandler and
     * BiometricSettingsExecutor.
     */
    private val biometricsInfoScreenLauncher: BiometricsInfoScreenLauncher = ServiceLoader.load(BiometricsInfoScreenLauncher::class.java).iterator().next()
    private val tiBiometricConsentScreenLauncher: TiBiometricConsentScreenLauncher = ServiceLoader.load(TiBiometricConsentScreenLauncher::class.java).iterator().next()
    private val confirmActionInfoScreenLauncher = ServiceLoader.load(ConfirmActionInfoScreenLauncher::class.java).iterator().next()
    private val identificationChangeDataLauncher = ServiceLoader.load(IdentificationChangeDataLauncher::class.java).iterator().next()
    private val furtherSettingsScreenLauncher: FurtherSettingsLauncher = ServiceLoader.load(FurtherSettingsLauncher::class.java).iterator().next()
    /**
     * redirectionResultLauncher is wrapped by RedirectionResultDisplayImpl inside
     * RedirectionHandlerImpl and is not used anywhere else.
     */
    private val redirectionResultLauncher: RedirectionResultLauncher = ServiceLoader.load(RedirectionResultLauncher::class.java).iterator().next()
    /**
     * verifyIdentificationErrorLauncher is shared by both data-mismatch handlers, the eGK one and
     * the eID one, so both failure paths use the same provider.
     */
    private val verifyIdentificationErrorLauncher: VerifyIdentificationErrorLauncher = ServiceLoader.load(VerifyIdentificationErrorLauncher::class.java).iterator().next()
    /**
     * One mapper instance is shared by authService, both ConsentEndpointImpl instances,
     * UserMigrationRequiredHandler, EgkAuthenticationHandler, EidAuthenticationHandler and
     * GuestAccessHandler.
     */
    private val responseMapper: ResponseToAccountStatusMapper = ResponseToAccountStatusMapper()
    /**
     * Public, and passed to failureHandler, waaSInitializer, EgkCommandExecutor,
     * CheckSessionExecutor and CommandJobLauncher, so error descriptions on those paths come from
     * one object.
     */
    val belberoErrorDescriptor = BelberoErrorDescriptorImpl()
    /**
     * Dispatchers.Main.immediate runs work at once when the caller is already on the main thread,
     * and dispatches to it otherwise. It is given to AccountSelectorLauncher,
     * RegistrationRequiredHandler, TermsConditionsHandler, EmailVerificationHandler and
     * OtpAuthenticationRequiredHandler.
     */
    private val mainDispatcher = Dispatchers.Main.immediate
    /**
     * Its only consumer is deviceBlockingChecker, so it must stay above that field.
     */
    private val mobileMessageService: MobileMessageService = MobileMessageServiceImpl(httpClient.mobileMessageApi)
    /**
     * The checker is given the message service and a fresh MobileMessageResponseMapper, and it
     * reaches command handling only through waaSInitializer.
     */
    private val deviceBlockingChecker: DeviceBlockingChecker = DeviceBlockingCheckerImpl(
        mobileMessageService,
        MobileMessageResponseMapper()
    )
    /**
     * The most widely shared service here. Identification, consent, login, enrollment,
     * registration, terms, pending, migration, authentication, email, OTP, SSO and many executors
     * all receive this one instance, so it must stay near the top, above every one of them.
     */
    private val authService = AuthServiceImpl(responseMapper, httpClient)
    /**
     * Built from httpClient.postIdentApi and shared by IdentCodeRequestHandler and
     * PostIdentHandler.
     */
    private val postIdentService: PostIdentService = PostIdentServiceImpl(httpClient.postIdentApi)
    /**
     * Built from applicationContext and shared by authRequestHandler and most executors.
     * biometricSettingsExecutor is the exception: it gets its own launcher built from service.
     */
    private val inProgressActivityLauncher = InProgressActivityLauncher(applicationContext)
    private val successHandler = SuccessHandlerImpl(responseMessageSender)
    /**
     * failureHandler is used through responseHandler, and it is also passed directly to
     * authRequestHandler and sessionChecker. Those two therefore report failures through the same
     * waaSErrorHandler, sender and descriptor as the executors do.
     */
    private val failureHandler = FailureHandlerImpl(
        waaSErrorHandler,
        responseMessageSender,
        belberoErrorDescriptor
    )
    /**
     * Combines the two handlers. Executors that take responseHandler report both outcomes through
     * the shared responseMessageSender.
     */
    private val responseHandler = ResponseHandler(successHandler, failureHandler)
    /**
     * Wraps authService and is shared by the identification, device-binding, terms, pending,
     * enrollment, authentication, OTP and biometric-consent handlers, and by AuthCommandExecutor
     * itself.
     */
    private val accountStatusChecker = AccountStatusCheckerImpl(authService)
    /**
     * One eGK launcher instance is used by EGKIdentificationHandler, EgkAuthenticationHandler and
     * EgkCommandExecutor. guestEgkLauncher below is a separate instance, and only
     * GuestAccessHandler uses it.
     */
    private val egkLauncher = EgkLauncher.newInstance(
        service,
        remoteLogger
    )
    private val guestEgkLauncher = GuestEgkLauncher.newInstance(service)

    /**
     * The same cache reaches eidSessionIdRetrieverFactory, IdentificationRequiredHandler,
     * AuthentMethodRequiredHandlerImpl, cacheCleanerHandler and WaaSInitializationTrackerImpl, so
     * the cleaner and the initialization tracker act on the object the handlers use.
     */
    private val waaSServiceCache = WaaSServiceCache(inMemoryCache)

    private val eidClientIdRetriever = EIDClientIdRetriever.newInstance(secureStorage)

    /**
     * requireNotNull throws IllegalArgumentException when securityCheckPanel is null, so
     * construction of the component stops here and no later property is built.
     */
    private val eidUrlRetriever = EIDUrlRetriever.newInstance(requireNotNull(securityCheckPanel))

    /**
     * Only LoginRequiredHandler receives this checker.
     */
    private val userLoggedOutChecker = UserLoggedOutChecker(service, userLoggedOutScreenLauncher)

    /**
     * One factory is shared by EIDIdentificationHandler and EidAuthenticationHandler. It is given
     * both a picker built on MockEidSessionIdPickerActivityLauncher and an EIDFlowLauncher; which
     * one supplies a session id is decided inside the factory.
     */
    private val eidSessionIdRetrieverFactory = EidSessionIdRetrieverFactory(
        waaSServiceCache = waaSServiceCache,
        picker = MockEidSessionIdPickerImpl(
            MockEidSessionIdPickerActivityLauncher(applicationContext)
        ),
        eidFlowLauncher = EIDFlowLauncher.newInstance(service, remoteLogger),
        eidClientIdRetriever = eidClientIdRetriever,
        eidUrlRetriever = eidUrlRetriever
    )

    /**
     * Passed to EGKIdentificationHandler as failedIdentificationHandler. The eID counterpart below
     * is passed as verifyIdentificationFailedHandler.
     */
    private val egkDataMismatchCaseHandler = EgkDataMismatchCaseHandler(
        context = service,
        launcher = egkDataMismatchScreenLauncher,
        verifyIdentificationErrorLauncher = verifyIdentificationErrorLauncher
    )

    private val eidDataMismatchCaseHandler = EidDataMismatchCaseHandler(
        context = service,
        launcher = eidDataMismatchScreenLauncher,
        verifyIdentificationErrorLauncher = verifyIdentificationErrorLauncher
    )

    /**
     * All three id storages are backed by secureStorage, and each is given its own new
     * SecretValues instance. authIdStorage then serves many roles: it is the authIdUpdater, the
     * authIdRemover, the authIdProvider, and a plain argument to several handlers and executors.
     */
    private val authIdStorage: AuthIdStorage =
        AuthIdStorage.getInstance(secureStorage, SecretValues())

    private val ssoInstanceIdStorage: SsoInstanceIdStorage =
        SsoInstanceIdStorage.getInstance(secureStorage, SecretValues())

    /**
     * ssoSessionIdStorage fills two parameters of SsoSessionManagerImpl and is also given directly
     * to SsoJoinSessionHandlerImpl as ssoSessionIdProvider.
     */
    private val ssoSessionIdStorage: SsoSessionIdStorage =
        SsoSessionIdStorage.getInstance(secureStorage, SecretValues())

    /**
     * Receives authIdStorage in its updater role. Executors below read that same object as
     * authIdProvider, so anything stored through it is what they see. It is shared by the
     * enrollment, pending and authentication handlers, by changeSecureDeviceExecutor and by
     * DisplayProfileSettingsExecutor.
     */
    private val fetchingAndCachingAuthIdHandler = FetchingAndCachingAuthIdHandler(
        authApi = httpClient.authApi,
        authIdUpdater = authIdStorage
    )

    /**
     * Receives the same connection, token, device-data and environment objects as httpClient,
     * again with tokenStorage in two parameters. Only SmsTanIdentificationHandler uses it.
     */
    private val smsTanLauncher = SmsTanLauncher.getInstance(
        service,
        secureConnection,
        tokenStorage,
        deviceDataProvider,
        tokenStorage,
        internalEnvironment
    )

    /**
     * Shared by IdentificationRequiredHandler, Change2FAPinExecutor, ListUserActivitiesExecutor
     * and GetUserInfoExecutor. It reads auth ids from authIdStorage.
     */
    private val userActivityService: UserActivityService = UserActivityServiceImpl(
        httpClient.userActivityApi,
        twoFactorController,
        authIdStorage
    )

    /**
     * All three activation-code handlers, for request, arrival and confirmation, use this one
     * service instance.
     */
    private val activationCodeService: ActivationCodeService = ActivationCodeServiceImpl(httpClient.activationCodeApi)

    /**
     * Given tokenStorage, spConfigStorage and waaSServiceCache, so one call to it can reach all
     * three. It is used by CodeRequestHandler, LoginRequiredHandler and the logout, block,
     * terms-revocation and delete-account executors.
     */
    private val cacheCleanerHandler = CacheCleanerHandler(
        tokenStorage,
        spConfigStorage,
        waaSServiceCache
    )

    /**
     * Shared by deviceBindingInProgressHandler and IdentificationRequiredHandler, so both paths
     * open the same success screen provider.
     */
    private val identSuccessScreenLauncher = IdentSuccessScreenLauncher(
        context = service,
        identSuccessLauncher = identSuccessLauncher
    )

    private val eidInProgressScreenLauncher = EidInProgressScreenLauncher(
        context = service,
        eidInProgressLauncher = eidInProgressLauncher
    )

    /**
     * Wraps the IdentificationInProgressLauncher provider and reaches only
     * IdentificationRequiredHandler.
     */
    private val identCheckInProgressScreenLauncher = IdentCheckInProgressScreenLauncher(
        context = service,
        egkInProgressLauncher = egkInProgressLauncher
    )

    /**
     * The same instance is passed to IdentificationRequiredHandler and, directly, as the second
     * positional argument of AuthCommandExecutor.
     */
    private val deviceBindingInProgressHandler = DeviceBindingInProgressHandler(
        accountStatusChecker = accountStatusChecker,
        identSuccessScreenLauncher = identSuccessScreenLauncher
    )

    /**
     * The IdentCodeRequestHandler and the PostIdentIntroLauncher are built inline, so they are
     * reachable only through this handler. identCaseDetailScreen and postIdentService are passed
     * both to the inner handler and to PostIdentHandler itself.
     */
    private val postIdentHandler = PostIdentHandler(
        context = service,
        identCodeRequestHandler = IdentCodeRequestHandler(
            context = service,
            codeRequestScreen = identCodeRequestScreenLauncher,
            codeRequestSuccess = identCodeRequestSuccessScreen,
            caseDetailScreen = identCaseDetailScreen,
            postIdentService = postIdentService,
            authService = authService
        ),
        postIdentIntroLauncher = PostIdentIntroLauncher(
            context = service,
            postIdentIntroScreenLauncher = postIdentIntroLauncher
        ),
        caseDetailScreen = identCaseDetailScreen,
        postIdentService = postIdentService
    )

    /**
     * Shared by AuthentMethodRequiredHandlerImpl, TiBiometricConsentRequiredHandler and
     * biometricSettingsExecutor.
     */
    private val biometricsSensorLevelChecker = BiometricsSensorLevelChecker(service)

    /**
     * Uses a fresh ClientIdExtractorImpl with authService and spConfigStorage.
     * LoginRequiredHandler, GuestAccessHandler and SsoJoinSessionHandlerImpl all share this
     * loader.
     */
    private val spConfigDataLoader =
        SPConfigDataLoaderImpl(ClientIdExtractorImpl(), authService, spConfigStorage)

    /**
     * ssoInstanceIdStorage fills three constructor parameters and ssoSessionIdStorage two, so each
     * role that the manager holds is backed by only these two objects. The consent, pending,
     * authentication, OTP and SSO-join handlers share this manager.
     */
    private val ssoSessionManagerImpl = SsoSessionManagerImpl(
        authService,
        ssoInstanceIdStorage,
        ssoInstanceIdStorage,
        ssoInstanceIdStorage,
        ssoSessionIdStorage,
        ssoSessionIdStorage
    )

    /**
     * This lookup sits apart from the block above, but it follows the same first-provider rule.
     * Only termsAndConditionsRevokerExecutor reads it, so it must stay above that declaration.
     */
    private val termsRevocationSuccessLauncher = ServiceLoader.load(TermsRevocationSuccessLauncher::class.java).iterator().next()

    /**
     * Shared by LoginRequiredHandler, PendingHandlerImpl and AuthentMethodRequiredHandlerImpl.
     */
    private val accountTemporaryBlockedLauncher = AccountTemporaryBlockedActivityLauncherImpl(service)

    /**
     * Most arguments are positional, so the order of the lines inside the call decides which
     * constructor parameter receives which handler; reordering them can rebind a parameter if the
     * types allow. Nearly every handler is built inline and is reachable only through this
     * executor, which becomes authCommandExecutor in serviceCommandExecutor. Shared fields such as
     * accountStatusChecker, twoFactorController, failureHandler, responseMessageSender and
     * authIdStorage are passed both to inner handlers and to the executor itself.
     */
    private val authRequestHandler: AuthCommandExecutor = AuthCommandExecutor(
        IdentificationRequiredHandler(
            identMethodSelectionObserver = IdentMethodSelectionObserverImpl(
                identMethodSelector,
                service
            ),
            eidIdentificationHandler = EIDIdentificationHandler(
                eidEndpoint = EIDEndpointImpl(httpClient),
                eidSessionIdRetrieverFactory = eidSessionIdRetrieverFactory,
                verifyIdentificationFailedHandler = eidDataMismatchCaseHandler,
                eidIntroScreenLauncher = EidIntroScreenLauncher(
                    context = service,
                    eidIntroLauncher = eidIntroLauncher
                ),
                eidInProgressScreenLauncher = eidInProgressScreenLauncher
            ),
            egkIdentificationHandler = EGKIdentificationHandler(
                egkLauncher = egkLauncher,
                egkApi = httpClient.egkApi,
                failedIdentificationHandler = egkDataMismatchCaseHandler,
                egkIntroScreenLauncher = EgkIntroScreenLauncher(
                    context = service,
                    egkIntroLauncher = egkIntroLauncher
                )
            ),
            existingDataHandler = ExistingDataHandlerImpl(httpClient.transferTestDataApi),
            smsTanIdentificationHandler = SmsTanIdentificationHandler(smsTanLauncher),
            activationCodeHandler = ActivationCodeHandlerImpl(
                codeRequestHandler = CodeRequestHandler(
                    context = service,
                    codeRequestScreen = activationCodeRequestScreen,
                    codeRequestSuccess = codeRequestSuccessScreen,
                    activationCodeService = activationCodeService,
                    authService = authService,
                    cacheCleanerHandler = cacheCleanerHandler,
                ),
                codeArrivedHandler = CodeArrivedHandler(
                    context = service,
                    codeRequestScreen = activationCodeArrivedScreen,
                    activationCodeService = activationCodeService,
                ),
                codeConfirmationHandler = CodeConfirmationHandler(
                    context = service,
                    codeConfirmScreen = activationCodeConfirmScreen,
                    codeConfirmSuccess = codeConfirmSuccessScreen,
                    codeRequestSuccess = codeRequestSuccessScreen,
                    activationCodeService = activationCodeService,
                ),
                accountStatusChecker = accountStatusChecker
            ),
            userActivityService = userActivityService,
            identSuccessScreenLauncher = identSuccessScreenLauncher,
            identIntroScreenLauncher = IdentIntroScreenLauncher(
                service,
                identIntroScreenOptionsChooser
            ),
            waaSServiceCache = waaSServiceCache,
            accountStatusChecker = accountStatusChecker,
            localIdentHandler = LocalIdentHandler(LocalIdentInfoScreenLauncher(
                context = service,
                localIdentInfoLauncher = localIdentInfoLauncher
            ), IdentificationChangeDataScreenLauncher(service, identificationChangeDataLauncher)),
            postIdentHandler = postIdentHandler,
            identificationUpdateRequiredHandler = IdentificationUpdateRequiredHandler(
                IdentificationUpgradeScreenLauncher(service, identificationUpgradeLauncher)
            ),
            deviceBindingRenewalHandler = DeviceBindingRenewalHandler(
                DeviceBindingRenewalIntroScreenLauncher(
                    service,
                    deviceBindingRenewalIntroLauncher
                )
            ),
            authService = authService,
            deviceBindingInProgressHandler = deviceBindingInProgressHandler,
            identCheckInProgressScreenLauncher = identCheckInProgressScreenLauncher
        ),
        deviceBindingInProgressHandler,
        ConsentRequiredHandlerImpl(
            consentScreenLauncher = ConsentScreenLauncherImpl(service, UIThreadExecutorImpl()),
            consentSuccessScreenLauncher = consentSuccessScreenLauncher,
            consentEndpoint = ConsentEndpointImpl(httpClient, responseMapper),
            consentErrorHandler = ConsentErrorHandlerImpl(
                service,
                consentMissingScreenLauncher
            ),
            spConfigProvider = spConfigStorage,
            context = service,
            ssoSessionManager = ssoSessionManagerImpl
        ),
        LoginRequiredHandler(
            authService,
            LoginHintExtractorImpl(),
            AccountSelectorLauncher(
                context = service,
                mainDispatcher = mainDispatcher,
                accountSelector = accountSelector,
            ),
            spConfigDataLoader = spConfigDataLoader,
            environmentProvider = { environment },
            bundleFactory = BundleFactory(),
            authIdRemover = authIdStorage,
            cacheCleaner = cacheCleanerHandler,
            accountTemporaryBlockedLauncher = accountTemporaryBlockedLauncher,
            userLoggedOutChecker = userLoggedOutChecker
        ),
        EnrollmentRequiredHandlerImpl(
            authService,
            tokenStorage,
            twoFactorController,
            accountStatusChecker,
            fetchingAndCachingAuthIdHandler
        ),
        RegistrationRequiredHandler(
            context = service,
            userRegisterer = userRegisterer,
            mainDispatcher = mainDispatcher,
            authService = authService
        ),
        TermsConditionsHandler(
            context = service,
            termsConditionsSelector = termsConditionSelector,
            mainDispatcher = mainDispatcher,
            authService = authService,
            accountStatusChecker = accountStatusChecker
        ),
        PendingHandlerImpl(
            authService,
            accountStatusChecker,
            tokenStorage,
            twoFactorController,
            authIdStorage,
            fetchingAndCachingAuthIdHandler,
            ssoSessionManagerImpl,
            accountTemporaryBlockedLauncher
        ),
        RedirectionHandlerImpl(
            display = RedirectionResultDisplayImpl(redirectionResultLauncher),
            spConfigProvider = spConfigStorage,
            webBrowserUtil = WebBrowserUtil.newInstance(service),
            responseHandler = responseHandler,
            context = service,
        ),
        accountStatusChecker,
        twoFactorController,
        inProgressActivityLauncher,
        AuthentMethodRequiredHandlerImpl(
            authentMethodSelectionObserver = AuthentMethodSelectionObserverImpl(
                authentMethodSelector,
                service
            ),
            spConfigProvider = spConfigStorage,
            authService = authService,
            waaSServiceCache = waaSServiceCache,
            twoFactorController = twoFactorController,
            sensorLevelChecker = biometricsSensorLevelChecker,
            accountTemporaryBlockedLauncher = accountTemporaryBlockedLauncher,
        ),
        failureHandler,
        responseMessageSender,
        UserMigrationRequiredHandler(
            userMigrationObserver = UserMigrationObserver(
                userMigrationFlowLauncher,
                service
            ),
            authApi = httpClient.authApi,
            mapper = responseMapper
        ),
        authIdStorage,
        AuthenticationRequiredHandler(
            authService,
            tokenStorage,
            accountStatusChecker,
            EgkAuthenticationHandler(egkLauncher, httpClient.egkApi, responseMapper),
            EidAuthenticationHandler(eidSessionIdRetrieverFactory, httpClient.eidApi, responseMapper),
            authIdStorage,
            fetchingAndCachingAuthIdHandler,
            ssoSessionManagerImpl,
        ),
        EmailVerificationHandler(
            context = service,
            mainDispatcher = mainDispatcher,
            emailVerifier = emailVerifier,
            emailVerificationResultDisplay = emailVerificationResultDisplay,
            authService = authService,
            partner = Partner.default
        ),
        OtpAuthenticationRequiredHandler(
            context = service,
            mainDispatcher = mainDispatcher,
            emailVerifier = emailVerifier,
            authService = authService,
            accountStatusChecker = accountStatusChecker,
            tokenUpdater = tokenStorage,
            ssoSessionManager = ssoSessionManagerImpl,
        ),
        GuestAccessHandler(
            guestMethodSelector = GuestAccessSelectionObserverImpl(
                guestAccessSelector,
                service
            ),
            egkLauncher = guestEgkLauncher,
            egkApi = httpClient.egkApi,
            responseMapper = responseMapper,
            spConfigDataLoader = spConfigDataLoader,
            spConfigProvider = spConfigStorage
        ),
        BiometricsConsentRequiredHandler(
            accountStatusChecker = accountStatusChecker,
            tiBiometricConsentHandler = TiBiometricConsentRequiredHandler(
                twoFactorController,
                biometricsSensorLevelChecker,
                tiBiometricConsentScreenLauncher,
                biometricsInfoScreenLauncher,
                service
            ),
            barmerBiometricConsentRequiredHandler = BarmerBiometricConsentRequiredHandler(
                twoFactorController = twoFactorController
            )
        ),
        SsoJoinSessionHandlerImpl(
            ssoInstanceIdProvider = ssoInstanceIdStorage,
            ssoSessionIdProvider = ssoSessionIdStorage,
            ssoSessionManager = ssoSessionManagerImpl,
            authService = authService,
            spConfigDataLoader = spConfigDataLoader
        )
    )

    /**
     * One tracker is shared by CancelCommandExecutor and CommandJobLauncher, so both work with the
     * same set of tracked jobs. It must stay above serviceCommandExecutor.
     */
    private val jobTracker = JobTracker()

    /**
     * Built on securityChecker, the same object resetTAKExecutor receives, and reachable only
     * through waaSInitializer.
     */
    private val takInitializer: TAKInitializer = TAKInitializerImpl(securityChecker)

    /**
     * Built over waaSServiceCache. The same instance goes to waaSInitializer and to
     * CommandJobLauncher, so both consult one record of initialization.
     */
    private val waaSInitializationTracker: WaaSInitializationTracker = WaaSInitializationTrackerImpl(waaSServiceCache)

    /**
     * The only reader of the context field. CommandJobLauncher receives it.
     */
    private val internetConnectionChecker = InternetConnectionChecker(context)

    /**
     * ObserveTwoFaForgotPin is built inline with twoFactorController and authIdStorage as its
     * authIdProvider. The initializer shares responseMessageSender, belberoErrorDescriptor and
     * waaSErrorHandler with the other command paths.
     */
    private val waaSInitializer = WaaSInitializer(
        takInitializer = takInitializer,
        deviceBlockingChecker = deviceBlockingChecker,
        responseMessageSender = responseMessageSender,
        belberoErrorDescriptor = belberoErrorDescriptor,
        waaSErrorHandler = waaSErrorHandler,
        waaSInitializationTracker = waaSInitializationTracker,
        observeTwoFaForgotPin = ObserveTwoFaForgotPin(
            twoFactorController = twoFactorController,
            authIdProvider = authIdStorage,
        )
    )

    /**
     * Built from httpClient.accountActionApi. Only blockAccountExecutor and deleteAccountExecutor
     * use it.
     */
    private val accountService: AccountActionService = AccountActionServiceImpl(
        httpClient.accountActionApi,
        twoFactorController,
        authIdStorage
    )

    /**
     * Wraps authService and failureHandler. CheckSessionExecutor and
     * DisplayProfileSettingsExecutor share it.
     */
    private val sessionChecker: SessionChecker = SessionCheckerImpl(authService, failureHandler)

    /**
     * Kept as a field because the same instance goes both to serviceCommandExecutor and to
     * DisplayProfileSettingsExecutor. The same holds for change2FAPinExecutor,
     * listUserActivitiesExecutor, blockAccountExecutor, termsAndConditionsRevokerExecutor,
     * deleteAccountExecutor and biometricSettingsExecutor below.
     */
    private val changeSecureDeviceExecutor = ChangeSecureDeviceExecutor(
        context = service,
        twoFactorController = twoFactorController,
        inProgressActivityLauncher = inProgressActivityLauncher,
        confirmActivityLauncher = confirmActionInfoScreenLauncher,
        authService = authService,
        responseHandler = responseHandler,
        fetchingAndCachingAuthIdHandler = fetchingAndCachingAuthIdHandler,
        deviceInfoScreenLauncher = deviceInfoScreenLauncher,
        successScreenLauncher = changeDeviceSuccessLauncher,
        authIdProvider = authIdStorage
    )

    private val change2FAPinExecutor = Change2FAPinExecutor(
        twoFactorController = twoFactorController,
        userActivityService = userActivityService,
        inProgressActivityLauncher = inProgressActivityLauncher,
        responseHandler = responseHandler,
        context = service,
        changePinSuccessLauncher = changePinSuccessLauncher,
        changePinErrorLauncher = changePinErrorLauncher
    )

    private val logoutExecutor = LogoutExecutor(
        inProgressActivityLauncher = inProgressActivityLauncher,
        authService = authService,
        cacheCleanerHandler = cacheCleanerHandler,
        responseHandler = responseHandler
    )

    /**
     * Reads auth ids from authIdStorage and replies through responseHandler.
     */
    private val checkSingleUserModeExecutor = CheckSingleUserModeExecutor(
        authIdStorage,
        responseHandler
    )

    /**
     * Receives the same securityChecker as takInitializer.
     */
    private val resetTAKExecutor = ResetTAKExecutor(securityChecker)

    private val listUserActivitiesExecutor = ListUserActivitiesExecutor(
        context = service,
        inProgressActivityLauncher = inProgressActivityLauncher,
        userActivityService = userActivityService,
        responseHandler = responseHandler,
        userActivityLauncher = userActivityLauncher
    )

    private val blockAccountExecutor = BlockAccountExecutor(
        inProgressActivityLauncher = inProgressActivityLauncher,
        context = service,
        blockAccountLauncher = blockAccountLauncher,
        blockAccountSuccessLauncher = blockAccountSuccessLauncher,
        accountService = accountService,
        authService = authService,
        cacheCleanerHandler = cacheCleanerHandler,
        responseHandler = responseHandler
    )

    /**
     * The only consumer of termsRevocationSuccessLauncher. It also takes authIdStorage as
     * authIdProvider, and cacheCleanerHandler.
     */
    private val termsAndConditionsRevokerExecutor = TermsAndConditionsRevokerExecutor(
        inProgressActivityLauncher = inProgressActivityLauncher,
        context = service,
        authService = authService,
        termsAndConditionsRevoker = termsAndConditionsRevoker,
        twoFactorController = twoFactorController,
        cacheCleanerHandler = cacheCleanerHandler,
        responseHandler = responseHandler,
        authIdProvider = authIdStorage,
        termsRevocationSuccessLauncher = termsRevocationSuccessLauncher
    )

    /**
     * Only DisplayProfileSettingsExecutor receives this instance. serviceCommandExecutor gets a
     * second DisplayConsentManagementExecutor built with the same arguments, and each instance has
     * its own ConsentEndpointImpl.
     */
    private val displayConsentManagementExecutor = DisplayConsentManagementExecutor(
        inProgressActivityLauncher = inProgressActivityLauncher,
        context = service,
        consentEndpoint = ConsentEndpointImpl(httpClient, responseMapper),
        consentManagementLauncher = consentManagementLauncher,
        consentForClientLauncher = consentsForClientLauncher,
        revokeOidcConsentLauncher = revokeOidcConsentLauncher,
        genericErrorLauncher = genericErrorLauncher,
        responseHandler = responseHandler,
        errorHandler = waaSErrorHandler
    )

    private val deleteAccountExecutor = DeleteAccountExecutor(
        inProgressActivityLauncher = inProgressActivityLauncher,
        context = service,
        deleteAccountLauncher = deleteAccountLauncher,
        deleteAccountSuccessLauncher = deleteAccountSuccessLauncher,
        deleteAccountErrorLauncher = errorLauncher,
        accountService = accountService,
        authService = authService,
        cacheCleanerHandler = cacheCleanerHandler,
        responseHandler = responseHandler
    )

    /**
     * Unlike the other executors, this one gets a new InProgressActivityLauncher built from
     * service, and it uses applicationContext as its context. BiometricsAvailabilityChecker is
     * also created inline here.
     */
    private val biometricSettingsExecutor = BiometricSettingsExecutor(
        twoFactorController = twoFactorController,
        inProgressActivityLauncher = InProgressActivityLauncher(service),
        responseHandler = responseHandler,
        biometricsScreenLauncher = biometricsScreenLauncher,
        biometricsAvailabilityChecker = BiometricsAvailabilityChecker(applicationContext),
        context = applicationContext,
        biometricsInfoScreenLauncher = biometricsInfoScreenLauncher,
        biometricsSensorLevelChecker = biometricsSensorLevelChecker,
        authIdProvider = authIdStorage
    )

    /**
     * Uses its own WebBrowserUtil instance, separate from the one inside RedirectionHandlerImpl.
     * Only DisplayProfileSettingsExecutor receives it.
     */
    private val furtherSettingsDisplayExecutor = FurtherSettingsDisplayExecutor(
        context = applicationContext,
        furtherSettingsLauncher = furtherSettingsScreenLauncher,
        webBrowserUtil = WebBrowserUtil.newInstance(service),
        spConfigProvider = spConfigStorage
    )

    /**
     * All arguments are named, so their order does not affect binding, but every referenced field
     * must already be declared above. The executors created inline here (EGK, cancel,
     * check-session, auth-message, two-FA config, secure-device check, the second
     * consent-management executor, profile settings, the active two-FA transaction executors, TAK
     * id and user info) are reachable only through this object.
     */
    private val serviceCommandExecutor: ServiceCommandExecutor = ServiceCommandExecutorImpl(
        authCommandExecutor = authRequestHandler,
        egkCommandExecutor = EgkCommandExecutor(
            egkLauncher = egkLauncher,
            responseMessageSender = responseMessageSender,
            errorHandler = waaSErrorHandler,
            belberoErrorDescriptor = belberoErrorDescriptor
        ),
        cancelCommandExecutor = CancelCommandExecutor(jobTracker, responseMessageSender),
        waaSInitializer = waaSInitializer,
        checkSessionExecutor = CheckSessionExecutor(
            sessionChecker = sessionChecker,
            inProgressActivityLauncher = inProgressActivityLauncher,
            responseMessageSender = responseMessageSender,
            belberoErrorDescriptor = belberoErrorDescriptor,
            errorHandler = waaSErrorHandler
        ),
        changeSecureDeviceExecutor = changeSecureDeviceExecutor,
        change2FAPinExecutor = change2FAPinExecutor,
        biometricSettingsExecutor = biometricSettingsExecutor,
        listUserActivitiesExecutor = listUserActivitiesExecutor,
        authMessageService = AuthMessageService(
            applicationContext = applicationContext,
            twoFactorController = twoFactorController
        ),
        blockAccountExecutor = blockAccountExecutor,
        twoFaConfig = TwoFactorGetConfig(
            twoFactorController = twoFactorController,
            inProgressActivityLauncher = inProgressActivityLauncher,
            responseHandler = responseHandler
        ),
        logoutExecutor = logoutExecutor,
        secureDeviceChecker = SecureDeviceChecker(
            twoFactorController = twoFactorController,
            inProgressActivityLauncher = inProgressActivityLauncher,
            responseHandler = responseHandler,
            responseMessageSender = responseMessageSender
        ),
        checkSingleUserMode = checkSingleUserModeExecutor,
        resetTAK = resetTAKExecutor,
        termsAndConditionsRevokerExecutor = termsAndConditionsRevokerExecutor,
        displayConsentManagementExecutor = DisplayConsentManagementExecutor(
            inProgressActivityLauncher = inProgressActivityLauncher,
            context = service,
            consentEndpoint = ConsentEndpointImpl(httpClient, responseMapper),
            consentManagementLauncher = consentManagementLauncher,
            consentForClientLauncher = consentsForClientLauncher,
            revokeOidcConsentLauncher = revokeOidcConsentLauncher,
            genericErrorLauncher = genericErrorLauncher,
            responseHandler = responseHandler,
            errorHandler = waaSErrorHandler
        ),
        deleteAccountExecutor = deleteAccountExecutor,
        displayProfileSettingsExecutor = DisplayProfileSettingsExecutor(
            context = service,
            profileSettingsScreenLauncher = profileSettingsScreenLauncher,
            inProgressActivityLauncher = inProgressActivityLauncher,
            sessionChecker = sessionChecker,
            change2FAPinExecutor = change2FAPinExecutor,
            changeSecureDeviceExecutor = changeSecureDeviceExecutor,
            blockAccountExecutor = blockAccountExecutor,
            listUserActivitiesExecutor = listUserActivitiesExecutor,
            termsAndConditionsRevokerExecutor = termsAndConditionsRevokerExecutor,
            deleteAccountExecutor = deleteAccountExecutor,
            twoFaController = twoFactorController,
            biometricSettingsExecutor = biometricSettingsExecutor,
            furtherSettingsDisplayExecutor = furtherSettingsDisplayExecutor,
            fetchingAndCachingAuthIdHandler = fetchingAndCachingAuthIdHandler,
            authIdProvider =  authIdStorage,
            displayConsentManagementExecutor = displayConsentManagementExecutor
        ),
        checkIsThereActive2FATransactionExecutor = CheckIsThereActive2FATransactionExecutor(
            twoFactorController,
            authIdStorage,
            responseHandler
        ),
        firebaseConsentUpdateExecutor = FirebaseConsentUpdateExecutor(twoFactorController),
        cancelTwoFATransactionExecutor = CancelActive2FATransactionExecutor(
            twoFactorController,
            authIdStorage,
            responseHandler
        ),
        getFenbeVexId2FATransactionExecutor = GetFenbeVexId2FATransactionExecutor(
            twoFactorController,
            responseHandler
        ),
        getTakIdExecutor = GetTakIdExecutor(
            responseHandler,
            secureIdentifier
        ),
        getUserInfoExecutor = GetUserInfoExecutor(
            responseHandler,
            authService,
            userActivityService
        ),
    )

    /**
     * The same cache is given to the dispatcher and to its CommandJobLauncher, so both see the
     * trace ids either one records.
     */
    private val commandTraceIdCache = CommandTraceIdCache()

    /**
     * Public entry point for incoming commands. It is parented to the service's coroutineContext,
     * and its job launcher combines the tracker, initialization tracker, connectivity checker,
     * sender and error descriptor with serviceCommandExecutor, so everything above must exist
     * first.
     */
    val commandMessageDispatcher: CommandMessageDispatcher = CommandMessageDispatcher(
        waaSErrorHandler = waaSErrorHandler,
        parentContext = coroutineContext,
        commandTraceIdCache = commandTraceIdCache,
        commandJobLauncher = CommandJobLauncher(
            commandTraceIdCache = commandTraceIdCache,
            jobTracker = jobTracker,
            commandExecutor = serviceCommandExecutor,
            waaSInitializationTracker = waaSInitializationTracker,
            internetConnectionChecker = internetConnectionChecker,
            responseMessageSender = responseMessageSender,
            belberoErrorDescriptor = belberoErrorDescriptor
        )
    )

    /**
     * Android's Messenger wraps the dispatcher's binder, so Message objects sent through this
     * Messenger arrive at that binder. It must be the last declaration because it reads
     * commandMessageDispatcher.
     */
    val commandMessenger: Messenger = Messenger(commandMessageDispatcher.getBinder())
}
