/*
 * Wraps a list of AuthentMethodOption so it can travel as a Parcelable extra: it writes a count,
 * then each constant's name, and reads them back in the same order.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.AuthentMethodOption

internal data class AuthentMethodOptions(
    private val options: List<AuthentMethodOption>,
) : Parcelable {

    fun get() = options

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // For [EGK_PIN, EID_PIN] the parcel holds 2, "EGK_PIN", "EID_PIN"; an empty list writes
        // only 0.
        options.apply {
            dest.writeInt(size)
            forEach {
                dest.writeString(it.name)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthentMethodOptions> =
            object : Parcelable.Creator<AuthentMethodOptions> {

                override fun createFromParcel(
                    source: Parcel,
                ): AuthentMethodOptions {
                    val options = mutableListOf<AuthentMethodOption>()
                    with(source) {
                        // Reads exactly the count written first. A null string throws from !!, and
                        // a name with no matching constant makes valueOf throw
                        // IllegalArgumentException.
                        repeat(readInt()) {
                            options.add(AuthentMethodOption.valueOf(readString()!!))
                        }
                    }
                    return AuthentMethodOptions(options)
                }

                override fun newArray(
                    size: Int,
                ): Array<AuthentMethodOptions?> =
                    arrayOfNulls(size)
            }
    }
}
