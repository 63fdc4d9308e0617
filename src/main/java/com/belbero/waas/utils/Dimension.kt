/*
 * Density-pixel conversions using the system display density.
 */
package com.belbero.waas.utils

import android.content.res.Resources

/**
 * toInt truncates, so 2.dp at density 2.75 gives 5, not 5.5.
 */
internal val Int.dp get() = (this * Resources.getSystem().displayMetrics.density).toInt()
@JvmName("getDpOf")
internal fun Int.getDp(): Int = dp
internal val Float.dp get() = this * Resources.getSystem().displayMetrics.density
