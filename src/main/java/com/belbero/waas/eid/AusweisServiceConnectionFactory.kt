/*
 * Creates AusweisServiceConnection instances, a new one for each service start.
 */
package com.belbero.waas.eid

internal interface AusweisServiceConnectionFactory {
    fun create(): AusweisServiceConnection
}
