/*
 * Shares one Moshi instance, with the default LocalDate adapter registered, behind helpers that
 * parse JSON into a class or serialize an object to JSON. Reified overloads infer the class.
 */
package com.belbero.waas.utils.parsers

import com.squareup.moshi.Moshi

private val moshi = Moshi.Builder()
    .add(DateTimeAdapter.Default)
    .build()


internal inline fun <reified T : Any> parseJson(json: String): T? = parseJson(T::class.java, json)

internal fun <T : Any> parseJson(type: Class<T>, json: String): T? = moshi.adapter(type).fromJson(json)

internal inline fun <reified T : Any> T.toJson(): String = this.toJson(T::class.java)

internal fun <T : Any> T.toJson(type: Class<T>): String = moshi.adapter(type).toJson(this)
