/*
 * Lists the states an attribute can be in. The enum is Parcelable and writes only its constant
 * name.
 */
package com.belbero.waas

import android.os.Parcel
import android.os.Parcelable

enum class AttributeStatus : Parcelable {
    SUCCESS,
    IN_PROGRESS,
    FAILURE,
    PENDING,
    ERROR;

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttributeStatus> = object : Parcelable.Creator<AttributeStatus> {
            // valueOf makes an unknown name throw. The !! makes a null string throw instead of
            // giving a default.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AttributeStatus>(size)
        }
    }
}
