/*
 * Footer row of the revoking list: only inflates its layout, with no data binding.
 */
package com.belbero.waas.consent

import android.view.ViewGroup

import com.belbero.waas.R

internal class RevokingFooterItemView(parent: ViewGroup) : ListItemView(parent, itemId) {

    companion object {
        val itemId: Int = R.layout.consent_screen_revoking_footer_item
    }
}
