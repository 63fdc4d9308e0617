package com.belbero.waas.account

import com.squareup.moshi.JsonClass

/**
 * No adapter is generated; Moshi's built-in enum handling maps the constants to JSON by name.
 */
@JsonClass(generateAdapter = false)
enum class Status {
    PENDING,

    PREREQUISITES,

    SP_AUTHENTICATED,

    AUTHORIZED,

    /**
     * Status defines that the user needs consent for the service provider.
     */
    CONSENT_REQUIRED,

    /**
     * Status defines that the user is a guest and needs consent for the service provider.
     */
    GUEST_CONSENT_REQUIRED,

    /**
     * Status defines, that a redirect to the service provider should be performed.
     */
    SP_REDIRECT,

    /**
     * Status defines, that the session is in an error state.
     */
    ERROR,
}
