/*
 * Presents a flow of Boolean results as a flow of plain Booleans. It does this by wrapping each
 * collector in UnwrapCollector, and the upstream is collected anew on every collect call.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.errorhandling.WaaSResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnwrappedBooleanFlow(
    private val upstream: Flow<WaaSResult<Boolean>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UnwrapCollector(collector))
    }
}
