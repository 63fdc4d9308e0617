package com.belbero.waas.ui.compose

/**
 * Holds the theme resources BelberoTheme draws with. The host calls init before its first
 * setContent; until then the Belbero set is used.
 */
object ComponentsInitializer {

    var themeResources: ThemeResources = ThemeResources()
        private set

    fun init(themeResources: ThemeResources) {
        this.themeResources = themeResources
    }
}
