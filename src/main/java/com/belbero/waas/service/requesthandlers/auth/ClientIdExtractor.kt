/*
 * Contract for reading a client identifier from a URL, or null if it has none.
 */
package com.belbero.waas.service.requesthandlers.auth

interface ClientIdExtractor {
    fun extractClientIdFrom(url: String): String?
}
