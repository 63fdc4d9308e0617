/*
 * Minimal handle for showing and dismissing a dialog built by WaaSDialogBuilder.
 */
package com.belbero.waas.utils.dialog

interface WaaSDialog {

    fun show()

    fun dismiss()

}
