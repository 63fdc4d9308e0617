package com.belbero.waas.utils

/**
 * interface to provide tokens.
 */
interface TokenProvider {
    /**
     * function to provide new access token
     *
     * @return [String]
     */
    suspend fun getAccessToken(): String?

    /**
     * function to provide the refresh token.
     *
     * @return [String]
     */
    suspend fun getRefreshToken(): String?

    /**
     * function provide a reusable nfa token
     *
     * @return [String]
     */
    suspend fun getReusableNfaToken(): String?
}
