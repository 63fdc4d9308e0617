/*
 * Callbacks through which the delete-account screen reports user taps.
 */
package com.belbero.waas.core.ti.aok.account.delete.main

internal interface DeleteAccountView {

    interface Listener {
        fun onContinueClicked()
        fun onCloseClicked()
    }
}
