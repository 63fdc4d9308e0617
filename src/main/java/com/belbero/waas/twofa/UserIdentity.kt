package com.belbero.waas.twofa

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifier for the target user involved in the 2FA flow.
 */
public sealed interface UserIdentity : Parcelable {

    /**
     * Returns the underlying raw identifier value.
     */
    public val value: String

    /**
     * User email identifier.
     */
    @JvmInline
    @Parcelize
    public value class Email(override val value: String) : UserIdentity

    /**
     * Auth id identifier of the user.
     */
    @JvmInline
    @Parcelize
    public value class AuthId(override val value: String) : UserIdentity
}
