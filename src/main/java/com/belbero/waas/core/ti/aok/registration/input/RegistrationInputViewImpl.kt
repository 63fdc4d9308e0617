/*
 * Implements the input display with Compose content inside an inflated root view. Controller calls
 * flip three observable Boolean states that the composed screen reads. User actions in the screen
 * are forwarded to the listener. The number is a plain field, not Compose state, so
 * setHealthInsuranceNumber should run before showInputScreen for the value to appear.
 */
package com.belbero.waas.core.ti.aok.registration.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.validators.InputValidity

internal class RegistrationInputViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: RegistrationInputView.Listener
) : RegistrationInputView {

    /**
     * Inflated with attachToRoot false, so the caller decides where it goes; showInputScreen fills
     * it with Compose content.
     */
    internal val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)
    private var healthInsuranceNumber: String = ""

    /**
     * These states are passed by reference into the screen, so writing their value redraws it
     * without calling showInputScreen again.
     */
    private var errorEmpty: MutableState<Boolean> = mutableStateOf(false)
    private var errorHealthInsuranceNumber: MutableState<Boolean> = mutableStateOf(false)
    private var isError: MutableState<Boolean> = mutableStateOf(false)

    override fun showInputScreen() {
        rootView.setAOKComposeContent {
            RegistrationInputScreen(
                {
                    listener.onContinueClicked()
                },
                {
                    listener.onCancelClicked()
                },
                {
                    listener.onHealthInsuranceNumberChanged(it)
                },
                healthInsuranceNumber,
                isError,
                errorEmpty,
                errorHealthInsuranceNumber
            )
        }
    }

    override fun disableSubmit() {
        // No action needed
    }

    override fun enableSubmit() {
        // No action needed
    }

    /**
     * Empty and Format exclude each other, because each branch sets its own flag and clears the
     * other. Valid leaves both flags as they were, so stale flags are cleared only by hideError.
     */
    override fun displayHealthInsuranceNumberValidity(validity: InputValidity) = when (validity) {
        is InputValidity.Invalid.Empty -> {
            errorEmpty.value = true
            errorHealthInsuranceNumber.value = false
        }
        is InputValidity.Invalid.Format -> {
            errorHealthInsuranceNumber.value = true
            errorEmpty.value = false
        }
        is InputValidity.Valid -> {
            // No action needed
        }
    }

    override fun setHealthInsuranceNumber(healthInsuranceNumber: String, isReadOnly: Boolean?) {
        this.healthInsuranceNumber = healthInsuranceNumber
    }

    /**
     * The message text is not displayed; only the shared error flag is raised.
     */
    override fun showError(errorMessage: String) {
        isError.value = true
    }

    /**
     * Resets all three flags, including the validity flags set by
     * displayHealthInsuranceNumberValidity.
     */
    override fun hideError() {
        errorEmpty.value = false
        errorHealthInsuranceNumber.value = false
        isError.value = false
    }
}
