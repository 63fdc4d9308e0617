/*
 * Adds spacing around consent rows by view holder type. Every row gets the same horizontal inset
 * on both sides and a type-specific top gap. Only the header gets a bottom gap, of 12dp. Values
 * are converted with getDp.
 */
package com.belbero.waas.consent

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belbero.waas.utils.getDp

class ConsentItemsDecoration(
    val horizontal: Int = 24.getDp(),
    val headerItem: Int = 24.getDp(),
    val footerItem: Int = 24.getDp(),
    val mandatoryItem: Int = 2.getDp(),
    val sectionHeaderItem: Int = 24.getDp(),
    val revokingFooterItem: Int = 24.getDp()
) : RecyclerView.ItemDecoration() {

    /**
     * One Rect is reused on every call and copied into outRect, so no new Rect is allocated per
     * item.
     */
    private val rect = Rect()

    /**
     * Each item is checked for its type,
     * decoration is set accordingly
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every view holder must implement ListItemView, or the cast throws ClassCastException.
        when (parent.getChildViewHolder(view) as ListItemView) {
            is HeaderListItemView -> rect.set(horizontal, headerItem, horizontal, 12.getDp())
            is FooterItemView -> rect.set(horizontal, footerItem, horizontal, 0.getDp())
            is MandatoryOverviewListItemView -> rect.set(horizontal, mandatoryItem, horizontal, 0.getDp())
            is OptionalConsentListItemView -> rect.set(horizontal, 0.getDp(), horizontal, 0.getDp())
            is RevokingFooterItemView -> rect.set(horizontal, revokingFooterItem, horizontal, 0.getDp())
            is SectionHeaderItemView -> rect.set(horizontal, sectionHeaderItem, horizontal, 0.getDp())
        }

        outRect.set(rect)
    }
}
