/*
 * Callbacks the terms screen fires for its three user actions.
 */
package com.belbero.waas.core.ti.aok.termsconditions

interface TermsAndConditionsView {

    interface Listener {

        fun onTermsOfUseClicked()

        fun onPrivacyPolicyClicked()

        fun onContinueClicked()
    }
}
