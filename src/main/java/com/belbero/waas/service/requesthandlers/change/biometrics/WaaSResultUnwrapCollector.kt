package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.getOrThrow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that unwraps the WaaSResult and collects the result.
 *
 * @param collector The original FlowCollector.
 */
internal class WaaSResultUnwrapCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<T> {

    /**
     * Function to unwrap the WaaSResult and collect the result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // An exception thrown here propagates out of the upstream collect and ends the whole
        // collection chain.
        collector.emit((value as WaaSResult<Boolean>).getOrThrow())
    }
}
