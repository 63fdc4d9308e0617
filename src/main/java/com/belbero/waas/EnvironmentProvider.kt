/*
 * A single-method interface, so a lambda can supply the current Environment.
 */
package com.belbero.waas

fun interface EnvironmentProvider {
    fun getEnvironment(): Environment
}
