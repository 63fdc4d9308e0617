/*
 * Inflates the profile settings layout and wires each row and the back arrow to a
 * ProfileSettingsView.Listener. It also lets a caller switch on the rows for PIN, biometrics, last
 * activities, blocking and deleting. Every click goes straight to the listener as a
 * ProfileSettingOption value, and the view keeps no other state. The rows for security device,
 * terms and further settings have click handlers but no enable method here.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.core.ti.aok.R

internal class ProfileSettingsViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    listener: ProfileSettingsView.Listener
) : ProfileSettingsView {

    /**
     * attachToRoot is false, so the inflated view is not added to parent: the owner must attach
     * rootView itself, while parent still supplies the layout params.
     */
    val rootView: View = inflater.inflate(R.layout.activity_profile_settings, parent, false)

    private val pin: TextView = rootView.findViewById(R.id.prof_setting_pin)
    private val biometrics: TextView = rootView.findViewById(R.id.prof_setting_biometrics)
    private val securityDevice: TextView =
        rootView.findViewById(R.id.prof_setting_security_device)
    private val lastActivities: TextView =
        rootView.findViewById(R.id.prof_setting_last_activities)
    private val terms: TextView = rootView.findViewById(R.id.prof_setting_terms)

    private val blockAcc: TextView = rootView.findViewById(R.id.prof_setting_block)
    private val deleteAcc: TextView = rootView.findViewById(R.id.prof_setting_delete)

    /**
     * For further settings the whole card, not a text row, is the click target.
     */
    private val moreSettings: MaterialCardView = rootView.findViewById(R.id.more_settings_card)

    private val ivBiometrics: AppCompatImageView =
        rootView.findViewById(R.id.iv_prof_setting_biometrics)
    private val ivLastActivities: AppCompatImageView =
        rootView.findViewById(R.id.iv_prof_setting_last_activities)
    private val ivBlock: AppCompatImageView = rootView.findViewById(R.id.iv_prof_setting_block)
    private val ivDelete: AppCompatImageView = rootView.findViewById(R.id.iv_prof_setting_delete)
    private val ivPin: AppCompatImageView = rootView.findViewById(R.id.iv_prof_setting_pin)

    private val ivBack: AppCompatImageView = rootView.findViewById(R.id.iv_back)

    /**
     * The click handlers are set once, at construction, and capture the listener passed to the
     * constructor, so using a different listener means building a new view.
     */
    init {
        pin.setOnClickListener { listener.onSettingsOptionSelected(ProfileSettingOption.CHANGE_PIN) }
        biometrics.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.BIOMETRICS
            )
        }
        securityDevice.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.CHANGE_SECURITY_DEVICE
            )
        }
        lastActivities.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.ACTIVITY_LOGS
            )
        }
        terms.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.REVOKE_TERMS_AND_CONDITIONS
            )
        }
        blockAcc.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.BLOCK_ACCOUNT
            )
        }
        deleteAcc.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.DELETE_ACCOUNT
            )
        }
        moreSettings.setOnClickListener {
            listener.onSettingsOptionSelected(
                ProfileSettingOption.FURTHER_SETTINGS
            )
        }
        // The back arrow is the only control that raises onBackPressed instead of an option.
        ivBack.setOnClickListener { listener.onBackPressed() }
    }

    /**
     * Each enable method sets isEnabled on the text row, which lets Android deliver that row's
     * clicks to the handler set in init, and shows the ic_next arrow in the matching icon. None of
     * these methods turns a row back off.
     */
    override fun enableChangePinOption() {
        pin.isEnabled = true
        ivPin.setImageResource(R.drawable.ic_next)
    }

    override fun enableBlockAccountOption() {
        blockAcc.isEnabled = true
        ivBlock.setImageResource(R.drawable.ic_next)
    }

    override fun enableDeleteAccountOption() {
        deleteAcc.isEnabled = true
        ivDelete.setImageResource(R.drawable.ic_next)
    }

    override fun enableBiometricsOption() {
        biometrics.isEnabled = true
        ivBiometrics.setImageResource(R.drawable.ic_next)
    }

    override fun enableLastActivitiesOption() {
        lastActivities.isEnabled = true
        ivLastActivities.setImageResource(R.drawable.ic_next)
    }
}
