/*
 * Keeps the option list in saved state, turns it into view calls that enable matching options, and
 * turns user actions into responses. The activity attaches and detaches the view and the response
 * sender, and each use of either is null-safe, so calls made while detached do nothing. Options
 * reach the view on two paths: handleRequest stores a list and then refreshes, and attachView
 * refreshes from whatever list is already stored.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

private const val KEY_SETTINGS = "com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS"

internal class ProfileSettingsController(
    handle: SavedStateHandle
) : Controller by CoroutineController(handle),
    ProfileSettingsView.Listener {

    private var view: ProfileSettingsView? = null
    private var responseSender: ResponseSender<ProfileSettingsActivity.Response>? = null

    /**
     * Read and written through the saved-state handle under KEY_SETTINGS, and null until a
     * SendData request arrives.
     */
    private var profileSettingsList: ProfileSettingsList? by handle.property(KEY_SETTINGS, null)

    fun attachView(view: ProfileSettingsView) = apply {
        this.view = view
        updateUI()
    }

    fun detachView() = apply { this.view = null }

    fun attachResponseSender(
        responseSender: ResponseSender<ProfileSettingsActivity.Response>
    ) = apply {
        this.responseSender = responseSender
    }


    /**
     * Used as an expression over the sealed Request, so the when must be exhaustive and a new
     * request type needs a new branch.
     */
    fun handleRequest(request: ProfileSettingsActivity.Request): Unit = when (request) {
        is ProfileSettingsActivity.Request.SendData -> {
            profileSettingsList = request.options
            updateUI()
        }
    }

    /**
     * Only enables options and never disables them, so a later list with fewer options leaves
     * earlier ones enabled. For [CHANGE_PIN, FURTHER_SETTINGS] only enableChangePinOption is
     * called, because FURTHER_SETTINGS falls to else.
     */
    fun updateUI() {
        profileSettingsList?.get()?.forEach { option ->
            when (option) {
                ProfileSettingOption.BIOMETRICS -> {
                    view?.enableBiometricsOption()
                }
                ProfileSettingOption.CHANGE_PIN -> {
                    view?.enableChangePinOption()
                }
                ProfileSettingOption.BLOCK_ACCOUNT -> {
                    view?.enableBlockAccountOption()
                }
                ProfileSettingOption.DELETE_ACCOUNT -> {
                    view?.enableDeleteAccountOption()
                }
                ProfileSettingOption.ACTIVITY_LOGS -> {
                    view?.enableLastActivitiesOption()
                }
                else -> Unit
            }
        }
    }

    fun detachResponseSender() = apply { this.responseSender = null }

    /**
     * The elvis fallback to Unit makes the result Unit when no sender is attached.
     */
    override fun onBackPressed() =
        responseSender?.send(ProfileSettingsActivity.Response.OnOptionSelectionCancelled) ?: Unit

    override fun onSettingsOptionSelected(option: ProfileSettingOption) =
        responseSender?.send(ProfileSettingsActivity.Response.OnOptionSelected(option))
            ?: Unit

    /**
     * A link click is reported as a FURTHER_SETTINGS selection, not as a separate response.
     */
    override fun onLinkClicked() =
        responseSender?.send(
            ProfileSettingsActivity.Response.OnOptionSelected(
                ProfileSettingOption.FURTHER_SETTINGS
            )
        )
            ?: Unit
}
