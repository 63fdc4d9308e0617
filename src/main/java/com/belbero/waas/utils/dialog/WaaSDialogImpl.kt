/*
 * Delays creating the dialog until show, which builds and displays a new AlertDialog. It keeps the
 * reference that dismiss then closes and clears.
 */
package com.belbero.waas.utils.dialog

import androidx.appcompat.app.AlertDialog

internal class WaaSDialogImpl(
    private val builder: AlertDialog.Builder
) : WaaSDialog {

    private var dialog: AlertDialog? = null

    override fun show() {
        dialog = builder.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

}
