/*
 * Feeds the option list to the RecyclerView. Each option's enum ordinal serves as its view type,
 * so strong options get a filled item view and all others get an outlined one.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belbero.waas.AuthentMethodOption

internal class AuthentMethodsListAdapter(private val listener: AuthentMethodListItemView.Listener) : RecyclerView.Adapter<AuthentMethodListItem>() {

    private val options = mutableListOf<AuthentMethodOption>()

    /**
     * Clears first, so a repeated call keeps no old items. The notification covers only the newly
     * inserted range.
     */
    fun setOptions(options: List<AuthentMethodOption>) {
        this.options.clear()
        this.options.addAll(options)
        notifyItemRangeInserted(0, options.size)
    }

    override fun getItemViewType(position: Int): Int {
        return options[position].ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthentMethodListItem {
        // viewType is the ordinal from getItemViewType, so indexing values() recovers the option.
        val view = if (AuthentMethodOption.values()[viewType].isStrongAuthOption()) {
            AuthentMethodListItemView.filled(parent, listener)
        } else {
            AuthentMethodListItemView.outlined(parent, listener)
        }
        return AuthentMethodListItem(view)
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: AuthentMethodListItem, position: Int) {
        holder.view.bind(options[position])
    }
}

/**
 * Only these two variants count as strong.
 */
private fun AuthentMethodOption.isStrongAuthOption(): Boolean = this ==
    AuthentMethodOption.STRONG_OTL_NO_BIO ||
    this == AuthentMethodOption.STRONG_OTL
