/*
 * Header row of the consent screen: it sets its layout, the description text, and the fallback
 * text used when no app name is known.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belbero.waas.R

internal class HeaderItemView
constructor(
        parent: ViewGroup
) : HeaderListItemView(
        parent,
        itemId,
        R.string.consent_screen_desc,
        R.string.consent_screen_desc_unknown_app
) {

    companion object {
        @LayoutRes
        val itemId = R.layout.consent_screen_header_item
    }
}
