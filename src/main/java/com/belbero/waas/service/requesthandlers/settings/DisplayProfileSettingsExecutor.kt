/*
 * Runs the profile settings flow: it shows a progress activity, checks the session, and makes sure
 * an auth id is cached. It then keeps showing the settings screen and passing the chosen option to
 * the matching executor until an option reports USER_LOGGED_OUT. Each step wraps its work in a try
 * that turns a WaaSException into a Failure, wraps any other throwable in WaaSGeneralException,
 * and rethrows CancellationException so coroutine cancellation still propagates. Results built as
 * Success(WaaSResult) are collapsed with flatten. The progress activity is finished in a finally
 * block, whatever the outcome.
 */
package com.belbero.waas.service.requesthandlers.settings

import android.content.Context

import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.ProfileSettingsScreenLauncher
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.requesthandlers.account.BlockAccountExecutor
import com.belbero.waas.service.requesthandlers.account.DeleteAccountExecutor
import com.belbero.waas.service.requesthandlers.auth.FetchingAndCachingAuthIdHandler
import com.belbero.waas.service.requesthandlers.auth.SessionChecker
import com.belbero.waas.service.requesthandlers.change.biometrics.BiometricSettingsExecutor
import com.belbero.waas.service.requesthandlers.change.securedevice.ChangeSecureDeviceExecutor
import com.belbero.waas.service.requesthandlers.change.twofapin.Change2FAPinExecutor
import com.belbero.waas.service.requesthandlers.consent.DisplayConsentManagementExecutor
import com.belbero.waas.service.requesthandlers.termsandconditions.TermsAndConditionsRevokerExecutor
import com.belbero.waas.service.requesthandlers.useractivity.ListUserActivitiesExecutor
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.errorhandling.UserException

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds one executor per settings option, plus the collaborators for the session check, auth id
 * caching and the 2FA device lookup; execute is the only entry point.
 */
