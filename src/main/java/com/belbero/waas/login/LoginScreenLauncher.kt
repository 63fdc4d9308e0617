/*
 * Starts the login screen and suspends until it returns a result.
 */
package com.belbero.waas.login

internal interface LoginScreenLauncher {

    suspend fun launch(loginHint: String?): LoginResult
}
