/*
 * Row that shows a description text, while subclasses choose the layout and the two string
 * resources.
 */
package com.belbero.waas.consent

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.UiThread
import com.belbero.waas.R
import com.belbero.waas.utils.applySpan

@UiThread
internal open class HeaderListItemView(
        parent: ViewGroup,
        itemId: Int,
        val description: Int,
        val descriptionFallback: Int
) : ListItemView(
        parent,
        itemId
) {

    private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)

    fun bind(item: ConsentListItem.ItemWithAppName) {
        val context = itemView.context
        val appName: String? = item.appName
        // When an app name is present, the description resource is formatted with that name as its
        // argument. A null name picks the fallback string instead.
        val text = appName?.let {
            context.getString(description, it)
        } ?: context.getString(descriptionFallback)
        tvDescription.text = text.applySpan()
    }
}
