/*
 * Turns each WalletSettings call into one ServiceCommand and passes it to the
 * WaaSServiceConnection it was built with, holding no other state. Arguments such as withUi, page
 * and enable are copied into the command unchanged, and no method returns a result.
 */
package com.belbero.waas

import com.belbero.waas.service.WaaSServiceConnection
import com.belbero.waas.service.command.ServiceCommand

/**
 * BelberoManager.walletSettings creates a new instance per call, and all of them share the
 * manager's connection.
 */
class WalletSettingsImpl(
    private val serviceConnection: WaaSServiceConnection
) : WalletSettings {

    override fun display() {
        this.serviceConnection.executeCommand(ServiceCommand.DisplaySettings)
    }

    override fun isThereActive2FATransaction() {
        this.serviceConnection.executeCommand(ServiceCommand.CheckIsThereActive2FATransaction)
    }

    override fun cancelActive2FATransaction() {
        this.serviceConnection.executeCommand(ServiceCommand.CancelActive2FATransaction)
    }

    /**
     * Sends GetFenbeVexId2FATransaction.
     */
    override fun getFenbeVexIdIfAvailable() {
        this.serviceConnection.executeCommand(ServiceCommand.GetFenbeVexId2FATransaction)
    }

    override fun getUserInfo() {
        this.serviceConnection.executeCommand(ServiceCommand.GetUserInfo)
    }

    override fun checkSession() {
        this.serviceConnection.executeCommand(ServiceCommand.CheckSession)
    }

    override fun changeSecureDevice() {
        this.serviceConnection.executeCommand(ServiceCommand.ChangeSecureDevice)
    }

    /**
     * Overrides take their withUi default from the interface, so change2FAPin() sends
     * Change2FAPin(false); the same holds for userActivities, blockAccount, isSecureDevice and
     * deleteAccount.
     */
    override fun change2FAPin(withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.Change2FAPin(withUi))
    }

    /**
     * page is not checked here; for example, userActivities(2) sends UserActivities(2, false).
     */
    override fun userActivities(page: Int, withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.UserActivities(page, withUi))
    }

    override fun blockAccount(withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.BlockAccount(withUi))
    }

    override fun getSecureDeviceInfo() {
        this.serviceConnection.executeCommand(ServiceCommand.GetSecureDeviceInfo)
    }

    override fun displayConsentManagement() {
        this.serviceConnection.executeCommand(ServiceCommand.DisplayConsentManagement)
    }

    override fun isSecureDevice(withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.IsSecureDevice(withUi))
    }

    /**
     * checkBiometrics has no default, so callers must pass withUi. It sends the check command,
     * while toggleBiometrics below sends the change command with the requested enable value.
     */
    override fun checkBiometrics(withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.CheckBiometricSettings(withUi))
    }

    override fun toggleBiometrics(enable: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.ChangeBiometricSettings(enable))
    }

    override fun revokeTermsAndConditionsConsent() {
        this.serviceConnection.executeCommand(ServiceCommand.RevokeTermsAndConditionsConsent)
    }

    override fun deleteAccount(withUi: Boolean) {
        this.serviceConnection.executeCommand(ServiceCommand.DeleteAccount(withUi))
    }

}
