/*
 * Drives a RecyclerView from the consentItems list. Each item's id doubles as its view type:
 * onCreateViewHolder uses that type to pick a factory from the SparseArray, and onBindViewHolder
 * casts the holder back to the matching concrete view by item kind. The list should be filled
 * before the RecyclerView asks for counts, since positions index straight into it.
 */
package com.belbero.waas.consent

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ConsentListAdapter(private val listener: ListItemView.Listener) : RecyclerView.Adapter<ListItemView>() {
    /**
     * Positions handed in by RecyclerView index this list directly; assigning a new list does not
     * by itself notify the RecyclerView.
     */
    var consentItems : List<ConsentListItem> = emptyList()

    // Maps each view type id to the factory creating its view holder
    private val viewsFactory = SparseArray<(ViewGroup) -> ListItemView>().apply {
        put(MandatoryOverviewListItemView.itemId) { MandatoryOverviewListItemView(it) }
        put(OptionalConsentListItemView.itemId) { OptionalConsentListItemView(it, listener) }
        put(HeaderItemView.itemId) { HeaderItemView(it) }
        put(FooterItemView.itemId) { FooterItemView(it) }
        put(RevokingHeaderItemView.itemId) { RevokingHeaderItemView(it) }
        put(RevokingFooterItemView.itemId) { RevokingFooterItemView(it) }
        put(SectionHeaderItemView.itemId) { SectionHeaderItemView(it) }
    }

    /**
     * Consent rows report different ids depending on their mandatory flag, so both flavours of the
     * same class get separate holder types.
     */
    override fun getItemViewType(position: Int): Int {
        return consentItems[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemView {
        // An id with no registered factory makes get return null, so invoking it here throws.
        return viewsFactory.get(viewType)(parent)
    }

    override fun getItemCount(): Int {
        return consentItems.size
    }

    override fun onBindViewHolder(holder: ListItemView, position: Int) {
        val item = consentItems[position]

        when (item) {
            is ConsentListItem.Consent -> {
                // This branch mirrors the choice Consent.id made, so the cast matches the holder
                // built in onCreateViewHolder for that view type.
                if (item.mandatory)
                    (holder as MandatoryOverviewListItemView).bind(item)
                else
                    (holder as OptionalConsentListItemView).bind(item)

            }
            is ConsentListItem.AcceptingHeader -> {
                (holder as HeaderItemView).bind(item)
            }
            is ConsentListItem.AcceptingFooter -> {
            }
            is ConsentListItem.RevokingHeader -> {
                (holder as RevokingHeaderItemView).bind(item)
            }
            is ConsentListItem.RevokingFooter -> {
            }
            is ConsentListItem.SectionHeader -> {
                (holder as SectionHeaderItemView).bind(item)
            }
            is ConsentListItem.ItemWithAppName -> {
                Exception("Unsupported item type: $item")
            }
        }
    }
}
