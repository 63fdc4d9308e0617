/*
 * Contract for reading the SP configuration, giving null when absent.
 */
package com.belbero.waas.storage

internal fun interface SPConfigProvider {
    suspend fun getConfig(): ServiceProviderConfiguration?
}
