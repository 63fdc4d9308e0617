/*
 * Holds one AUTH message as read from JSON: an optional error text, an optional Result with major
 * and minor codes and texts, and an optional url.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthMessage(
    override val msg: String = TITLE,
    val error: String? = null,
    val result: Result? = null,
    val url: String? = null,
) : EIDMessage {

    @JsonClass(generateAdapter = true)
    data class Result(
        val major: String,
        val minor: String? = null,
        val language: String? = null,
        val description: String? = null,
        val message: String? = null,
        val reason: String? = null
    )

    companion object {
        /**
         * Default for msg; the adapter falls back to it when the JSON lacks a msg key.
         */
        const val TITLE = "AUTH"
    }
}
