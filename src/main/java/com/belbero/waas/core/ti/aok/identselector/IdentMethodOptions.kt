/*
 * Wraps a list of options so the whole list travels as one Parcelable, for example as a single
 * intent extra. writeToParcel and CREATOR must agree on the layout: a count, then that many
 * parcelable elements.
 */
package com.belbero.waas.core.ti.aok.identselector

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.IdentMethodOption

internal data class IdentMethodOptions(private val options: List<IdentMethodOption>) : Parcelable {

  fun get(): List<IdentMethodOption> = options

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(options.size)
    options.forEach { dest.writeParcelable(it, flags) }
  }

  /**
   * Reads the count first, then exactly that many elements with this class's loader, so order is
   * kept; an empty list round-trips as a zero count.
   */
  companion object CREATOR : Parcelable.Creator<IdentMethodOptions> {
    override fun createFromParcel(parcel: Parcel): IdentMethodOptions {
      val size = parcel.readInt()
      val options =
        (0..<size).map {
          @Suppress("DEPRECATION")
          parcel.readParcelable(IdentMethodOptions::class.java.classLoader)
            as IdentMethodOption
        }
      return IdentMethodOptions(options)
    }

    override fun newArray(size: Int): Array<IdentMethodOptions?> {
      return arrayOfNulls(size)
    }
  }
}
