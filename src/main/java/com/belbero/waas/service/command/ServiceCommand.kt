package com.belbero.waas.service.command

import android.os.Parcelable
import com.belbero.waas.Belbero
import com.google.firebase.messaging.RemoteMessage
import kotlinx.parcelize.Parcelize

/**
 * A request sent to the WaaS service through its Messenger. Commands are compared by value, so
 * equal commands share one trace id while one of them runs.
 */
sealed interface ServiceCommand : Parcelable {
    @Parcelize object Init : ServiceCommand
    @Parcelize object Egk : ServiceCommand
    @Parcelize object Logout : ServiceCommand
    @Parcelize object CheckSingleUserMode : ServiceCommand
    @Parcelize object ResetTAK : ServiceCommand
    @Parcelize object GetTakId : ServiceCommand
    @Parcelize object OnNewToken : ServiceCommand
    @Parcelize object DisplaySettings : ServiceCommand
    @Parcelize object CheckIsThereActive2FATransaction : ServiceCommand
    @Parcelize object CancelActive2FATransaction : ServiceCommand
    @Parcelize object GetFenbeVexId2FATransaction : ServiceCommand
    @Parcelize object GetUserInfo : ServiceCommand
    @Parcelize object CheckSession : ServiceCommand
    @Parcelize object ChangeSecureDevice : ServiceCommand
    @Parcelize object GetSecureDeviceInfo : ServiceCommand
    @Parcelize object DisplayConsentManagement : ServiceCommand
    @Parcelize object RevokeTermsAndConditionsConsent : ServiceCommand

    @Parcelize data class Auth(val params: Belbero.AuthParams) : ServiceCommand
    @Parcelize data class Cancel(val jobNumber: String) : ServiceCommand
    @Parcelize data class FCMConsentGranted(val granted: Boolean) : ServiceCommand
    @Parcelize data class OnMessageReceived(val message: RemoteMessage) : ServiceCommand
    @Parcelize data class Change2FAPin(val withUi: Boolean) : ServiceCommand
    @Parcelize data class UserActivities(val page: Int, val withUi: Boolean) : ServiceCommand
    @Parcelize data class BlockAccount(val withUi: Boolean) : ServiceCommand
    @Parcelize data class IsSecureDevice(val withUi: Boolean) : ServiceCommand
    @Parcelize data class CheckBiometricSettings(val withUi: Boolean) : ServiceCommand
    @Parcelize data class ChangeBiometricSettings(val enable: Boolean) : ServiceCommand
    @Parcelize data class DeleteAccount(val withUi: Boolean) : ServiceCommand
}
