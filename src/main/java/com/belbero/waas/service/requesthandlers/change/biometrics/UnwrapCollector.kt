/*
 * Adapts a collector of plain values to take WaaSResult values. Each value is forwarded after
 * unwrapping with getOrThrow, and the whole collection stops if that call throws.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.getOrThrow

import kotlinx.coroutines.flow.FlowCollector

class UnwrapCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<WaaSResult<T>> {
    override suspend fun emit(value: WaaSResult<T>) {
        downstream.emit(value.getOrThrow())
    }
}
