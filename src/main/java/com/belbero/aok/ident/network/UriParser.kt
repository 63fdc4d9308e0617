/*
 * Parses callback URLs by plain string splitting: getQueries maps the query after the first '?' to
 * names and values, and extractScreen takes the text after "screen=". Nothing is percent-decoded,
 * and a '#' fragment stays on the last value.
 */
package com.belbero.aok.ident.network

/**
 * Example: "cb?code=abc&state=&x=y=z" gives {code=abc, x=y=z}; state is dropped for its blank
 * value, a repeated name keeps its last value, and null or no '?' gives an empty map.
 */
fun getQueries(url: String?) = havingNameAndValue(betweenAmpersands(afterQuestionMark(url)))?.associate { it.first() to it.last() }
    ?: emptyMap()

/**
 * limit 2 keeps any later '?' inside the query string.
 */
private fun afterQuestionMark(url: String?) = url?.split("?", limit = 2)?.takeIf { it.size >= 2 }?.get(1)

private fun betweenAmpersands(url: String?) = url?.split("&")

/**
 * Parts without '=' are dropped; splitting at the first '=' lets values contain '='.
 */
private fun havingNameAndValue(list: List<String>?) = list?.filter { string ->
    string.contains("=")
}?.map { string ->
    string.split("=", limit = 2)
}?.filter { pair ->
    pair.first().isNotBlank().and(pair.last().isNotBlank())
}

/**
 * Example: "x?a=1&screen=home&b=2" gives "home"; the first "screen=" anywhere matches, so a name
 * ending in screen also matches.
 */
fun extractScreen(url: String?): String? = url?.let { extractQueryValue(it, "screen=") }

private fun extractQueryValue(url: String, delimiter: String): String? {
    // If delimiter is absent, substringAfter returns the whole url, which is then cut at its first
    // '&'.
    val afterDelimiter = url.substringAfter(delimiter)
    return afterDelimiter.substringBefore("&")
}
