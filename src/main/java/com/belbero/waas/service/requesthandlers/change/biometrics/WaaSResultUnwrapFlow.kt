package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that unwraps the WaaSResult and collects the result.
 *
 * @param upstream The original Flow.
 */
internal class WaaSResultUnwrapFlow(
    private val upstream: Flow<WaaSResult<Boolean>>,
) : Flow<Boolean> {

    /**
     * Function to unwrap the WaaSResult and collect the result.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A fresh unwrapping collector is made per collect. Nothing is buffered, so unwrapping
        // runs in the caller's coroutine.
        upstream.collect(
            WaaSResultUnwrapCollector(collector),
        )
    }
}
