/*
 * Sealed Egk error base; its subtypes are what PreScanEgkErrorHandler.handle accepts.
 */
package com.belbero.waas.egk

sealed class PreScanEgkException : EgkException()
