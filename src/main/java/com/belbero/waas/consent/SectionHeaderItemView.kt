/*
 * Section header row whose root view is the TextView itself; bind resolves the header's string
 * resource and shows it after applySpan.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import android.widget.TextView

import com.belbero.waas.R
import com.belbero.waas.utils.applySpan

internal class SectionHeaderItemView(
    parent: ViewGroup
) : ListItemView(parent, itemId) {

    /**
     * Throws ClassCastException unless the layout's root view is a TextView.
     */
    private val textView: TextView = itemView as TextView

    companion object {
        val itemId: Int = R.layout.consent_screen_section_header_item
    }

    fun bind(item: ConsentListItem.SectionHeader) {
        val headerText = textView.context.getString(item.textId)
        textView.text = headerText.applySpan()
    }
}
