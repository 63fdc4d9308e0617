package com.fenbevex.sobsa

import com.fenbevex.sobsa.core.callbacks.InitModuleResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test

class InitResultListenerTest {
    private val results = mutableListOf<InitModuleResultCallback.Result>()
    private val listener = InitResultListener(object : InitModuleResultCallback {
        override fun onInitModuleResult(result: InitModuleResultCallback.Result) {
            results += result
        }
    })

    @Test
    fun anErrorNamingAnEarlierInitIsReportedAsAlreadyInitialized() {
        listener.onError(Exception("already_initialized"))
        assertEquals(listOf(InitModuleResultCallback.Result.ALREADY_INITIALIZED), results)
    }

    @Test
    fun anyOtherErrorIsAFailure() {
        listener.onError(Exception("timeout"))
        listener.onError(null)
        assertEquals(listOf(InitModuleResultCallback.Result.FAILED, InitModuleResultCallback.Result.FAILED), results)
    }
}
