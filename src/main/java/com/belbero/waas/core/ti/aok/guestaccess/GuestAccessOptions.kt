/*
 * Wraps a list of GuestLoginOption so it can travel as a Parcelable intent extra. The writer puts
 * a count first and then each option's enum name. The creator reads the count and rebuilds each
 * entry with valueOf, so the write and read order must stay matched.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.GuestLoginOption

/**
 * Intent of [GuestAccessSelectorActivity] requires the guest access options to be parcelable
 */
internal data class GuestAccessOptions(private val options: List<GuestLoginOption>) : Parcelable {
    fun get(): List<GuestLoginOption> = options

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so that the reader knows how many strings follow, including zero
        // for an empty list.
        dest.writeInt(options.size)
        options.forEach {
            dest.writeString(it.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuestAccessOptions> = object : Parcelable.Creator<GuestAccessOptions> {
            override fun createFromParcel(parcel: Parcel): GuestAccessOptions {
                val size = parcel.readInt()
                return GuestAccessOptions(
                    ArrayList<GuestLoginOption>(size).apply {
                        repeat(size) {
                            // valueOf throws for a name the reading side does not know, and a null
                            // string fails the non-null assertion.
                            add(GuestLoginOption.valueOf(parcel.readString()!!))
                        }
                    },
                )
            }

            override fun newArray(size: Int): Array<GuestAccessOptions?> = arrayOfNulls(size)
        }
    }
}
