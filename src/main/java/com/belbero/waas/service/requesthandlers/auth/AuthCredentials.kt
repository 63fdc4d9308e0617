/*
 * Carries the data of one authentication attempt. Only requestUrl and fenbeVexId are required.
 * userIdentity is computed once at construction and is null when both authId and email are null.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.twofa.UserIdentity

data class AuthCredentials(
	val requestUrl: String,
	val email: String?,
	val kvnr: String? = null,
	val loginSession: String?,
	val fenbeVexId: String,
	val authId: String? = null,
	val isAuthCodeChecked: Boolean = false,
	val accessTokenBiometrics: String? = null
) {
	// The auth id takes precedence over the email address
	val userIdentity: UserIdentity? =
		if (authId != null) UserIdentity.AuthId(authId)
		else email?.let { UserIdentity.Email(it) }
}
