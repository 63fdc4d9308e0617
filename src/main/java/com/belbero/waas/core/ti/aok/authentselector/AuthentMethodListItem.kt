/*
 * Adapts an AuthentMethodListItemView to RecyclerView by holding it and passing its inflated root
 * to the base holder.
 */
package com.belbero.waas.core.ti.aok.authentselector

import androidx.recyclerview.widget.RecyclerView

internal class AuthentMethodListItem(
    val view: AuthentMethodListItemView,
) : RecyclerView.ViewHolder(view.itemView)
