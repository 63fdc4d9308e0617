/*
 * Models the login-status replies a client decodes with Moshi as a closed family of data classes,
 * one class per state a login session can be in. Every variant exposes the session string and a
 * Status, so callers can read both without knowing the concrete type. The nested Prerequisites
 * family adds a list of actions that must be dealt with before the login can go on. Code
 * generation builds one JSON adapter per class. Several @Json names differ from the Kotlin
 * property names, so the wire keys must be kept when renaming properties.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

/**
 * Being sealed, its direct subtypes must sit in this package and module. Adding a variant
 * therefore breaks every exhaustive `when` over the type until that `when` handles the new case.
 */
sealed interface AbstractStatusResponse {
    val loginSession: String
    val status: Status

    /**
     * The minimal shape, with only the session and status fields.
     */
    @JsonClass(generateAdapter = true)
    data class Default(
        @Json(name = "login_session") override val loginSession: String,
        override val status: Status
    ) : AbstractStatusResponse

    @JsonClass(generateAdapter = true)
    data class Authorized(
        @Json(name = "login_session") override val loginSession: String,
        override val status: Status,
        @Json(name = "belbero-access-token") val accessToken: String,
        @Json(name = "belbero-refresh-token") val refreshToken: String,
    ) : AbstractStatusResponse

    @JsonClass(generateAdapter = true)
    data class Pending(
        @Json(name = "login_session") override val loginSession: String,
        override val status: Status,
        val transactionId: String?,
        val interactionHash: String?
    ) : AbstractStatusResponse

    /**
     * The basket is non-null with no default, so a missing or null basket makes the generated
     * adapter throw instead of producing an instance.
     */
    @JsonClass(generateAdapter = true)
    data class ConsentRequired(
        @Json(name = "login_session") override val loginSession: String,
        override val status: Status,
        val basket: BasketDTO
    ) : AbstractStatusResponse

    /**
     * Variants here list status before loginSession, unlike the outer classes. JSON binding
     * matches fields by key, not by position, so this order only matters for Kotlin constructor
     * calls.
     */
    sealed interface Prerequisites : AbstractStatusResponse {
        val actions: List<Action>

        /**
         * Email is required, so a payload without it fails to decode.
         */
        @JsonClass(generateAdapter = true)
        data class EmailVerificationRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val email: String
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class TermsConditionsConfirmationRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            @Json(name = "terms_and_conditions") val termsAndConditions: TermsAndConditionsDTO
        ) : Prerequisites

        /**
         * The options list is required, but pendingAttributeChecks is nullable and may be left
         * out.
         */
        @JsonClass(generateAdapter = true)
        data class VerifiedDocumentMissing(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val options: List<IdentMethodOptionDTO>,
            val pendingAttributeChecks: List<PendingAttributeCheckDTO>?
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class DocumentUpgradeRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val options: List<IdentMethodOptionDTO>
        ) : Prerequisites

        /**
         * Carries no extra data. Only the type separates it from EidAuthRequired, NfaMissing,
         * LoginRequired and DeviceBindingRenewalInProgress.
         */
        @JsonClass(generateAdapter = true)
        data class EgkAuthRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class EidAuthRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String
        ) : Prerequisites

        /**
         * The login hint is optional.
         */
        @JsonClass(generateAdapter = true)
        data class RegistrationRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val loginHint: String?
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class NfaMissing(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class LoginRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class BiometricsConsentRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val options: List<BiometricsConsentOptionDTO>
        ) : Prerequisites

        /**
         * The 2FA flag is read from the key "twofaaasRegistrationEnabled". The three Booleans have
         * no defaults, so each must be present in the JSON.
         */
        @JsonClass(generateAdapter = true)
        data class GuestLoginRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val registrationEnabled: Boolean,
            @Json(name = "twofaaasRegistrationEnabled") val twoFaRegistrationEnabled: Boolean,
            val qrAuthFlow: Boolean,
            val options: List<GuestLoginOptionDTO>
        ) : Prerequisites

        /**
         * Same flags as GuestLoginRequired but without an options list.
         */
        @JsonClass(generateAdapter = true)
        data class OtpAuthenticationRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val registrationEnabled: Boolean,
            @Json(name = "twofaaasRegistrationEnabled") val twoFaRegistrationEnabled: Boolean,
            val qrAuthFlow: Boolean
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class AuthentMethodRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val options: List<AuthentMethodOptionDTO>
        ) : Prerequisites

        @JsonClass(generateAdapter = true)
        data class DeviceBindingRenewalInProgress(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String
        ) : Prerequisites

        /**
         * Both the options and the device binding info are required.
         */
        @JsonClass(generateAdapter = true)
        data class DeviceBindingRenewalRequired(
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "login_session") override val loginSession: String,
            val options: List<IdentMethodOptionDTO>,
            @Json(name = "device_binding_info") val deviceBindingInfo: DeviceBindingInfoDTO
        ) : Prerequisites

        /**
         * The URL is kept as a plain string under the key "userMigrationRequestUrl". It is not
         * parsed or checked here.
         */
        @JsonClass(generateAdapter = true)
        data class UserMigrationRequired(
            @Json(name = "login_session") override val loginSession: String,
            override val status: Status,
            override val actions: List<Action>,
            @Json(name = "userMigrationRequestUrl") val requestUrl: String,
        ) : Prerequisites
    }

    /**
     * Same fields as Default. Which class is produced depends only on the type chosen for
     * decoding.
     */
    @JsonClass(generateAdapter = true)
    data class SpAuthenticated(
        @Json(name = "login_session") override val loginSession: String,
        override val status: Status
    ) : AbstractStatusResponse

    /**
     * The session and isQrAuth have defaults, so their keys may be omitted. Moshi has no built-in
     * adapter for LocalDateTime, so the Moshi instance used must have one registered to decode
     * accountBlockedUntil.
     */
    @JsonClass(generateAdapter = true)
    data class SpRedirect(
        @Json(name = "login_session") override val loginSession: String = "",
        override val status: Status,
        val redirectUri: String,
        @Json(name = "qrAuthFlow") val isQrAuth: Boolean = false,
        val accountBlockedUntil: LocalDateTime?
    ) : AbstractStatusResponse

    /**
     * The claims are a required list of plain strings.
     */
    @JsonClass(generateAdapter = true)
    data class GuestConsentRequired(
        @Json(name = "login_session") override val loginSession: String,

        override val status: Status,

        val claims: List<String>
    ) : AbstractStatusResponse
}
