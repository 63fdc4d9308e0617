/*
 * Inflates the PIN selector layout and wires it up. Three images get their drawables from
 * DynamicVisualElementStorage, and the three cards and the button each forward a click to one
 * Listener method. All wiring happens in init, so the view is ready as soon as it is constructed.
 */
package com.belbero.waas.eid.ui.eidPinSelector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belbero.waas.eid.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class EidPinSelectorView(parent: ViewGroup?, layoutInflater: LayoutInflater, listener: Listener) {

    /**
     * With attachToRoot false, parent only supplies layout params and the caller attaches root
     * itself; the fragment does this by returning it from onCreateView.
     */
    val root: View = layoutInflater.inflate(R.layout.fragment_eid_pin_selector, parent, false)

    init {
        root.findViewById<ImageView>(R.id.iv_logo).setImageResource(DynamicVisualElementStorage.drawables.noIdDrawable)
        root.findViewById<ImageView>(R.id.iv_logo_six_digit).setImageResource(DynamicVisualElementStorage.drawables.eidPinDrawable)
        root.findViewById<ImageView>(R.id.iv_logo_five_digit).setImageResource(DynamicVisualElementStorage.drawables.eidPinSelectorDrawable)

        root.findViewById<MaterialCardView>(R.id.card_six_digit).setOnClickListener { listener.onSixDigitPinFlowClick() }
        root.findViewById<MaterialCardView>(R.id.card_five_digit).setOnClickListener { listener.onFiveDigitPinFlowClick() }
        root.findViewById<MaterialCardView>(R.id.card_not_activated).setOnClickListener { listener.onNotActivatedClick() }
        root.findViewById<MaterialButton>(R.id.btn_choose_other).setOnClickListener { listener.onChooseOtherOptionClick() }
    }

    /**
     * Callbacks for the four tappable elements, one method per element.
     */
    interface Listener {
        fun onSixDigitPinFlowClick()
        fun onFiveDigitPinFlowClick()
        fun onNotActivatedClick()
        fun onChooseOtherOptionClick()
    }
}