internal class DisplayProfileSettingsExecutor(
    private val context: Context,
    private val profileSettingsScreenLauncher: ProfileSettingsScreenLauncher,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val sessionChecker: SessionChecker,
    private val change2FAPinExecutor: Change2FAPinExecutor,
    private val changeSecureDeviceExecutor: ChangeSecureDeviceExecutor,
    private val blockAccountExecutor: BlockAccountExecutor,
    private val listUserActivitiesExecutor: ListUserActivitiesExecutor,
    private val termsAndConditionsRevokerExecutor: TermsAndConditionsRevokerExecutor,
    private val deleteAccountExecutor: DeleteAccountExecutor,
    private val twoFaController: TwoFactorController,
    private val biometricSettingsExecutor: BiometricSettingsExecutor,
    private val furtherSettingsDisplayExecutor: FurtherSettingsDisplayExecutor,
    private val fetchingAndCachingAuthIdHandler: FetchingAndCachingAuthIdHandler,
    private val authIdProvider: AuthIdProvider,
    private val displayConsentManagementExecutor: DisplayConsentManagementExecutor
) {

    suspend fun execute() {
        // The progress activity is launched before any check, so it stays visible during the
        // session and auth id calls and the whole settings loop.
        val progressActivity = inProgressActivityLauncher.launch()
        try {
            val sessionResult = sessionChecker.execute()

            // If no authId is stored locally, it is fetched and cached first.
            val authIdResult = try {
                // The when yields a WaaSResult, so wrapping it in Success gives a nested result;
                // flatten collapses it to one level, keeping the inner Failure if there is one.
                Success(
                    when (sessionResult) {
                        is Success -> {
                            val authId = authIdProvider.getAuthId()
                            // An id that is either null or the empty string counts as missing and
                            // triggers the fetch.
                            if (authId.isNullOrEmpty()) {
                                fetchingAndCachingAuthIdHandler.execute()
                            } else {
                                // Turns the session success into a result carrying Unit, so both
                                // branches have the same result type.
                                sessionResult.just(Unit)
                            }
                        }
                        is Failure -> sessionResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Without this rethrow, cancelling the coroutine would be swallowed as a general
                // failure instead of stopping the flow.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatten()

            // The settings loop runs only when the session check and the auth id step both
            // succeeded; otherwise their Failure passes through unchanged.
            try {
                Success(
                    when (authIdResult) {
                        is Success -> displaySettingsUntilLogout()
                        is Failure -> authIdResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatten()
        } finally {
            // Runs on success, on Failure and on a rethrown cancellation, so the progress screen
            // never outlives this call.
            progressActivity.finish()
        }
    }

    // The device is the secure device when its numeric FenbeVex id matches the 2FA config's device id.
    private suspend fun isSecureDevice(): WaaSResult<Boolean> {
        // connect may throw, so it is caught here and turned into a result before the config
        // lookup.
        val connectionResult = try {
            Success(twoFaController.connect())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        return try {
            Success(
                when (connectionResult) {
                    is Success -> {
                        val connection = connectionResult.data
                        // getTwoFactorConfig reports errors as a Failure value rather than by
                        // throwing; the try below still catches anything thrown while comparing.
                        val configResult = connection.getTwoFactorConfig()
                        try {
                            Success(
                                when (configResult) {
                                    is Success -> {
                                        val config = configResult.data
                                        // The numeric id is compared as text; for example, an id
                                        // of 42 gives "42", which matches a soDeviceId of "42" and
                                        // yields true.
                                        Success(connection.getNumericFenbeVexId().toString() == config.soDeviceId)
                                    }
                                    is Failure -> configResult
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }.flatten()
                    }
                    is Failure -> connectionResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

    /**
     * Each round checks again whether this is the secure device, because options such as changing
     * the security device can alter that between rounds.
     */
    private suspend fun displaySettingsUntilLogout(): WaaSResult<Unit> {
        val secureDeviceResult = isSecureDevice()

        // Showing the screen suspends until the user picks or cancels; a user cancel is thrown and
        // becomes a Failure here.
        val optionResult = try {
            Success(
                when (secureDeviceResult) {
                    is Success -> Success(displaySettings(secureDeviceResult.data))
                    is Failure -> secureDeviceResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        // The chosen option runs only when the screen returned one; any earlier Failure is carried
        // forward.
        val handledResult = try {
            Success(
                when (optionResult) {
                    is Success -> handleOption(optionResult.data)
                    is Failure -> optionResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        // Only USER_LOGGED_OUT ends the loop; DISPLAY_SETTINGS, or any other value, leads to
        // another round.
        val loggedOutResult = when (handledResult) {
            is Success -> Success(handledResult.data == SettingsOptionResult.USER_LOGGED_OUT)
            is Failure -> handledResult
        }

        // The settings screen is shown again until the user has logged out.
        return try {
            Success(
                when (loggedOutResult) {
                    is Success -> {
                        if (!loggedOutResult.data) {
                            // The loop works by recursion, so each round adds a nested suspend
                            // call until an option logs the user out or a failure occurs.
                            displaySettingsUntilLogout()
                        }
                        Success(Unit)
                    }
                    is Failure -> loggedOutResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

    /**
     * Bridges the listener-based screen launcher into a suspend call that resumes with the picked
     * option.
     */
    private suspend fun displaySettings(isSecureDevice: Boolean): ProfileSettingOption {
        return suspendCancellableCoroutine { continuation ->

            val listener = object : ProfileSettingsScreenLauncher.Listener {
                override fun onOptionSelected(option: ProfileSettingOption) {
                    // The isActive check stops a second callback, or a callback after
                    // cancellation, from resuming the continuation again.
                    if (continuation.isActive) {
                        continuation.resume(option)
                    }
                }

                override fun onOptionSelectionCancelled() {
                    if (continuation.isActive) {
                        // A user cancel is delivered as an exception, so it leaves the settings
                        // loop through the catch blocks in displaySettingsUntilLogout.
                        continuation.resumeWithException(UserException.Settings.Cancelled)
                    }
                }
            }

            // Only options whose isSecureDeviceOption equals the flag are offered, so the secure
            // device and other devices see different lists.
            profileSettingsScreenLauncher.launch(context, listener, ProfileSettingOption.values().filter { it.isSecureDeviceOption == isSecureDevice })
        }
    }

    /**
     * Maps each option to its executor and turns the outcome into DISPLAY_SETTINGS to keep looping
     * or USER_LOGGED_OUT to stop; the when covers every enum value with no else branch.
     */
    private suspend fun handleOption(profileSettingOption: ProfileSettingOption): WaaSResult<SettingsOptionResult> {
        return when (profileSettingOption) {
            ProfileSettingOption.CHANGE_PIN -> {
                // The PIN change is counted as successful whenever execute returns without
                // throwing; its return value is not looked at.
                val result = try {
                    change2FAPinExecutor.execute(ServiceCommand.Change2FAPin(true))
                    Success(Unit)
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
                when (result) {
                    is Success -> Success(SettingsOptionResult.DISPLAY_SETTINGS)
                    is Failure -> result
                }
            }
            // The biometrics result is returned as is, so the executor itself decides whether the
            // loop continues.
            ProfileSettingOption.BIOMETRICS -> biometricSettingsExecutor.checkBiometricSettings(true)
            ProfileSettingOption.CHANGE_SECURITY_DEVICE ->
                when (val result = changeSecureDeviceExecutor.execute()) {
                    is Success -> Success(SettingsOptionResult.DISPLAY_SETTINGS)
                    is Failure -> result
                }
            // A successful block ends the settings loop by reporting that the user is logged out.
            ProfileSettingOption.BLOCK_ACCOUNT ->
                when (val result = blockAccountExecutor.execute(ServiceCommand.BlockAccount(true))) {
                    is Success -> Success(SettingsOptionResult.USER_LOGGED_OUT)
                    is Failure -> result
                }
            // On success the screen is shown again; a Failure from the activity list is passed
            // back unchanged.
            ProfileSettingOption.ACTIVITY_LOGS ->
                when (val result = listUserActivitiesExecutor.execute(ServiceCommand.UserActivities(0, true))) {
                    is Success -> Success(SettingsOptionResult.DISPLAY_SETTINGS)
                    is Failure -> result
                }
            // Returned as is, so the revoker's own SettingsOptionResult decides whether the loop
            // continues.
            ProfileSettingOption.REVOKE_TERMS_AND_CONDITIONS -> termsAndConditionsRevokerExecutor.execute()
            // Returned as is; whether deletion ends the loop depends on the SettingsOptionResult
            // the executor returns.
            ProfileSettingOption.DELETE_ACCOUNT -> deleteAccountExecutor.execute(ServiceCommand.DeleteAccount(true))
            // Further settings run as a sub-flow, and on success control returns to the main
            // settings screen.
            ProfileSettingOption.FURTHER_SETTINGS ->
                when (val result = furtherSettingsDisplayExecutor.execute()) {
                    is Success -> Success(SettingsOptionResult.DISPLAY_SETTINGS)
                    is Failure -> result
                }
            // Consent management also returns to the settings screen on success and passes any
            // Failure through unchanged.
            ProfileSettingOption.DISPLAY_CONSENT_MANAGEMENT ->
                when (val result = displayConsentManagementExecutor.execute()) {
                    is Success -> Success(SettingsOptionResult.DISPLAY_SETTINGS)
                    is Failure -> result
                }
        }
    }
}
