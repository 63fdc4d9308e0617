/*
 * Supplies a default Partner whose isAOK check compares the dynamically stored app name string
 * against one fixed value.
 */
package com.belbero.waas.config

import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

interface Partner {
    fun isAOK(): Boolean

    companion object {
        val default: Partner
            get() = object : Partner {
                override fun isAOK(): Boolean = DynamicVisualElementStorage.strings.appNameString == "AOK Ident" }
    }
}
