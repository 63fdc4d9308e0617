/*
 * List row that shows the fixed footer layout of the consent screen; it binds no data and keeps no
 * state.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belbero.waas.R

internal class FooterItemView
    constructor(parent: ViewGroup) : ListItemView(
        parent,
        FooterItemView.itemId
) {

    companion object {
        @LayoutRes
        val itemId = R.layout.consent_screen_accepting_footer_item
    }
}
