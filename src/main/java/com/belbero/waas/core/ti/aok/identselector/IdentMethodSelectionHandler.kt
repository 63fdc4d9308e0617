/*
 * Receives the user's choice from the selector: a picked option, or back.
 */
package com.belbero.waas.core.ti.aok.identselector

import com.belbero.waas.IdentMethodOption

interface IdentMethodSelectionHandler {

  fun handle(option: IdentMethodOption)

  fun onBackClicked()
}
