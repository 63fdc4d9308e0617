/*
 * Holds five image strings, one for each screen density, each defaulting to empty, and makes them
 * `Parcelable`. `writeToParcel` writes the fields in a fixed order, and `CREATOR` reads them back
 * in that same order to rebuild the object.
 */
package com.belbero.waas.storage

import android.os.Parcel
import android.os.Parcelable

/**
 * Describes an `Image` in several screen densities.
 * @property imageMDPI
 * @property imageHDPI
 * @property imageXHDPI
 * @property imageXXHDPI
 * @property imageXXXHDPI
 */
data class Image(
    val imageMDPI: String = "",
    val imageHDPI: String = "",
    val imageXHDPI: String = "",
    val imageXXHDPI: String = "",
    val imageXXXHDPI: String = "",
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Image> {
        /**
         * Reads positionally, so this order must match `writeToParcel`. A null string in the
         * parcel throws at `!!`.
         */
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageMDPI)
        parcel.writeString(imageHDPI)
        parcel.writeString(imageXHDPI)
        parcel.writeString(imageXXHDPI)
        parcel.writeString(imageXXXHDPI)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
