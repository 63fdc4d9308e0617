/*
 * Decompresses gzip bytes into UTF-8 text. The stream work runs on the IO dispatcher, so callers
 * can suspend instead of blocking.
 */
package com.belbero.waas.egk.operations

import android.util.Base64

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun parseGZipToString(data: ByteArray): String {
    // The use blocks close both streams even when decompression throws.
    return withContext(Dispatchers.IO) {
        val encoded = Base64.encodeToString(data, Base64.DEFAULT)
        ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)).use { decodedDataIs ->
            GZIPInputStream(decodedDataIs).use { decodedIs ->
                decodedIs.readBytes().toString(charset = Charsets.UTF_8)
            }
        }
    }
}
