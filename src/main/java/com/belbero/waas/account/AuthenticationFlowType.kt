package com.belbero.waas.account

import com.squareup.moshi.JsonClass

/**
 * Authentication flow type.
 *
 * * [AuthenticationFlowType.LOGIN] - authentication flow as login
 * * [AuthenticationFlowType.REGISTER] - authentication flow as registration
 */
@JsonClass(generateAdapter = false)
enum class AuthenticationFlowType {
    /**
     * Constants are serialized by name, so renaming one changes the value sent and accepted.
     */
    LOGIN,
    REGISTER
}
