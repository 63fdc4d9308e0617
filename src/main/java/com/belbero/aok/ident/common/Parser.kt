/*
 * Holds one shared Moshi with LocalDateAdapter registered and parses JSON strings into a given
 * class; asMessage turns any parse failure into a logged error and a null result.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.Moshi
import timber.log.Timber

private val moshi: Moshi =
    Moshi.Builder()
        .add(LocalDateAdapter())
        .build()

internal inline fun <reified T> parseJson(json: String): T? = parseJson(T::class.java, json)

internal fun <T> parseJson(
    type: Class<T>,
    json: String,
): T? = moshi.adapter(type).fromJson(json)

internal fun String.asMessage(): Message? {
    return runCatching {
        parseJson<Message>(this)
    }.onFailure {
        Timber.e("[AOK Ident] Parser: Failed to parse as Message: $this")
        it.printStackTrace()
    }.getOrNull()
}
