/*
 * Identification methods as a Parcelable enum, where each constant is written to and read from a
 * Parcel by its name alone.
 */
package com.belbero.waas

import android.os.Parcel
import android.os.Parcelable

enum class IdentMethodOption: Parcelable {
    SMS_TAN,
    EID,
    EID_SIM,
    EXISTING_DATA_EID_SIM,
    ACTIVATION_CODE,
    EGK,
    POS_IDENT,
    POST_IDENT;

    /**
     * Only the argument is checked, never the receiver. It returns true for ACTIVATION_CODE,
     * POS_IDENT and POST_IDENT, and false for every other option and for null.
     */
    fun hasPending(option: IdentMethodOption?): Boolean {
        return when (option) {
            ACTIVATION_CODE,
            POS_IDENT,
            POST_IDENT -> true
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant's name is stored, so renaming a constant makes values parcelled under
        // the old name unreadable.
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentMethodOption> = Creator()
    }

    class Creator : Parcelable.Creator<IdentMethodOption> {
        override fun createFromParcel(`in`: Parcel): IdentMethodOption {
            // valueOf throws IllegalArgumentException for a name matching no constant, and the !!
            // throws if the parcel holds a null string.
            return IdentMethodOption.valueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<IdentMethodOption?> {
            return arrayOfNulls(size)
        }
    }
}
