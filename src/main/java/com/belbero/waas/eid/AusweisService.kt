/*
 * Lifecycle contract for starting, stopping and querying the eID service binding.
 */
package com.belbero.waas.eid

internal interface AusweisService {
    fun start(): EIDServiceConnection

    fun stop()

    fun isStarted(): Boolean
}
