package com.belbero.waas.utils.errorhandling

/** @suppress */
data class HttpDetails internal constructor(
	val endpoint: String,
	val method: String,
	val statusCode: Int,
	val body: String?,
	val errorBody: String?,
	val headers: List<Pair<String, String>>?,
)
