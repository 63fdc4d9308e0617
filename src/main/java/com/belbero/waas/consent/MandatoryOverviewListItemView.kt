/*
 * Row that lists one mandatory consent by name; bind keeps the item and shows the text from its
 * name resource.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.belbero.waas.R

internal class MandatoryOverviewListItemView
    constructor(parent: ViewGroup) : ListItemView(
        parent,
        MandatoryOverviewListItemView.itemId
) {

    companion object {
        @LayoutRes
        val itemId = R.layout.consent_mandatory_screen_list_item
    }

    private val name: TextView = itemView.findViewById(R.id.tv_name)

    private var item: ConsentListItem.Consent? = null

    fun bind(item: ConsentListItem.Consent) {
        this.item = item
        // nameResId is a string resource id, so setText resolves it to text rather than showing
        // the number.
        name.setText(item.nameResId)
    }
}
