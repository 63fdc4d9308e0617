package com.belbero.waas.utils.bundle

import android.os.Parcelable

/** Wrapper class for the internal [Bundle]. */
interface BundleWrapper : Parcelable {

    /** Store a [String] value in the mapping of this Bundle. */
    fun putString(key: String, value: String?)

    /** Store a [Parcelable] value in the mapping of this Bundle. */
    fun putParcelable(key: String, value: Parcelable?)

    /** Get [Parcelable] value in the mapping of this Bundle. */
    fun <T : Parcelable> getParcelable(key: String): T?

    /** Get [String] value in the mapping of this Bundle. */
    fun getString(key: String): String?
}
