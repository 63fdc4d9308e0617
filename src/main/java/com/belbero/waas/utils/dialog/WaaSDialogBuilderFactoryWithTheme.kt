/*
 * Works like the plain factory, except that each new Material builder is given the override theme
 * resource, so its dialogs are styled with that theme.
 */
package com.belbero.waas.utils.dialog

import android.app.Activity
import androidx.annotation.StyleRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class WaaSDialogBuilderFactoryWithTheme(
    private val activity: Activity,
    @StyleRes private val overrideThemeResId: Int
) : WaaSDialogBuilder.Factory {

    override fun newBuilder(): WaaSDialogBuilder = WaaSDialogBuilderImpl(
        MaterialAlertDialogBuilder(activity, overrideThemeResId)
    )

}
