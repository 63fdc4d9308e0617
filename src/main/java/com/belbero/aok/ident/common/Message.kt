/*
 * Models a JSON message with operation, trace id and update; success and error default to null.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Message(
    val operation: String,
    val traceId: String,
    val success: Success? = null,
    val error: Error? = null,
    val update: Update,
)
