/*
 * Supplies the Retrofit LoggingApi that is used to post log batches.
 */
package com.belbero.waas.logger.service

internal interface ApiFactory {
    val loggingApi: LoggingApi
}
