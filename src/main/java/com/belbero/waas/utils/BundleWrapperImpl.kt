/*
 * Implements BundleWrapper by passing each call to a wrapped Bundle. Parceling writes that whole
 * bundle, and CREATOR reads it back with this class's class loader so the stored parcelables can
 * be rebuilt.
 */
package com.belbero.waas.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal class BundleWrapperImpl(private val bundle: Bundle = Bundle()) : BundleWrapper {

    override fun putString(key: String, value: String?) {
        bundle.putString(key, value)
    }

    override fun putParcelable(key: String, value: Parcelable?) {
        bundle.putParcelable(key, value)
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <T : Parcelable?> getParcelable(key: String): T {
        // The cast is unchecked, so asking for the wrong T fails only where the value is used.
        return bundle.getParcelable<Parcelable>(key) as T
    }

    override fun getString(key: String): String? {
        return bundle.getString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<BundleWrapperImpl> {
        override fun createFromParcel(parcel: Parcel) =
            BundleWrapperImpl(parcel.readBundle(BundleWrapperImpl::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<BundleWrapperImpl?> = arrayOfNulls(size)
    }
}
