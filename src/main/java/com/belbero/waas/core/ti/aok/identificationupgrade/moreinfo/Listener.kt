/*
 * Callbacks the more-info dialog fires when one of its two caption links is tapped.
 */
package com.belbero.waas.core.ti.aok.identificationupgrade.moreinfo

internal interface Listener {

    fun onDialogECareClick()

    fun onDialogEPrescriptionClick()
}
