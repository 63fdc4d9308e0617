/*
 * Parcelable form of a basket: an id plus an optional list of scopes, each with its own id, item
 * id and consent flag. Writing puts the basket id first, then a 0 or 1 marker for whether the list
 * is present, then its size and each scope inline. The Parcel constructor reads in exactly that
 * order, so the two must change together.
 */
package com.belbero.waas.consent

import android.os.Parcel
import android.os.Parcelable

data class MobileAuthBasket
internal constructor(
        val basketId: String,
        val grantedItems: List<MobileAuthScope>?
) : Parcelable {

    data class MobileAuthScope(
            val scopeId: String,
            val itemId: String,
            val isConsented: Boolean
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(scopeId)
            parcel.writeString(itemId)
            // The flag travels as an int, 1 for true and 0 for false, and reading treats any
            // nonzero value as true.
            parcel.writeInt(if (isConsented) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MobileAuthScope> {
            override fun createFromParcel(parcel: Parcel): MobileAuthScope {
                return MobileAuthScope(parcel)
            }

            override fun newArray(size: Int): Array<MobileAuthScope?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            if (parcel.readInt() == 0) {
                null
            } else {
                ArrayList<MobileAuthScope>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(MobileAuthScope.CREATOR.createFromParcel(parcel))
                    }
                }
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(basketId)
        // A local copy lets the null check smart-cast the property.
        val items = grantedItems
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MobileAuthBasket> {
        override fun createFromParcel(parcel: Parcel): MobileAuthBasket {
            return MobileAuthBasket(parcel)
        }

        override fun newArray(size: Int): Array<MobileAuthBasket?> {
            return arrayOfNulls(size)
        }
    }

}
