/*
 * Returns the client_id query parameter of the URL, or null when the query has no such key.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.getQueries

class ClientIdExtractorImpl : ClientIdExtractor {
    override fun extractClientIdFrom(url: String): String? = url.getQueries()["client_id"]
}
