/*
 * Turns the text after a string's first question mark into a map of query names to values.
 */
package com.belbero.waas.utils

/**
 * Example: "p?x=1&y=&z=a=b" gives {x=1, z=a=b}; a repeated name keeps its last value, and null or
 * no '?' gives an empty map.
 */
fun String?.getQueries(): Map<String, String> = afterQuestionMark()
    .betweenAmpersands()
    .havingNameAndValue()
    ?.associate { it[0] to it[1] }
    ?: mapOf()

private fun String?.afterQuestionMark() = this
    ?.split("?", limit = 2)
    ?.takeIf { it.size >= 2 }
    ?.let { it[1] }

private fun String?.betweenAmpersands() = this
    ?.split("&")

private fun List<String>?.havingNameAndValue() = this
    ?.filter { "=" in it }
    ?.map { it.split("=", limit = 2) }
    ?.filter { it[0].isNotBlank() && it[1].isNotBlank() }
