/*
 * Serves the fixed style file name and loads style JSON from the style asset folder through
 * AssetsManager.
 */
package com.belbero.waas.twofa.fenbevex

internal class FenbeVexStylesImpl(private val assetsManager: AssetsManager) : FenbeVexStyles {
    companion object {
        const val ASSET_STYLE_FOLDER = ""
        const val STYLE_FILE_NAME = "so_style.json"
    }

    override fun getFileName(): String {
        return STYLE_FILE_NAME
    }

    override fun getJson(fileName: String): String {
        return assetsManager.getAsset(ASSET_STYLE_FOLDER, fileName)
    }
}
