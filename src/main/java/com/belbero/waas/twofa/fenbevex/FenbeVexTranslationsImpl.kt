/*
 * Chooses a translation language by checking the assets for the system language's file, and loads
 * translation JSON through AssetsManager.
 */
package com.belbero.waas.twofa.fenbevex

import com.belbero.waas.utils.device.SystemLanguage

internal class FenbeVexTranslationsImpl(
    private val assetsManager: AssetsManager,
    private val systemLanguage: SystemLanguage
) : FenbeVexTranslations {
    companion object {
        const val TRANSLATION_FILE_NAME = "so_lang_%s.json"
        const val ASSET_TRANSLATION_FOLDER = ""
        const val DEFAULT_LANGUAGE = "en"
    }

    /**
     * Falls back to DEFAULT_LANGUAGE when the file is missing: for system "de" it looks for
     * so_lang_de.json and returns "en" if that file is absent.
     */
    override fun getLanguage(): String {
        val language = systemLanguage.get()
        val fileName = getFileName(language)
        return if (!assetsManager.isAssetExist(ASSET_TRANSLATION_FOLDER, fileName)) {
            DEFAULT_LANGUAGE
        } else {
            language
        }
    }

    override fun getFileName(language: String): String {
        // Inserts the language code into the %s slot.
        return TRANSLATION_FILE_NAME.format(language)
    }

    override fun getJson(fileName: String): String {
        return assetsManager.getAsset(ASSET_TRANSLATION_FOLDER, fileName)
    }
}
