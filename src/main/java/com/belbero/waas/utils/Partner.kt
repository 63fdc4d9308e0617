/*
 * The default partner is a new object on each access; its check is true only when the stored app
 * name equals one fixed string.
 */
package com.belbero.waas.utils

import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

interface Partner {

    fun isAOK(): Boolean

    companion object {
        val default: Partner
            get() = object : Partner {
                override fun isAOK(): Boolean {
                    return DynamicVisualElementStorage.strings.appNameString == "AOK Ident"
                }
            }
    }
}
