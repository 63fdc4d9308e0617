/*
 * Parcelable key-value store for strings and parcelables, keeping callers independent of Bundle.
 */
package com.belbero.waas.utils

import android.os.Parcelable

interface BundleWrapper : Parcelable {
    fun putString(key: String, value: String?)
    fun putParcelable(key: String, value: Parcelable?)

    fun <T : Parcelable?> getParcelable(key: String): T
    fun getString(key: String): String?
}
