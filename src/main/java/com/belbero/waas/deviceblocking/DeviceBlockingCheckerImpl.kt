/*
 * Gets the mobile message from the service and turns it into a device blocking status in two
 * guarded steps. The first step maps a successful response through the mapper and passes service
 * failures on unchanged. The second step turns a DeviceBlockedException failure into a BLOCKED
 * response. Each step catches exceptions into Failure values, so callers get a WaaSResult instead
 * of a throw, except on coroutine cancellation.
 */
package com.belbero.waas.deviceblocking

import com.belbero.waas.mobilemessage.MobileMessageResponseMapper
import com.belbero.waas.mobilemessage.MobileMessageService
import com.belbero.waas.utils.errorhandling.DeviceBlockedException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

/**
 * Checker that basically wraps the mobile message logic to provide a convenient way to check whether the user is
 * blocked from using the app.
 */
internal class DeviceBlockingCheckerImpl(
    private val service: MobileMessageService,
    private val mapper: MobileMessageResponseMapper
) : DeviceBlockingChecker {

    override suspend fun getDeviceBlockingStatus(): WaaSResult<DeviceBlockingResponse> {
        val result = service.getMobileMessage()
        // on success, map the content to the device blocking status
        val mapped = try {
            // The result is wrapped in Success and then flattened, so an exception thrown by the
            // mapper still ends up as a Failure in the catch blocks.
            Success(
                when (result) {
                    is Success -> Success(mapper.map(result.data))
                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                // Rethrown so coroutine cancellation still propagates; coroutines throw this
                // java.util.concurrent type.
                throw e
            }
            Failure(WaaSGeneralException(e))
        }.flatten()

        return try {
            Success(
                when (mapped) {
                    is Success -> mapped
                    is Failure -> {
                        val error = mapped.error
                        // A blocked device is reported as a successful BLOCKED response carrying
                        // the exception's message, so callers read it like any other status.
                        if (error is DeviceBlockedException) {
                            // if the API says the device is blocked, we're following that decision
                            mapped.just(
                                DeviceBlockingResponse(
                                    DeviceBlockingStatus.BLOCKED,
                                    message = error.message
                                )
                            )
                        } else {
                            mapped.just(error)
                        }
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }.flatten()
    }
}
