package com.belbero.waas.twofa.fenbevex

/**
 * Picks a language and loads the matching translation JSON.
 */
internal interface FenbeVexTranslations {
    fun getJson(fileName: String): String
    fun getLanguage(): String
    fun getFileName(language: String): String
}
