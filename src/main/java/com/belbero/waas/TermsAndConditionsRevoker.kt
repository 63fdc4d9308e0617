/*
 * Defines a contract for starting a terms-and-conditions revocation flow from a Context. The
 * caller passes in the currently accepted documents and gets the outcome through a listener:
 * either the versions that were revoked or a cancellation. The nested data classes carry these
 * values across Android Parcels. Each one writes its fields in a fixed order that its private
 * Parcel constructor reads back in the same order. The revocation request reuses the document
 * record's own writeToParcel and CREATOR, and adds an int flag to mark whether the optional
 * consent document is present.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

interface TermsAndConditionsRevoker {
    fun launch(context: Context, acceptedTermsAndConditionsToRevoke: AcceptedTermsAndConditionsToRevoke, listener: Listener)
    interface Listener {
        fun onContinueRevocation(revokedTermsAndConditions: RevokedTermsAndConditions)
        fun onCancelRevocation()
    }

    data class RevokedTermsAndConditions(
        val privacyStatementVersion: String,
        val consentDataProcessingVersion: String?,
        val termsOfUseVersion: String
    ) : Parcelable {
        /**
         * Reads in the same order as writeToParcel. The two non-null versions use !!, so a parcel
         * holding null there throws instead of building an object, while the consent version may
         * legitimately come back null.
         */
        private constructor(parcel: Parcel) : this(
            privacyStatementVersion = parcel.readString()!!,
            consentDataProcessingVersion = parcel.readString(),
            termsOfUseVersion = parcel.readString()!!
        )

        /**
         * Field order here is the wire format, so reordering these writes without changing the
         * constructor would swap values on read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(privacyStatementVersion)
            writeString(consentDataProcessingVersion)
            writeString(termsOfUseVersion)
        }

        /**
         * Zero means no special objects such as file descriptors are contained.
         */
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<RevokedTermsAndConditions> {
            override fun createFromParcel(parcel: Parcel) = RevokedTermsAndConditions(parcel)
            override fun newArray(size: Int): Array<RevokedTermsAndConditions?> = arrayOfNulls(size)
        }
    }

    data class AcceptedTermsAndConditionsToRevoke(
        val privacyStatement: AcceptedTermsAndConditionsDocuments,
        val termsOfUse: AcceptedTermsAndConditionsDocuments,
        val consentDataProcessing: AcceptedTermsAndConditionsDocuments?
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
            privacyStatement = AcceptedTermsAndConditionsDocuments.CREATOR.createFromParcel(parcel),
            termsOfUse = AcceptedTermsAndConditionsDocuments.CREATOR.createFromParcel(parcel),
            consentDataProcessing = parcel.run { if (readInt() == 0) null else AcceptedTermsAndConditionsDocuments.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            privacyStatement.writeToParcel(parcel, flags)
            termsOfUse.writeToParcel(parcel, flags)
            // Inside let, writeToParcel returns Unit, which is non-null, so the elvis branch runs
            // only when the consent document itself is null.
            consentDataProcessing?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<AcceptedTermsAndConditionsToRevoke> {
            override fun createFromParcel(parcel: Parcel) = AcceptedTermsAndConditionsToRevoke(parcel)
            override fun newArray(size: Int): Array<AcceptedTermsAndConditionsToRevoke?> = arrayOfNulls(size)
        }
    }

    data class AcceptedTermsAndConditionsDocuments(
        val documentName: String,
        val documentVersion: String,
        val documentUrl: String
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
            documentName = parcel.readString()!!,
            documentVersion = parcel.readString()!!,
            documentUrl = parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(documentName)
            writeString(documentVersion)
            writeString(documentUrl)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<AcceptedTermsAndConditionsDocuments> {
            override fun createFromParcel(parcel: Parcel) = AcceptedTermsAndConditionsDocuments(parcel)
            override fun newArray(size: Int): Array<AcceptedTermsAndConditionsDocuments?> = arrayOfNulls(size)
        }
    }
}
