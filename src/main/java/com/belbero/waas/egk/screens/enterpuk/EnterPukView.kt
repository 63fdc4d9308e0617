/*
 * Defines the contract for the PUK entry screen. The view shows errors and progress, Listener
 * carries user input back, and Text holds parcelable messages that become strings only once a
 * Context is supplied.
 */
package com.belbero.waas.egk.screens.enterpuk

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import com.belbero.waas.egk.R
import kotlinx.parcelize.Parcelize

internal interface EnterPukView {

    fun showError(errorText: Text)

    fun showProgress()

    fun hideProgress()

    fun hideError()

    interface Listener {

        fun onPukChanged(puk: String)

        fun onContinueButtonClicked()

        fun onHelpLinkClicked()

        fun onCancelButtonClicked()
    }

    /**
     * Parcelable, so an error value can be kept and turned into a localized string later with
     * whatever Context is current.
     */
    interface Text : Parcelable {

        fun getString(context: Context): String

        @Parcelize
        object PinLengthError : StringR(R.string.enter_puk_screen_puk_length_error)

        @Parcelize
        data class InvalidPin(val retryCount: Int) : Text {

            override fun getString(context: Context): String {
                // retryCount both selects the plural form and fills the placeholder; 1 and 3 can
                // yield differently worded messages.
                return context.resources.getQuantityString(R.plurals.enter_puk_screen_invalid_puk_error, retryCount, retryCount)
            }
        }
        
        sealed class StringR(@StringRes val id: Int) : Text {
            override fun getString(context: Context) = context.getString(id)
        }
    }
}
