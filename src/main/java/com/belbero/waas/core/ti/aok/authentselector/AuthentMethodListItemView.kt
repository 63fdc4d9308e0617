/*
 * Inflates one selectable authentication-method button, labels it from a bound AuthentMethodOption
 * and reports clicks with that option to a Listener. Either factory's layout must contain a view
 * with id button, and bind must run before any click.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.core.ti.aok.R

/**
 * Private, so instances are created only through outlined or filled.
 */
internal class AuthentMethodListItemView private constructor(
    parent: ViewGroup,
    @LayoutRes layoutId: Int,
    private val listener: Listener,
) {
    interface Listener {
        fun onItemClicked(
            option: AuthentMethodOption,
        )
    }

    val itemView: View =
        LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)

    private val button = itemView.findViewById<Button>(R.id.button)

    init {
        // The option is read when the click happens, so a rebound holder reports its latest
        // option; a click before bind throws IllegalArgumentException from requireNotNull.
        button.setOnClickListener {
            listener.onItemClicked(option = requireNotNull(option))
        }
    }

    /**
     * Declared after init, so its null initializer runs after the listener is set; if init
     * assigned option, this initializer would overwrite it.
     */
    private var option: AuthentMethodOption? = null

    fun bind(
        option: AuthentMethodOption,
    ) {
        // The when must cover every enum constant, so a new AuthentMethodOption will not compile
        // until it gets a label here.
        button.setText(
            when (option) {
                AuthentMethodOption.STRONG_OTL ->
                    R.string.authent_option_strong_otl
                AuthentMethodOption.STRONG_OTL_NO_BIO ->
                    R.string.authent_option_strong_otl_no_bio
                AuthentMethodOption.EGK_PIN ->
                    R.string.authent_option_egk_pin
                AuthentMethodOption.EID_PIN ->
                    R.string.authent_option_eid_pin
                AuthentMethodOption.EID_SIM_AUTH ->
                    R.string.authent_option_eid_sim
            },
        )
        this.option = option
    }

    companion object {
        fun outlined(
            parent: ViewGroup,
            listener: Listener,
        ) = AuthentMethodListItemView(
            parent = parent,
            layoutId = R.layout.authent_method_outlined_list_item,
            listener = listener,
        )

        fun filled(
            parent: ViewGroup,
            listener: Listener,
        ) = AuthentMethodListItemView(
            parent = parent,
            layoutId = R.layout.authent_method_list_item,
            listener = listener,
        )
    }
}
