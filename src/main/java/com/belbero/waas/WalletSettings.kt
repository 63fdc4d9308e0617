package com.belbero.waas

/**
 * Every call only triggers an action and returns nothing directly. withUi defaults to false,
 * except in checkBiometrics, where it must be passed.
 */
interface WalletSettings {

    /**
     * Displays the settings page.
     */
    fun display()

    /**
     * send signal to cancel the ongoing transaction
     */
    fun cancelActive2FATransaction()

    /**
     * Checks if there is an active 2FA transaction is in progress.
     */
    fun isThereActive2FATransaction()

    fun getUserInfo()

    fun checkSession()

    fun changeSecureDevice()

    fun change2FAPin(withUi: Boolean = false)

    fun userActivities(page: Int, withUi: Boolean = false)

    fun blockAccount(withUi: Boolean = false)

    fun getSecureDeviceInfo()

    fun displayConsentManagement()

    fun isSecureDevice(withUi: Boolean = false)

    fun checkBiometrics(withUi: Boolean)

    fun toggleBiometrics(enable: Boolean)

    fun revokeTermsAndConditionsConsent()

    fun deleteAccount(withUi: Boolean = false)

    fun getFenbeVexIdIfAvailable()
}
