/*
 * Header row of the revoking list: supplies its layout and two fixed string resources to
 * HeaderListItemView, adding nothing else.
 */
package com.belbero.waas.consent

import android.view.ViewGroup

import com.belbero.waas.R

internal class RevokingHeaderItemView(parent: ViewGroup) :
    HeaderListItemView(parent, itemId, R.string.consent_revoking_header_desc, R.string.consent_screen_desc_unknown_app) {

    companion object {
        val itemId: Int = R.layout.consent_screen_revoking_header_item
    }
}
