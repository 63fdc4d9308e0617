/*
 * Declares a contract for showing a terms-and-conditions screen: the caller passes a
 * TermsAndConditions bundle of documents and a listener, and receives the accepted versions
 * through onContinue. Each data class implements Parcelable by hand. Its writeToParcel writes
 * fields in a fixed order, and its Parcel constructor reads them back in that same order, so the
 * two must change together. TermsAndConditions nests two or three TermsAndConditionsDocuments in
 * one parcel, with an int flag marking whether the optional consent document follows.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

interface TermsAndConditionsSelector {
    fun openTermsConditionsScreen(
        context: Context,
        email: String?,
        termsAndConditions: TermsAndConditions,
        termsAndConditionsListener: TermsAndConditionsListener,
    )

    interface TermsAndConditionsListener {
        fun onContinue(acceptedTermsAndConditions: AcceptedTermsAndConditions)
    }

    data class AcceptedTermsAndConditions(
        val privacyStatementVersion: String,
        val consentDataProcessingVersion: String?,
        val termsOfUseVersion: String,
    ) : Parcelable {
        /**
         * Reads fields in the order writeToParcel writes them. The !! on the first and third makes
         * a null read for a required version throw NullPointerException, while the consent version
         * may come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(privacyStatementVersion)
            parcel.writeString(consentDataProcessingVersion)
            parcel.writeString(termsOfUseVersion)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AcceptedTermsAndConditions> {
                override fun createFromParcel(parcel: Parcel): AcceptedTermsAndConditions {
                    return AcceptedTermsAndConditions(parcel)
                }

                override fun newArray(size: Int): Array<AcceptedTermsAndConditions?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class TermsAndConditionsDocuments(
        val documentName: String,
        val documentVersion: String,
        val documentUrl: String,
    ) : Parcelable {
        /**
         * All three fields are required, so any null string read from the parcel fails here with
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(documentName)
            parcel.writeString(documentVersion)
            parcel.writeString(documentUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TermsAndConditionsDocuments> {
                override fun createFromParcel(parcel: Parcel): TermsAndConditionsDocuments {
                    return TermsAndConditionsDocuments(parcel)
                }

                override fun newArray(size: Int): Array<TermsAndConditionsDocuments?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class TermsAndConditions(
        val privacyStatement: TermsAndConditionsDocuments,
        val termsOfUse: TermsAndConditionsDocuments,
        val consentDataProcessing: TermsAndConditionsDocuments?,
    ) : Parcelable {
        /**
         * Calls the nested creator directly rather than readParcelable, so no class name is stored
         * and the child documents are read inline in the written order.
         */
        constructor(parcel: Parcel) : this(
            TermsAndConditionsDocuments.CREATOR.createFromParcel(parcel),
            TermsAndConditionsDocuments.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) {
                null
            } else {
                TermsAndConditionsDocuments.CREATOR.createFromParcel(parcel)
            },
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            privacyStatement.writeToParcel(parcel, flags)
            termsOfUse.writeToParcel(parcel, flags)
            // The flag must come before the optional document so the reader knows whether to read
            // further; writing it after the document would misalign the constructor's reads.
            if (consentDataProcessing == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                consentDataProcessing.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TermsAndConditions> {
                override fun createFromParcel(parcel: Parcel): TermsAndConditions {
                    return TermsAndConditions(parcel)
                }

                override fun newArray(size: Int): Array<TermsAndConditions?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
