/*
 * Supplies a language code; Default always reports German rather than reading the device locale.
 */
package com.belbero.waas.utils.device

import java.util.Locale

interface SystemLanguage {

    fun get(): String

    object Default : SystemLanguage {
        override fun get(): String = Locale.GERMAN.language
    }

}
