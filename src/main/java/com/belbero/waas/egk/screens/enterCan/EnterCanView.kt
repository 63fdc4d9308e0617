/*
 * Defines the contract between the CAN screen's view and its controller: the view reports input
 * through Listener, and the controller drives the view through the display and hide methods. Text
 * pairs each error with a string resource id from DynamicVisualElementStorage, which is resolved
 * only when a Context is given.
 */
package com.belbero.waas.egk.screens.enterCan

import android.content.Context
import androidx.annotation.StringRes
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

interface EnterCanView {
    interface Listener {
        fun onCanChanged(can: String)
        fun onContinueButtonClicked()
        fun onChooseDifferentMethodButtonClicked()
        fun onLinkClicked()
    }

    enum class Text(@StringRes val id: Int) {
        PinLengthError(DynamicVisualElementStorage.strings.egkEnterCanWrongLength),
        InvalidPinError(DynamicVisualElementStorage.strings.egkEnterCanInvalidCan)
        ;

        fun getString(context: Context): String {
            // Resolving at call time means the current configuration of the given context, such as
            // its locale, applies.
            return context.getString(id)
        }
    }

    fun displayCan(can: String)
    fun displayError(text: Text)
    fun hideError()
    fun displayLoadingButton()
    fun hideLoadingButton()

}
