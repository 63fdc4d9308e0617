/*
 * Reads Android app assets through the context's AssetManager, building each asset path from a
 * directory and a file name.
 */
package com.belbero.waas.twofa.fenbevex

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

internal class AssetsManagerImpl(private val context: Context) : AssetsManager {
    /**
     * A null asset manager or a null directory listing counts as not existing.
     */
    override fun isAssetExist(directory: String, fileName: String): Boolean {
        return context.assets?.list(directory)?.contains(fileName).orFalse()
    }

    override fun getAsset(directory: String, fileName: String): String {
        // Throws if assets are unavailable or the file is missing; use closes the stream even when
        // reading fails.
        val inputStream = requireNotNull(context.assets).open(getFilePath(directory, fileName))

        return inputStream.use { is_ ->
            val streamReader = InputStreamReader(is_, Charsets.UTF_8)
            val bufferedReader = BufferedReader(streamReader, DEFAULT_BUFFER_SIZE)

            bufferedReader.readText()
        }
    }

    private fun getFilePath(directory: String, fileName: String): String {
        return if (directory.isEmpty()) fileName else "$directory/$fileName"
    }
}
