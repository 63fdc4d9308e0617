/*
 * Hosts the account selector Compose screen in an inflated view so that view-based code can drive
 * it: setters write Compose state that the screen reads, and the screen's taps go to the Listener.
 */
package com.belbero.waas.core.ti.aok.accountselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class AccountSelectorView(parent: ViewGroup?, inflater: LayoutInflater) {

    /**
     * attachToRoot is false, so the caller must add rootView to a parent itself.
     */
    val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)

    /**
     * Compose state, so an email set after the screen first shows recomposes it.
     */
    private val email = mutableStateOf("")
    /**
     * Handed to the screen as the state object rather than its value.
     */
    private var isError = mutableStateOf(false)

    /**
     * Each callback reads this when tapped, so a tap before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: Listener

    init {
        rootView.setAOKComposeContent {
            AccountSelectorScreen(
                email = email.value,
                showAlert = isError,
                onLoginClicked = { listener.onLoginClick(it) },
                onRegisterClicked = { listener.onRegisterClick(it) },
                onIdInfoClicked = { listener.onIdInfoClick() },
                onHelpClicked = { listener.onHelpClick() },
                onPrivacyPolicyClicked = { listener.onPrivacyPolicyClick() },
                onTermsOfUseClicked = { listener.onTermsOfUseClick() },
                onImprintClicked = { listener.onImprintClick() }
            )
        }
    }

    fun setEmail(email: String?) {
        // Null maps to an empty string, because the state holds a non-null String.
        this.email.value = email ?: ""
    }

    fun setError(@StringRes error: Int?) {
        // Null changes nothing, and no call here sets the flag back to false.
        if (error != null) {
            isError.value = true
            Toast.makeText(rootView.context, error, Toast.LENGTH_SHORT).show()
        }
    }

    interface Listener {
        fun onLoginClick(email: String)
        fun onRegisterClick(email: String)
        fun onIdInfoClick()
        fun onHelpClick()
        fun onPrivacyPolicyClick()
        fun onTermsOfUseClick()
        fun onImprintClick()
    }
}
