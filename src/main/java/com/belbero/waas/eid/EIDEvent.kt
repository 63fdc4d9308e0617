/*
 * Messenger payloads for the eID flow, wrapping either an EIDResponse or a LogEvent. Each variant
 * parcels by writing its single wrapped Parcelable and reads it back with its own class loader.
 */
package com.belbero.waas.eid

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.utils.messenger.MessageObject

internal sealed interface EIDEvent : MessageObject {

    data class Response(val value: EIDResponse) : EIDEvent {

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
         * lookup requires.
         */
        companion object CREATOR : Parcelable.Creator<Response> {
            /**
             * The !! throws if the parcel holds null, which writeToParcel does not write because
             * value is non-null.
             */
            override fun createFromParcel(parcel: Parcel) = Response(parcel.readParcelable(Response::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<Response?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(value, flags)
        }
    }

    data class Event(val value: LogEvent) : EIDEvent {

        companion object CREATOR : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel) = Event(parcel.readParcelable(Event::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(value, flags)
        }
    }
}
