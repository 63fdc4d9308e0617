/*
 * Adapts WaaSDialogBuilder onto an AppCompat AlertDialog.Builder. Each setter forwards to the
 * wrapped builder and returns this through apply, so all settings accumulate in that one builder.
 * build does not create a dialog. It hands the same builder to WaaSDialogImpl, which creates the
 * dialog when show is called.
 */
package com.belbero.waas.utils.dialog

import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

internal class WaaSDialogBuilderImpl(
    private val builder: AlertDialog.Builder
) : WaaSDialogBuilder {

    override fun setDismissListener(listener: DialogInterface.OnDismissListener): WaaSDialogBuilder =
        apply { builder.setOnDismissListener(listener) }

    override fun setCancelable(cancelable: Boolean): WaaSDialogBuilder = apply {
        builder.setCancelable(cancelable)
    }

    override fun setMessage(message: Int): WaaSDialogBuilder = apply {
        builder.setMessage(message)
    }

    override fun setMessage(message: CharSequence): WaaSDialogBuilder = apply {
        builder.setMessage(message)
    }

    override fun setTitle(title: Int): WaaSDialogBuilder = apply { builder.setTitle(title) }

    override fun setPositiveButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder = apply { builder.setPositiveButton(title, action) }

    override fun setNegativeButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder = apply { builder.setNegativeButton(title, action) }

    override fun setNeutralButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder = apply { builder.setNeutralButton(title, action) }

    /**
     * Because the builder is shared rather than copied, setters called after build still affect
     * the dialogs this WaaSDialog shows later.
     */
    override fun build(): WaaSDialog = WaaSDialogImpl(builder)

}
