/*
 * Creates a new builder on each call, backed by a Material alert dialog builder that uses the
 * Activity's own theme.
 */
package com.belbero.waas.utils.dialog

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class WaaSDialogBuilderFactory(
    private val activity: Activity
) : WaaSDialogBuilder.Factory {

    override fun newBuilder(): WaaSDialogBuilder = WaaSDialogBuilderImpl(
        MaterialAlertDialogBuilder(activity)
    )

}
