package com.belbero.waas.service.command

import com.belbero.waas.utils.withReentrantLock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

/**
 * Thread-safe cache map that stores [ServiceCommand]s and their related LoggerTraceIds
 * while they are being executed
 */
internal class CommandTraceIdCache {
    private val jobs = ConcurrentHashMap<ServiceCommand, String>()
    private val mutex = Mutex()

    /**
     * Lookup is by ServiceCommand equality and returns null when no trace id is stored for the
     * command.
     */
    suspend fun getTraceIdFor(command: ServiceCommand) = mutex.withReentrantLock {
        jobs[command]
    }

    suspend fun setTraceIdFor(command: ServiceCommand, traceId: String) = mutex.withReentrantLock {
        jobs[command] = traceId
    }

    suspend fun removeTraceId(command: ServiceCommand) = mutex.withReentrantLock {
        jobs.remove(command)
    }
}
