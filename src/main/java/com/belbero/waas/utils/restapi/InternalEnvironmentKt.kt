/*
 * Fallback base URL used when updateBaseUrl receives null.
 */
@file:JvmName("InternalEnvironmentKt")

package com.belbero.waas.utils.restapi

internal const val DEFAULT_BASE_URL = "https://app.wallet-service.example/"
