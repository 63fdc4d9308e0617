/*
 * Abstracts reading text assets and checking they exist, by directory and name.
 */
package com.belbero.waas.twofa.fenbevex

internal interface AssetsManager {
    fun getAsset(directory: String, fileName: String): String
    fun isAssetExist(directory: String, fileName: String): Boolean
}
