/*
 * Connects a View-based host to the Compose selector screen. It inflates a root layout, fills it
 * with Compose content that turns each IdentMethodOption into a card whose icon, title and
 * description come from resources, and reports user actions through a Listener. When a card is
 * clicked, its header text is matched against the same title strings used to build it, which gives
 * back the option. The title strings must therefore stay different from one another and must agree
 * with getTitle.
 */
package com.belbero.waas.core.ti.aok.identselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.ui.compose.components.utility.Icon
import com.belbero.waas.ui.compose.model.ListItemState

internal class IdentMethodSelectorView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    val listener: Listener,
) {

    /**
     * Inflated with attachToRoot false, so the host must add rootView to a parent itself; its
     * context is also used to resolve every string below.
     */
    val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)

    /**
     * Each call replaces the Compose content, so calling it again with new options redraws the
     * list.
     */
    fun showOptions(options: IdentMethodOptions) {
        rootView.setAOKComposeContent {
            // Runs inside the content lambda, so the strings are resolved when the content is
            // composed.
            val identMethodItems = options.get().map { identMethod -> identMethod.toListItemState() }
            IdentMethodSelectorScreen(
                identMethods = identMethodItems,
                onItemClicked = {
                    listener.onItemClicked(it.toIdentMethodOption())
                },
                onBackClicked = listener::onBackClicked
            )
        }
    }

    // Maps a clicked item back to its option by comparing the displayed title
    private fun ListItemState.toIdentMethodOption(): IdentMethodOption = rootView.context.let { context ->
        when (header) {
            // Branches are checked top to bottom. If two titles were the same text, the earlier
            // option would win; for example, if the eid and eid_sim titles matched, an EID_SIM
            // card would come back as EID.
            context.getString(R.string.ident_method_sms_tan_title) -> IdentMethodOption.SMS_TAN
            context.getString(R.string.ident_method_eid_title) -> IdentMethodOption.EID
            context.getString(R.string.ident_method_eid_sim_title) -> IdentMethodOption.EID_SIM
            context.getString(R.string.ident_method_existing_title) -> IdentMethodOption.EXISTING_DATA_EID_SIM
            context.getString(R.string.ident_method_activation_code_title) -> IdentMethodOption.ACTIVATION_CODE
            context.getString(R.string.ident_method_egk_title) -> IdentMethodOption.EGK
            context.getString(R.string.ident_method_pos_ident_title) -> IdentMethodOption.POS_IDENT
            context.getString(R.string.ident_method_by_post_title) -> IdentMethodOption.POST_IDENT
            else -> throw IllegalArgumentException("Invalid list item")
        }
    }

    /**
     * The card's header is the only field that toIdentMethodOption reads, so it is what ties a
     * clicked card back to its option.
     */
    private fun IdentMethodOption.toListItemState() = ListItemState.Default(
        leadingIcon = Icon.Resource(getIcon()),
        header = rootView.context.getString(getTitle()),
        description = rootView.context.getString(getDescription()),
    )

    /**
     * Icons are shared: EID and EID_SIM both use ic_eid, and three options use ic_placeholder.
     * This is why the icon cannot tell items apart.
     */
    private fun IdentMethodOption.getIcon() = when (this) {
        IdentMethodOption.SMS_TAN -> R.drawable.ic_placeholder
        IdentMethodOption.EID -> R.drawable.ic_eid
        IdentMethodOption.EID_SIM -> R.drawable.ic_eid
        IdentMethodOption.EXISTING_DATA_EID_SIM -> R.drawable.ic_eid_logo
        IdentMethodOption.ACTIVATION_CODE -> R.drawable.ic_placeholder
        IdentMethodOption.EGK -> R.drawable.ic_egk
        IdentMethodOption.POS_IDENT -> R.drawable.ic_placeholder
        IdentMethodOption.POST_IDENT -> R.drawable.ic_postident
    }

    /**
     * The description is only displayed and is never read back.
     */
    private fun IdentMethodOption.getDescription() = when (this) {
        IdentMethodOption.SMS_TAN -> R.string.ident_method_sms_tan_desc
        IdentMethodOption.EID -> R.string.ident_method_eid_desc
        IdentMethodOption.EID_SIM -> R.string.ident_method_eid_sim_desc
        IdentMethodOption.EXISTING_DATA_EID_SIM -> R.string.ident_method_existing_desc
        IdentMethodOption.ACTIVATION_CODE -> R.string.ident_method_activation_code_desc
        IdentMethodOption.EGK -> R.string.ident_method_egk_desc
        IdentMethodOption.POS_IDENT -> R.string.ident_method_pos_ident_desc
        IdentMethodOption.POST_IDENT -> R.string.ident_method_by_post_desc
    }

    /**
     * Every resource here must also appear in the toIdentMethodOption branch for the same option,
     * or a click on that card throws.
     */
    private fun IdentMethodOption.getTitle() = when (this) {
        IdentMethodOption.SMS_TAN -> R.string.ident_method_sms_tan_title
        IdentMethodOption.EID -> R.string.ident_method_eid_title
        IdentMethodOption.EID_SIM -> R.string.ident_method_eid_sim_title
        IdentMethodOption.EXISTING_DATA_EID_SIM -> R.string.ident_method_existing_title
        IdentMethodOption.ACTIVATION_CODE -> R.string.ident_method_activation_code_title
        IdentMethodOption.EGK -> R.string.ident_method_egk_title
        IdentMethodOption.POS_IDENT -> R.string.ident_method_pos_ident_title
        IdentMethodOption.POST_IDENT -> R.string.ident_method_by_post_title
    }

    /**
     * The host implements this; onItemClicked receives the option already mapped from the clicked
     * card.
     */
    interface Listener {
        fun onItemClicked(option: IdentMethodOption)
        fun onBackClicked()
    }
}
