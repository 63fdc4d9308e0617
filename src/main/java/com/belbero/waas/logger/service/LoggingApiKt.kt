/*
 * Relative path of the logging endpoint, resolved against the Retrofit base URL.
 */
package com.belbero.waas.logger.service

internal const val LOGGING_API_ENDPOINT = "dipp/api/v1/mobile/log"
