/*
 * Walks the user through switching the secure device for two-factor authentication as one suspend
 * call that shows screens and waits on their callbacks. execute keeps a progress screen open while
 * it reads the two-factor config, shows device info and, if the user chooses to switch, runs
 * startDeviceSwitch. That path resolves the user identity, shows a confirm screen during the
 * change request, refreshes the cached auth id and waits on a success screen. Steps are chained as
 * WaaSResult values through the private catching, flatMapResult and mapResult helpers, so a thrown
 * error becomes a Failure and the later steps are skipped.
 */
package com.belbero.waas.service.requesthandlers.change.securedevice

import android.content.Context
import com.belbero.waas.ChangeDeviceSuccessLauncher
import com.belbero.waas.account.AuthService
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.requesthandlers.handleTwoFaDeactivation
import com.belbero.waas.service.requesthandlers.auth.FetchingAndCachingAuthIdHandler
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.service.response.Operation
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorConfigResponse
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ChangeSecureDeviceExecutor(
    private val context: Context,
    private val twoFactorController: TwoFactorController,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val confirmActivityLauncher: ConfirmActionInfoScreenLauncher,
    private val authService: AuthService,
    private val responseHandler: ResponseHandler,
    private val fetchingAndCachingAuthIdHandler: FetchingAndCachingAuthIdHandler,
    private val deviceInfoScreenLauncher: DeviceInfoScreenLauncher,
    private val successScreenLauncher: ChangeDeviceSuccessLauncher,
    private val authIdProvider: AuthIdProvider
) {

    suspend fun execute(): WaaSResult<Unit> {
        // The progress screen is finished in the finally block, so it closes on success, on a
        // Failure or on a thrown exception, cancellation included.
        val inProgress = inProgressActivityLauncher.launch()
        try {
            val twoFaManagerConnection = twoFactorController.connect()
            return twoFaManagerConnection.getTwoFactorConfig().flatMapResult { twoFaConfig ->
                catching {
                    val params = DeviceInfoScreenLauncher.Params(
                        twoFaConfig.deviceName,
                        twoFaManagerConnection.getNumericFenbeVexId().toString() == twoFaConfig.soDeviceId
                    )
                    showDeviceInfo(params)
                }.flatMapResult { deviceInfoScreenResult ->
                    if (deviceInfoScreenResult.isSecurityDevice == false)
                        startDeviceSwitch(twoFaManagerConnection, twoFaConfig)
                    else
                        just(Unit)
                }
            }
        } finally {
            inProgress.finish()
        }
    }

    /**
     * Suspends until the info screen calls back. Both confirm and cancel resume with the params
     * the screen hands back, so the caller decides from isSecurityDevice and not from which
     * callback ran.
     */
    private suspend fun showDeviceInfo(params: DeviceInfoScreenLauncher.Params): DeviceInfoScreenLauncher.Params  =
        suspendCancellableCoroutine<DeviceInfoScreenLauncher.Params> { cont ->
            deviceInfoScreenLauncher.launch(
                context, object : DeviceInfoScreenLauncher.Listener {
                override fun onConfirm(params: DeviceInfoScreenLauncher.Params) {
                    cont.resume(params)
                }
                override fun cancelled(params: DeviceInfoScreenLauncher.Params) {
                    cont.resume(params)
                }
            }, params
            )
        }


    /**
     * The outcome, either a fixed success message or the first Failure, goes to responseHandler
     * under SWITCH_SECURE_DEVICE and is then reduced to Unit.
     */
    private suspend fun startDeviceSwitch(
        twoFaManagerConnection: TwoFactorController.Connection,
        twoFaConfig: TwoFactorConfigResponse
    ): WaaSResult<Unit> =
        getUserIdentity().flatMapResult { identity ->
            catching {
                // The value returned by launch is a handle whose finish closes the confirm screen
                // once the change request is done.
                confirmActivityLauncher.launch(
                    context,
                    params = ConfirmActionInfoScreenLauncher.Params(deviceName = twoFaConfig.deviceName)
                )
            }.flatMapResult { confirmLauncher ->
                val result = try {
                    twoFaManagerConnection.changeSecureDevice(identity)
                        .mapResult { twoFaResponse ->
                            handleTwoFaDeactivation(twoFaResponse)
                        }
                } finally {
                    // The confirm screen closes before the result is inspected, so it closes whether
                    // the change succeeded, failed or threw.
                    confirmLauncher.finish()
                }

                // Runs only after a successful change: the auth id fetch comes first and then the
                // success screen, and any Failure skips what follows.
                result.flatMapResult {
                    fetchingAndCachingAuthIdHandler.execute()
                }.mapResult {
                    // waits until the user acknowledges the success screen
                    launchSuccessScreen()
                }
            }.mapResult {
                "Secure device is successfully changed."
            }.handleBy(responseHandler, Operation.SWITCH_SECURE_DEVICE)
                .mapResult { }
        }

    /**
     * A cached auth id is preferred, and the user's email is used only when the provider returns
     * null.
     */
    private suspend fun getUserIdentity(): WaaSResult<UserIdentity> =
        catching { authIdProvider.getAuthId() }.flatMapResult { cachedAuthId ->
            if (cachedAuthId != null) {
                just(UserIdentity.AuthId(cachedAuthId))
            } else {
                getEmail()
            }
        }

    private suspend fun getEmail(): WaaSResult<UserIdentity> {
        // An empty email list makes require throw inside flatMapResult, which turns it into a
        // Failure wrapping WaaSGeneralException; with two emails, the first one becomes the
        // identity.
        return authService.getUserEmails().flatMapResult { emails ->
            require(emails.isNotEmpty()) { "User emails are empty" }
            Success(UserIdentity.Email(emails.first()))
        }
    }

    private suspend fun launchSuccessScreen() = suspendCancellableCoroutine<Unit> { cont ->
        successScreenLauncher.launch(
            context,
            object : ChangeDeviceSuccessLauncher.Listener {
                override fun successAcknowledged() {
                    // The isActive check stops an acknowledgement that comes after cancellation,
                    // or a repeated one, from resuming the continuation again.
                    if (cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            }
        )
    }

    // Runs the block and turns any thrown exception, except cancellation, into a Failure.
    private inline fun <T> catching(block: () -> T): WaaSResult<T> =
        try {
            Success(block())
        } catch (waEx: WaaSException) {
            Failure(waEx)
        } catch (t: Throwable) {
            // Cancellation is rethrown so that the coroutine still stops, rather than being
            // reported as a Failure.
            if (t is CancellationException) throw t
            Failure(WaaSGeneralException(t))
        }

    /**
     * Applies transform to the data of a Success and passes a Failure through unchanged; catching
     * turns a throw from transform into a Failure, and flatten collapses the nested result.
     */
    private inline fun <T, R> WaaSResult<T>.flatMapResult(
        transform: WaaSResult<T>.(T) -> WaaSResult<R>
    ): WaaSResult<R> =
        catching<WaaSResult<R>> {
            when (this) {
                is Success -> transform(this, data)
                is Failure -> this
            }
        }.flatten()

    /**
     * Works like flatMapResult, but transform returns a plain value that is wrapped in Success; a
     * throw from transform becomes a Failure.
     */
    private inline fun <T, R> WaaSResult<T>.mapResult(transform: (T) -> R): WaaSResult<R> =
        catching<WaaSResult<R>> {
            when (this) {
                is Success -> Success(transform(data))
                is Failure -> this
            }
        }.flatten()
}
