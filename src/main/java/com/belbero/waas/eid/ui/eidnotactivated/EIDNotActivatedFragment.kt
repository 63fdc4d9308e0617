/*
 * Shows the screen for a card that is not activated and reports the user's choice as a Result.
 * Back and the cancel button both send ChooseDifferentMethod. When a help URL is configured, the
 * help text becomes a clickable span that sends OpenLink. Texts, the URL and the link icon all
 * come from DynamicVisualElementStorage.
 */
package com.belbero.waas.eid.ui.eidnotactivated

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class EIDNotActivatedFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Nothing, EIDNotActivatedFragment.Result>(R.layout.fragment_eid_not_activated, eidActivityComponent.navigationManager) {

    /**
     * Results this screen can send: either return to method selection or open a URL given as a
     * string.
     */
    sealed interface Result : MessageObject {
        @Parcelize
        object ChooseDifferentMethod : Result

        @Parcelize
        data class OpenLink(val link: String) : Result
    }

    override fun onRequestReceived(request: Nothing) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unlike the PIN selector, back here is not blocked; it acts the same as cancel.
        onBackPressed {
            send(Result.ChooseDifferentMethod)
        }
        eidActivityComponent.activity.send(EIDEvent.Event(LogEvent.Info("EID flow display eid not activated screen")))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvHelp = view.findViewById<TextView>(R.id.tv_how_work_link)
        val link: String? = DynamicVisualElementStorage.strings.eidNotActivatedUrl

        // A null URL means there is nothing to link to, so the help line is hidden instead of
        // showing a dead link.
        link?.let {
            tvHelp.apply {
                movementMethod = LinkMovementMethod()

                // Clears the highlight colour so a tapped link does not flash a background colour.
                highlightColor = Color.TRANSPARENT

                val fullText = requireContext().getString(R.string.help_fragment_link, it)

                text = applySpan(
                    fullText,
                    images = listOf(
                        DynamicVisualElementStorage.drawables.linkDrawable
                    ), context = context
                ) { url ->
                    send(Result.OpenLink("https://$url"))
                }
            }
        } ?: run {
            // GONE, rather than INVISIBLE, also frees the space the help line would take in the
            // layout.
            tvHelp.visibility = View.GONE
        }

        view.findViewById<MaterialTextView>(R.id.tv_content2).setText(
            DynamicVisualElementStorage.strings.eidNotActivatedDesc)

        view.findViewById<Button>(R.id.btn_cancel).apply {
            setText(DynamicVisualElementStorage.strings.eidCancelButton)

            setOnClickListener {
                send(Result.ChooseDifferentMethod)
            }
        }
    }
}
