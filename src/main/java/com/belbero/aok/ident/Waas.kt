package com.belbero.aok.ident

import com.belbero.aok.ident.common.Message
import com.belbero.aok.ident.common.UserInfo
import com.belbero.waas.Belbero
import com.belbero.waas.Environment
import kotlinx.coroutines.flow.Flow

/**
 * The app's view of the WaaS SDK: the view models call it, WaasImpl forwards each call to Belbero.
 */
interface Waas {
    /**
     * Every parseable message the SDK sends.
     */
    val messages: Flow<Message>

    fun setEnvironment(environment: Environment)

    fun setEnvironmentFrom(host: String)

    fun isInitialized(): Boolean

    fun authenticate(params: Belbero.AuthParams)

    fun checkSingleUserMode()

    fun checkSession()

    fun change2FAPin()

    fun checkBiometrics()

    fun changeSecureDevice()

    fun showUserActivity()

    fun revokeTermsAndConditions()

    fun deleteAccount()

    fun logout()

    fun clearMessages()

    suspend fun getUserInfo(): UserInfo

    fun resetTAK()
}
