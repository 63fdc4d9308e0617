/*
 * Holds an error's type, class, title, message and code, all non-null strings.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(
    val type: String, val errorClass: String,
    val title: String,
    val message: String,
    val errorCode: String,
)
