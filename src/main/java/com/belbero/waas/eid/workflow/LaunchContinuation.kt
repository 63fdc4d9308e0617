/*
 * Continuation object that resumes TransportPinFlow.launch. On resume, invokeSuspend stores the
 * result, sets the sign bit of label and restarts launch with this same continuation. Launch can
 * then read label, flag0 and the spill fields to continue where it stopped. The file-level
 * suppression lets this code extend the standard library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belbero.waas.eid.workflow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the launch suspend function; resuming it re-enters launch.
internal class LaunchContinuation(
    val flow: TransportPinFlow,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var flag0: Boolean = false
    var spill0: Any? = null
    var spill1: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added, so the state number held in the lower bits of label stays
        // readable.
        this.label = this.label or Int.MIN_VALUE
        val launch: suspend () -> Any? = flow::launch
        return launch.startCoroutineUninterceptedOrReturn(this)
    }
}
