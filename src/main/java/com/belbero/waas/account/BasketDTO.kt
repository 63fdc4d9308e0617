/*
 * Models a basket read from JSON as a chain of nested types: a basket holds data scopes, each
 * scope holds items, and each item holds name/value pairs. The @Json names map wire keys such as
 * dataScopes and dataItems onto the Kotlin property names.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasketDTO(
    @Json(name = "basketId")
    val basketId: String,
    @Json(name = "basketType")
    val basketType: String,
    @Json(name = "sourceDataSubmissionInfo")
    val sourceDataSubmissionInfo: String,
    @Json(name = "dataScopes")
    val scopes: List<ScopeDTO>,
) {

    /**
     * mandatory defaults to false, so a scope object without that key still builds; displayName is
     * the only nullable field.
     */
    @JsonClass(generateAdapter = true)
    data class ScopeDTO(
        @Json(name = "scopeId")
        val scopeId: String,
        @Json(name = "displayName")
        val displayName: String?,
        @Json(name = "mandatory")
        val mandatory: Boolean = false,
        @Json(name = "dataItems")
        val items: List<ItemDTO>,
    ) {

        @JsonClass(generateAdapter = true)
        data class ItemDTO(
            @Json(name = "itemId")
            val itemId: String,
            @Json(name = "data")
            val data: List<DetailDTO>,
        ) {

            @JsonClass(generateAdapter = true)
            data class DetailDTO(
                @Json(name = "name")
                val name: String,
                @Json(name = "value")
                val value: String,
            )
        }
    }
}
