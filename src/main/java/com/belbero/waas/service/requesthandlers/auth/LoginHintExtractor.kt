/*
 * Contract for pulling an optional login hint out of a URL.
 */
package com.belbero.waas.service.requesthandlers.auth

internal interface LoginHintExtractor {

    fun extractLoginHintFrom(url: String): String?

}
