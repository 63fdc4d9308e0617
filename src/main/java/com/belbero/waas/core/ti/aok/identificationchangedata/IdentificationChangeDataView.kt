/*
 * Inflates the change-data layout and wires its three option cards and its cancel button to the
 * matching Listener callbacks. All decisions are left to the listener. Everything is set up in the
 * constructor, so the view is ready as soon as it exists.
 */
package com.belbero.waas.core.ti.aok.identificationchangedata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belbero.waas.core.ti.aok.R

class IdentificationChangeDataView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: Listener
) {

    interface Listener {
        fun onEmailClick()
        fun onFaxClick()
        fun onOfficeClick()
        fun onCancelClick()
    }

    /**
     * Inflated with attachToRoot false, so the caller must place it in a parent itself. The
     * activity passes a null parent and then hands this view to setContentView.
     */
    val rootView: View = inflater.inflate(R.layout.activity_ident_change_data, parent, false)

    val context: Context = rootView.context

    private val cardEmail: MaterialCardView = rootView.findViewById(R.id.card_email)
    private val cardFax: MaterialCardView = rootView.findViewById(R.id.card_fax)
    private val cardOffice: MaterialCardView = rootView.findViewById(R.id.card_barmer_office)
    private val btnCancel: MaterialButton = rootView.findViewById(R.id.btn_cancel)

    init {
        cardEmail.setOnClickListener { listener.onEmailClick() }
        cardFax.setOnClickListener { listener.onFaxClick() }
        cardOffice.setOnClickListener { listener.onOfficeClick() }
        btnCancel.setOnClickListener { listener.onCancelClick() }
    }
}
