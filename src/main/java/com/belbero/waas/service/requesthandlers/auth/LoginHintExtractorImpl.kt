/*
 * Reads the login_hint query parameter from the URL, giving null when that key is absent.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.getQueries

internal class LoginHintExtractorImpl : LoginHintExtractor {

    override fun extractLoginHintFrom(url: String): String? {
        return url.getQueries()["login_hint"]
    }

}
