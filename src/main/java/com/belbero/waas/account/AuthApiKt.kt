/*
 * Builds the Moshi adapter factory for AbstractStatusResponse, given the field names status and
 * actions. The subtype table is filled once in apply when the property initializes. Action keys
 * map to Prerequisites subclasses, Status keys map to top-level subtypes, and Default is set as
 * fallbackType. The JvmName keeps the facade class named AuthApiKt instead of the default
 * AuthApiKtKt.
 */
@file:JvmName("AuthApiKt")

package com.belbero.waas.account

internal val AbstractStatusResponseAdapterFactory: PolymorphicResponseJsonAdapterFactory<AbstractStatusResponse> =
    PolymorphicResponseJsonAdapterFactory
        .of<AbstractStatusResponse>(setOf("status", "actions"))
        .apply {
            // Action and Status values are keys in one map. Each key is set once here, and
            // assigning a key again would replace the earlier class.
            adapters[Action.LOGIN_REQUIRED] = AbstractStatusResponse.Prerequisites.LoginRequired::class.java
            adapters[Action.DEVICE_BINDING_RENEWAL_REQUIRED] = AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired::class.java
            adapters[Action.DEVICE_BINDING_RENEWAL_IN_PROGRESS] = AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress::class.java
            adapters[Action.NFA_MISSING] = AbstractStatusResponse.Prerequisites.NfaMissing::class.java
            adapters[Action.USER_REGISTRATION_REQUIRED] = AbstractStatusResponse.Prerequisites.RegistrationRequired::class.java
            adapters[Action.USER_TERMS_CONDITIONS_CONFIRMATION_REQUIRED] = AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired::class.java
            adapters[Action.EMAIL_VERIFICATION_REQUIRED] = AbstractStatusResponse.Prerequisites.EmailVerificationRequired::class.java
            adapters[Action.EGK_AUTHENTICATION_REQUIRED] = AbstractStatusResponse.Prerequisites.EgkAuthRequired::class.java
            adapters[Action.EID_AUTHENTICATION_REQUIRED] = AbstractStatusResponse.Prerequisites.EidAuthRequired::class.java
            adapters[Action.VERIFIED_DOCUMENT_MISSING] = AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing::class.java
            adapters[Action.AUTHENTICATION_METHODS_REQUIRED] = AbstractStatusResponse.Prerequisites.AuthentMethodRequired::class.java
            adapters[Action.USER_MIGRATION_REQUIRED] = AbstractStatusResponse.Prerequisites.UserMigrationRequired::class.java
            // Status keys map to direct subtypes of AbstractStatusResponse rather than to
            // Prerequisites classes.
            adapters[Status.PENDING] = AbstractStatusResponse.Pending::class.java
            adapters[Status.AUTHORIZED] = AbstractStatusResponse.Authorized::class.java
            adapters[Status.SP_AUTHENTICATED] = AbstractStatusResponse.SpAuthenticated::class.java
            adapters[Status.SP_REDIRECT] = AbstractStatusResponse.SpRedirect::class.java
            adapters[Status.CONSENT_REQUIRED] = AbstractStatusResponse.ConsentRequired::class.java
            adapters[Status.GUEST_CONSENT_REQUIRED] = AbstractStatusResponse.GuestConsentRequired::class.java
            // Four more Action entries follow the Status ones. Their order does not matter because
            // no key repeats, and EMAIL_MISSING gets no entry.
            adapters[Action.DOCUMENT_UPGRADE_REQUIRED] = AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired::class.java
            adapters[Action.OTP_AUTHENTICATION_REQUIRED] = AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired::class.java
            adapters[Action.GUEST_LOGIN_REQUIRED] = AbstractStatusResponse.Prerequisites.GuestLoginRequired::class.java
            adapters[Action.NFA_BIOMETRICS_CONSENT_REQUIRED] = AbstractStatusResponse.Prerequisites.BiometricsConsentRequired::class.java
            // Default is the fallbackType, set alongside the 22 explicit entries: 16 Action keys
            // and 6 Status keys.
            fallbackType = AbstractStatusResponse.Default::class.java
        }
