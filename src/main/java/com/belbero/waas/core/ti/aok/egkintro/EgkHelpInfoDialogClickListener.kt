/*
 * Callback that the help dialog calls when its more-information link is tapped.
 */
package com.belbero.waas.core.ti.aok.egkintro

internal interface EgkHelpInfoDialogClickListener {

    fun onShowMoreInfoOnHealthCard()
}
