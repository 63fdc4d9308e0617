/*
 * Creates a launcher for the given context, returned as the interface type.
 */
package com.belbero.waas.inprogress

import android.content.Context

internal fun InProgressActivityLauncher(context: Context): InProgressActivityLauncher =
    InProgressActivityLauncherImpl(context)
