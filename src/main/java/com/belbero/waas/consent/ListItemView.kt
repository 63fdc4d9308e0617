/*
 * Base list row that inflates the given layout against the parent without attaching it, as
 * RecyclerView requires. Listener reports a row's consent toggle together with its adapter
 * position.
 */
package com.belbero.waas.consent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

internal sealed class ListItemView(
        parent: ViewGroup,
        @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
) {

    interface Listener {

        fun onConsentChanged(isConsented: Boolean, adapterPosition: Int)
    }
}
