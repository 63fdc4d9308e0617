package com.belbero.waas.utils.bundle

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Default implementation for wrapper class of internal [Bundle].
 *
 * @param bundle Android [Bundle], which cannot be exposed to consumer.
 */
@Parcelize
class BundleWrapperImpl(private val bundle: Bundle = Bundle()) : BundleWrapper {

    /**
     * A null value still stores the key, mapped to null.
     */
    override fun putString(key: String, value: String?) {
        bundle.putString(key, value)
    }

    override fun putParcelable(key: String, value: Parcelable?) {
        bundle.putParcelable(key, value)
    }

    override fun <T : Parcelable> getParcelable(key: String): T? {
        return bundle.getParcelable(key)
    }

    /**
     * Returns null both for a missing key and for a stored null.
     */
    override fun getString(key: String): String? {
        return bundle.getString(key)
    }
}
