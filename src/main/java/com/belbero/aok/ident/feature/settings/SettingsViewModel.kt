/*
 * Passes each settings action straight to the Waas instance, one method per action, and keeps no
 * state itself. The companion object builds the ViewModel from CreationExtras: the caller puts
 * Waas in with setExtras and hands those extras to Factory, whose initializer reads it back under
 * the private key.
 */
package com.belbero.aok.ident.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import com.belbero.aok.ident.Waas

internal class SettingsViewModel(
    private val waas: Waas
) : ViewModel() {

    fun onChange2FAPinClick() {
        waas.change2FAPin()
    }

    fun onCheckBiometricsClick() {
        waas.checkBiometrics()
    }

    fun onChangeSecureDeviceClick() {
        waas.changeSecureDevice()
    }

    fun onUserActivitiesClick() {
        waas.showUserActivity()
    }

    fun onRevokeTermsAndConditionsConsentClick() {
        waas.revokeTermsAndConditions()
    }

    fun onAccountDeletionClick() {
        waas.deleteAccount()
    }

    fun onLogoutClick() {
        waas.logout()
    }

    companion object {
        private val WAAS_KEY = object : CreationExtras.Key<Waas> {}

        val Factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            initializer {
                // If the extras lack WAAS_KEY, get returns null and this cast throws when the
                // ViewModel is created.
                val waas = get(WAAS_KEY) as Waas
                SettingsViewModel(waas)
            }
        }.build()

        fun setExtras(waas: Waas) = MutableCreationExtras().apply {
            set(WAAS_KEY, waas)
        }
    }
}
