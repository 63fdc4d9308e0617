/*
 * Declares the two taps the block-account screen reports; BlockAccountController implements them.
 */
package com.belbero.waas.core.ti.aok.account.block.main

interface BlockAccountMainView {
    interface Listener {
        fun onContinueClicked()

        fun onCloseClicked()
    }
}
