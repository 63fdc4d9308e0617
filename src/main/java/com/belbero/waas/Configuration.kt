/*
 * Tells whether the app targets production. The value is computed once, on first access, as the
 * inverse of the staging check.
 */
package com.belbero.waas

object Configuration {
    val isProd: Boolean = !BelberoComponent.isStagingEnvironment()
}
