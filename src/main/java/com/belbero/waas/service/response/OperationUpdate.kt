/*
 * Describes one progress update for an operation: its kind, its status and an optional text,
 * converted to and from JSON by a generated adapter.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationUpdate(
    val type: Type,
    val status: Status,
    val description: String?
) {

    @JsonClass(generateAdapter = false)
    enum class Status {
        IN_PROGRESS, SUCCEEDED, FAILED
    }

    @JsonClass(generateAdapter = false)
    enum class Type {
        INFO, WARNING
    }

}
