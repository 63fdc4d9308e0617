/*
 * Contract for replacing the SP configuration with a new value.
 */
package com.belbero.waas.storage

internal fun interface SPConfigUpdater {
    suspend fun updateConfig(value: ServiceProviderConfiguration)
}
