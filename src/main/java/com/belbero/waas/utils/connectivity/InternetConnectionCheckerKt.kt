/*
 * Factory function that returns the concrete checker typed as the interface.
 */
package com.belbero.waas.utils.connectivity

import android.content.Context

internal fun InternetConnectionChecker(context: Context): InternetConnectionChecker =
    InternetConnectionCheckerImpl(context)
