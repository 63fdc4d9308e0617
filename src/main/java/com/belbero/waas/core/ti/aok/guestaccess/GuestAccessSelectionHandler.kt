/*
 * Callback contract through which the controller reports a chosen option or a back press.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import com.belbero.waas.GuestLoginOption

internal interface GuestAccessSelectionHandler {
    fun handle(option: GuestLoginOption)

    fun onBackClicked()
}
