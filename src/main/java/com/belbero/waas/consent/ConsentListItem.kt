/*
 * Sealed set of rows shown in the consent list. Each row's id is the itemId of the view class that
 * renders it, which the adapter uses as the view type. Headers that carry an optional app name
 * extend ItemWithAppName.
 */
package com.belbero.waas.consent

sealed interface ConsentListItem {
    val id: Int
    abstract class ItemWithAppName(open val appName: String?) : ConsentListItem

    data class SectionHeader(val textId: Int) : ConsentListItem {
        override val id: Int = SectionHeaderItemView.itemId
    }

    data class Consent(
        val nameResId: Int,
        val value: String?,
        val isConsented: Boolean,
        val scopeId: String,
        val itemId: String,
        val basketId: String,
        val mandatory: Boolean
    ) : ConsentListItem {
        /**
         * Computed once at construction; for example, mandatory = true yields
         * MandatoryOverviewListItemView.itemId, and false yields
         * OptionalConsentListItemView.itemId.
         */
        override val id: Int =
            if (mandatory) MandatoryOverviewListItemView.itemId
                    else OptionalConsentListItemView.itemId
    }

    data class AcceptingHeader(override val appName: String?) : ItemWithAppName(appName) {
        override val id: Int
            get() = HeaderItemView.itemId
    }

    class AcceptingFooter : ConsentListItem {
        override val id: Int = FooterItemView.itemId
    }

    data class RevokingHeader(override val appName: String?) : ItemWithAppName(appName) {
        override val id: Int
            get() = RevokingHeaderItemView.itemId
    }

    class RevokingFooter : ConsentListItem {
        override val id: Int = RevokingFooterItemView.itemId
    }
}
