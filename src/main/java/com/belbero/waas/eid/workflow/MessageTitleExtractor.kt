/*
 * Reads one string value by key from a JSON text.
 */
package com.belbero.waas.eid.workflow

interface MessageTitleExtractor {
    fun extract(json: String, key: String): String
}
