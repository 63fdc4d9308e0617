/*
 * Shows a "card is blocked" screen and turns each user action into a Response sent through the
 * messenger base class. The request type is Nothing, so this fragment only sends messages and
 * never receives them. The link inside the text, the continue button and the cancel button each
 * send exactly one Response value. The back handler registered in onCreate is empty, so back
 * presses do nothing and the user has to choose one of these actions.
 */
package com.belbero.waas.egk.screens.cardblocked

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.egk.R
import com.belbero.waas.ui.R.color.barmer_green
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed

internal class CardIsBlockedFragment(
        component: EgkActivityComponent
) : MessengerFragment<Nothing, CardIsBlockedFragment.Response>(R.layout.fragment_card_is_blocked, component.navigationManager) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressed { }
    }

    override fun onRequestReceived(request: Nothing) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val headerImage = view.findViewById<ImageView>(R.id.iv_header)
        headerImage.setImageResource(DynamicVisualElementStorage.drawables.errorImageDrawable)

        val tvLink = view.findViewById<TextView>(R.id.tv_link)
        // LinkMovementMethod lets taps reach the clickable span set below, and the transparent
        // highlight hides the tint Android paints over a pressed link.
        tvLink.movementMethod = LinkMovementMethod()
        tvLink.highlightColor = Color.TRANSPARENT

        val text = tvLink.text.toString()
        val context = context
        // With no context the colour falls back to opaque black; the literal is a Long, so toInt()
        // is needed to fit it into an ARGB Int.
        val textColor = context?.getColor(barmer_green) ?: 0xFF000000.toInt()
        // The text comes from the layout and is re-wrapped with a span, so tapping the span sends
        // OpenPukInfoScreen.
        tvLink.text = applySpan(text, context = context, color = textColor) {
            send(Response.OpenPukInfoScreen)
        }

        view.findViewById<Button>(R.id.btn_continue_card_blocked).setOnClickListener {
            send(Response.Continue)
        }

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            send(Response.ChooseDifferentMethod)
        }
    }

    /**
     * Responses are parcelled by enum name, so renaming a constant breaks reading values that were
     * parcelled under the old name.
     */
    enum class Response : MessageObject {
        OpenPukInfoScreen,
        Continue,
        ChooseDifferentMethod,
        ;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Response> {
            override fun createFromParcel(parcel: Parcel): Response {
                // A missing string becomes "", and valueOf throws for that or for any unknown
                // name.
                return valueOf(parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<out Response?> {
                return arrayOfNulls(size)
            }
        }
    }

}
