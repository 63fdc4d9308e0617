/*
 * The conversion keeps its file-level JVM class name fixed. The function builds a WaaSResult
 * nested inside another, then flatten collapses it into one result. Any WaaSException becomes a
 * Failure as it is. Other throwables are wrapped in WaaSGeneralException, while cancellation is
 * rethrown.
 */
@file:JvmName("CatchSpRedirectErrorKt")

package com.belbero.waas.errorhandling

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.getQueries
import java.util.concurrent.CancellationException

// Turns an SP redirect carrying error_code and error_description into a failure.
internal fun WaaSResult<AccountStatus>.catchSpRedirectError(): WaaSResult<AccountStatus> {
    val result: WaaSResult<WaaSResult<AccountStatus>> = try {
        // A Failure passes through unchanged. A Success whose data is not an SpRedirect is rebuilt
        // as an equal Success.
        val inner: WaaSResult<AccountStatus> = when (this) {
            is Success -> try {
                val data = this.data
                if (data is AccountStatus.SpRedirect) {
                    val queries = data.redirectUrl.getQueries()
                    val errorCode = queries["error_code"]
                    val errorDesc = queries["error_description"]

                    // Both parameters are required. Example: error_code=7 alone leaves a Success.
                    // error_code=7 with error_description=x gives Failure(SpRedirect("7","x")),
                    // whose title is "SP_REDIRECT 7".
                    if (errorCode != null && errorDesc != null) {
                        throw AuthException.SpRedirect(errorCode, errorDesc)
                    }
                }

                Success(data)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Rethrown so that coroutine cancellation propagates instead of being reported as
                // a failure.
                if (e is CancellationException) {
                    throw e
                }
                Failure(WaaSGeneralException(e))
            }
            is Failure -> this
        }
        Success(inner)
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }
    return result.flatten()
}
