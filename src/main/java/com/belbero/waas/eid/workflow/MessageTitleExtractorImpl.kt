/*
 * Parses the text with org.json; a missing key or bad JSON throws JSONException.
 */
package com.belbero.waas.eid.workflow

import org.json.JSONObject

internal class MessageTitleExtractorImpl : MessageTitleExtractor {

    override fun extract(json: String, key: String): String {
        return JSONObject(json).getString(key)
    }
}
