/*
 * Reads, writes and deletes string entries in a TAK secure storage whose name comes from
 * SecretValues. Every call runs under one shared mutex and then moves onto a private single-thread
 * dispatcher, so storage operations are serialized and kept off the caller's thread. Only remove
 * returns a WaaSResult. It turns a storage error into a failure, then sorts it by its TakException
 * cause into a success, a connectivity error or a security exception.
 */
package com.belbero.waas.core.ti.aok.security

import com.zalritor.tak.TAK
import com.zalritor.tak.TakException
import com.zalritor.tak.TakReturnCode
import com.belbero.waas.utils.errorhandling.ConnectivityException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import com.belbero.waas.utils.withReentrantLock
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

internal class SecureStorageImpl(val tak: TAK, val secretValues: SecretValues) : SecureStorage {
    private val mutex = Mutex()
    /**
     * One worker thread keeps TAK calls in submission order even if they escape the mutex.
     */
    private val backThreadContext: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * The storage handle is fetched anew on each call using the current storage name, rather than
     * being cached.
     */
    override suspend fun set(key: String, value: String): Unit = mutex.withReentrantLock {
        withContext(backThreadContext) {
            tak.getSecureStorage(secretValues.storageName()).write(key, value)
        }
    }

    override suspend fun get(key: String): String? = mutex.withReentrantLock {
        withContext(backThreadContext) {
            tak.getSecureStorage(secretValues.storageName()).readString(key)
        }
    }

    /**
     * Deletion and error mapping each run inside their own try block, so an exception thrown while
     * classifying the error becomes a Failure instead of escaping.
     */
    override suspend fun remove(key: String): WaaSResult<Any> = mutex.withReentrantLock {
        withContext(backThreadContext) {
            val result: WaaSResult<Unit> = try {
                tak.getSecureStorage(secretValues.storageName()).deleteEntry(key)
                Success(Unit)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of reporting an ordinary
                // failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // A missing entry counts as removed; network problems become connectivity errors.
            val mapped = try {
                Success(
                    when (result) {
                        is Success -> result
                        is Failure -> {
                            // Classification looks at the wrapped cause, not the WaaSException
                            // itself, because TAK reason codes live on TakException.
                            val cause = result.error.cause
                            if (cause is TakException) {
                                when (cause.reason) {
                                    TakReturnCode.STORAGE_KEY_NOT_FOUND,
                                    TakReturnCode.STORAGE_NOT_FOUND,
                                    TakReturnCode.STORAGE_DEVICE_MISMATCH -> result.just(Unit)
                                    // Each of these three codes maps to the ConnectivityException
                                    // object, so callers can treat them as transient.
                                    TakReturnCode.NETWORK_ERROR,
                                    TakReturnCode.NETWORK_TIMEOUT,
                                    TakReturnCode.INVALID_SERVER_RESPONSE -> result.just(ConnectivityException)
                                    else -> result.just(cause.asSecurityException())
                                }
                            } else {
                                // Failures whose cause is not a TakException keep their original
                                // error.
                                result.just(result.error)
                            }
                        }
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // The when result was wrapped in Success, so this removes that extra result layer
            // before returning.
            mapped.flatten()
        }
    }
}
