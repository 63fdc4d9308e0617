/*
 * Builds the consent screen by inflating the layout, wiring a vertical list to a
 * ConsentListAdapter and routing continue and cancel taps to the Listener. Callers fill the list
 * with bind and refresh single rows with onConsentChanged. The same Listener also receives each
 * row's consent toggles through the adapter.
 */
package com.belbero.waas.consent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belbero.waas.R

@UiThread
internal class ConsentView(parent: ViewGroup?, inflater: LayoutInflater, listener: Listener) {

    private val consentsAdapter = ConsentListAdapter(listener)

    private val context: Context
    private val continueButton: Button
    private val cancelButton: Button
    val rootView: View

    interface Listener : ListItemView.Listener {

        fun onConfirmClicked()

        fun onCancelClicked()
    }

    init {
        val view: View = inflater.inflate(R.layout.activity_consent, parent, false)

        rootView = view
        context = view.context

        rootView.findViewById<RecyclerView>(R.id.consents).also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = consentsAdapter
        }.run {
            // Tells the list that its own size does not depend on its contents, so changes to
            // items need no full relayout.
            setHasFixedSize(true)
            addItemDecoration(ConsentItemsDecoration())
        }

        continueButton = rootView.findViewById<Button>(R.id.btn_continue_consent).apply {
            setOnClickListener { listener.onConfirmClicked() }
        }

        cancelButton = rootView.findViewById<Button>(R.id.btn_cancel).apply {
            setOnClickListener { listener.onCancelClicked() }
        }
    }

    fun bind(consentItems: List<ConsentListItem>) {
        consentsAdapter.consentItems = consentItems
        // Reports every item as newly inserted from position 0, so binding five items notifies
        // positions 0 to 4.
        consentsAdapter.notifyItemRangeInserted(0, consentItems.size)
    }

    fun onConsentChanged(position: Int) {
        consentsAdapter.notifyItemChanged(position)
    }
}
