/*
 * Models the states a login session can be in as a closed, sealed hierarchy, and every state
 * carries the loginSession string, so callers can pass it on whichever state they receive. The
 * nested Prerequisites interface groups many of these states so a `when` can match them as one
 * group or one by one. AuthRequired nests two more states that hold only the session. The
 * remaining states sit directly under AccountStatus and carry tokens, ids, a redirect URL, a
 * consent Basket or a raw response. Only Basket and its nested types are Parcelable, so they can
 * be written into a Bundle or Intent; the other states stay plain data classes.
 */
package com.belbero.waas.account

import android.os.Parcelable

import com.belbero.waas.AccountSelector
import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.PendingAttributeCheck
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.service.requesthandlers.auth.BiometricsConsentOption

import kotlinx.parcelize.Parcelize

import java.time.LocalDateTime

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch, and
 * adding a subtype breaks compilation at every such `when` until the new case is handled.
 */
internal sealed interface AccountStatus {

    /**
     * Declared once here, so a handler can read the session from any state without first matching
     * its subtype.
     */
    val loginSession: String

    sealed interface Prerequisites : AccountStatus {
        /**
         * With only loginSession supplied, this gives a plain LOGIN flow with no previous
         * authentication error.
         */
        data class LoginRequired(
            override val loginSession: String,
            val flowType: AuthenticationFlowType = AuthenticationFlowType.LOGIN,
            val previousAuthenticationError: AccountSelector.AuthenticationError? = null,
        ) : Prerequisites

        data class GuestLoginRequired(
            override val loginSession: String,
            val qrAuthFlow: Boolean,
            val options: List<GuestLoginOption>,
        ) : Prerequisites

        data class RegistrationRequired(
            override val loginSession: String,
            val loginHint: String?,
        ) : Prerequisites

        data class EmailVerificationRequired(
            override val loginSession: String,
            val email: String,
        ) : Prerequisites

        data class AuthentMethodRequired(
            override val loginSession: String,
            val options: List<AuthentMethodOption>,
        ) : Prerequisites

        data class OtpAuthenticationRequired(
            override val loginSession: String,
            val qrAuthFlow: Boolean,
        ) : Prerequisites

        data class DeviceBindingRenewalRequired(
            override val loginSession: String,
            val options: List<IdentMethodOption>,
            val eCareLink: String,
            val ePrescriptionLink: String,
        ) : Prerequisites

        data class DeviceBindingRenewalInProgress(
            override val loginSession: String,
        ) : Prerequisites

        data class BiometricsConsentRequired(
            override val loginSession: String,
            val options: List<BiometricsConsentOption>,
        ) : Prerequisites

        /**
         * This extra level lets a `when` catch both of its states in one branch, or tell them
         * apart.
         */
        sealed interface AuthRequired : Prerequisites {
            data class EgkAuthRequired(override val loginSession: String) : AuthRequired

            data class EidAuthRequired(override val loginSession: String) : AuthRequired
        }

        data class UserMigrationRequired(
            override val loginSession: String,
            val requestUrl: String,
        ) : Prerequisites

        data class TermsConditionsConfirmationRequired(
            override val loginSession: String,
            val termsAndConditions: TermsAndConditionsSelector.TermsAndConditions,
        ) : Prerequisites

        data class DocumentUpgradeRequired(
            override val loginSession: String,
            val options: List<IdentMethodOption>,
        ) : Prerequisites

        data class VerifiedDocumentRequired(
            override val loginSession: String,
            val options: List<IdentMethodOption>,
            val pendingOptions: List<PendingAttributeCheck>,
        ) : Prerequisites

        data class NFARequired(override val loginSession: String) : Prerequisites
    }

    /**
     * Equality and hashCode, generated for the data class, compare the session and both tokens.
     */
    data class Authorized(
        override val loginSession: String,
        val accessToken: String,
        val refreshToken: String,
    ) : AccountStatus

    /**
     * Either id may be null, so readers must check each one separately.
     */
    data class Pending(
        override val loginSession: String,
        val transactionId: String?,
        val interactionHash: String?,
    ) : AccountStatus

    data class GuestConsentRequired(override val loginSession: String, val claims: List<String>) : AccountStatus

    data class ConsentRequired(override val loginSession: String, val basket: Basket) : AccountStatus

    /**
     * loginSession is the second parameter here, not the first as in the other states, so
     * positional constructor calls must follow this order; accountBlockedUntil stays null unless
     * it is set.
     */
    data class SpRedirect(
        val redirectUrl: String,
        override val loginSession: String,
        val isQrAuth: Boolean,
        val accountBlockedUntil: LocalDateTime? = null
    ) : AccountStatus

    data class SpAuthenticated(override val loginSession: String): AccountStatus

    /**
     * Holds the response that was not mapped to any other state.
     */
    data class Unhandled(override val loginSession: String, val response: AbstractStatusResponse) : AccountStatus

    @Parcelize
    data class Basket(
        val basketId: String,
        val sourceDataSubmissionInfo: String,
        val basketType: String,
        val scopes: List<Scope>,
    ) : Parcelable {
        /**
         * mandatory is false unless it is given, and displayName may be null.
         */
        @Parcelize
        data class Scope(
            val scopeId: String,
            val displayName: String?,
            val mandatory: Boolean = false,
            val items: List<Item>,
        ) : Parcelable {
            @Parcelize
            data class Item(
                val itemId: String,
                val data: List<Detail>,
            ) : Parcelable {
                /**
                 * One name and value pair, and an Item holds an ordered list of them.
                 */
                @Parcelize
                data class Detail(
                    val name: String,
                    val value: String,
                ) : Parcelable
            }
        }
    }
}
