/*
 * Describes a fluent dialog builder whose setters return the builder for chaining and end in
 * build, which yields a WaaSDialog. Callers get builders through a Factory, which the companion
 * makes from an Activity with or without an override theme. Each newBuilder call starts a dialog
 * from a fresh builder, so settings do not leak between dialogs.
 */
package com.belbero.waas.utils.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes

interface WaaSDialogBuilder {

    fun interface Factory {

        fun newBuilder(): WaaSDialogBuilder

    }

    companion object {

        fun factory(activity: Activity): Factory = WaaSDialogBuilderFactory(activity)

        /**
         * overrideThemeResId is a style resource handed to the underlying Material builder for
         * every dialog this factory creates.
         */
        fun factory(activity: Activity, overrideThemeResId: Int): Factory =
            WaaSDialogBuilderFactoryWithTheme(activity, overrideThemeResId)

    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener): WaaSDialogBuilder

    fun setCancelable(cancelable: Boolean): WaaSDialogBuilder

    fun setMessage(@StringRes message: Int): WaaSDialogBuilder

    fun setMessage(message: CharSequence): WaaSDialogBuilder

    fun setTitle(@StringRes title: Int): WaaSDialogBuilder

    fun setPositiveButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder

    fun setNegativeButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder

    fun setNeutralButton(
        @StringRes title: Int,
        action: DialogInterface.OnClickListener
    ): WaaSDialogBuilder

    fun build(): WaaSDialog

}
