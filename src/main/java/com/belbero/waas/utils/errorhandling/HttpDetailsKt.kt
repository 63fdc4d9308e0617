/*
 * Parses an error body string into typed models. It returns null instead of throwing when parsing
 * fails.
 */
package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.parsers.parseJson

/** @suppress */
fun String.standardErrorBody(): StandardErrorBody? = runCatching {
	parseJson(StandardErrorBody::class.java, this)
}.getOrNull()

/** @suppress */
fun String.transactionDetails(): TransactionDetails? = runCatching {
	parseJson(TransactionDetails::class.java, this)
}.getOrNull()
