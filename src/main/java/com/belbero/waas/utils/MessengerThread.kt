/*
 * Keeps one background HandlerThread behind a lock shared by all callers. Starting creates and
 * starts a thread only when none is alive, then wakes waiting callers. Asking for the looper
 * blocks until a live thread exists, indefinitely if start never runs. Stopping asks the thread to
 * quit after its pending messages and clears it, so a later start makes a new thread.
 */
package com.belbero.waas.utils

import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import com.belbero.waas.locallogger.LocalLogger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object MessengerThread {

    private val LOCK: Lock = ReentrantLock()
    private val condition: Condition = LOCK.newCondition()
    private var handlerThread: HandlerThread? = null

    fun start() {
        LOCK.withLock {
            if (handlerThread?.isAlive == true)
                return

            HandlerThread("MessengerThread", Process.THREAD_PRIORITY_BACKGROUND).let {
                it.start()
                handlerThread = it
                condition.signalAll()
            }
        }
    }

    fun stop() {
        LOCK.withLock {
            handlerThread?.let {
                if (!it.quitSafely())
                    LocalLogger.e("Could not quite from handler thread")
            }
            handlerThread = null
        }
    }

    fun looper(): Looper = LOCK.withLock {
        while (handlerThread == null || handlerThread?.isAlive == false)
            condition.await()

        handlerThread!!.looper
    }
}
