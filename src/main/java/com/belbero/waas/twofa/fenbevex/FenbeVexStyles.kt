/*
 * Supplies the style asset's file name and its JSON text.
 */
package com.belbero.waas.twofa.fenbevex

internal interface FenbeVexStyles {
    fun getJson(fileName: String): String
    fun getFileName(): String
}
