/*
 * Optional consent row: bind shows name and checked state; user toggles reach the listener with
 * the adapter position.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.belbero.waas.R

internal class OptionalConsentListItemView(
    parent: ViewGroup,
    listener: ListItemView.Listener
) : ListItemView(parent, itemId) {

    private val name: TextView = itemView.findViewById(R.id.tv_name)
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    private var item: ConsentListItem.Consent? = null

    companion object {
        val itemId: Int = R.layout.consent_optional_screen_list_item
    }

    init {
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            val item = item
            // Skips changes equal to the bound state, so bind's own isChecked update and unbound
            // rows report nothing.
            if (item != null && item.isConsented != isChecked) {
                listener.onConsentChanged(isChecked, adapterPosition)
            }
        }
    }

    fun bind(item: ConsentListItem.Consent) {
        // Set before isChecked so the listener compares against this item.
        this.item = item
        name.setText(item.nameResId)
        checkBox.isChecked = item.isConsented
    }
}
