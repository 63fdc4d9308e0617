/*
 * Inflates the help layout and binds a title, content text, a link line and a close icon, passing
 * close and link taps to a Listener. The owner fills the texts through the show methods. The link
 * line is built by applySpan with a drawable and a color, and its click action calls the listener.
 */
package com.belbero.waas.eid.ui.help

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.eid.R
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class HelpView(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val listener: HelpView.Listener,
) {

    interface Listener {
        fun onCloseButtonClicked()
        fun onLinkClicked()
    }

    /**
     * The view is inflated without attaching it to the parent, because the fragment returns
     * rootView itself.
     */
    val rootView: View = layoutInflater.inflate(R.layout.fragment_help, parent, false)
    private val context: Context = rootView.context

    private val tvTitle: TextView = rootView.findViewById(R.id.tv_header)
    private val tvContent: TextView = rootView.findViewById(R.id.tv_content)

    private val tvLink: TextView = rootView.findViewById(R.id.tv_how_work_link)

    private val btnClose: ImageView = rootView.findViewById(R.id.iv_close)

    init {
        btnClose.setOnClickListener { listener.onCloseButtonClicked() }

        tvLink.apply {
            // Clickable spans in the link text get no taps unless a LinkMovementMethod is set, and
            // the transparent highlight hides the color shown on a tap.
            movementMethod = LinkMovementMethod()
            highlightColor = Color.TRANSPARENT
        }
    }

    fun showTitle(title: String) {
        tvTitle.text = title
    }

    fun showContent(content: String) {
        tvContent.text = content
    }

    fun showLink(link: String) {
        // The link is put into the help_fragment_link string resource and then styled as a span.
        tvLink.text = applySpan(
            text = context.getString(R.string.help_fragment_link, link),
            images = listOf(DynamicVisualElementStorage.drawables.linkDrawable),
            context = context,
            color = context.getColor(com.belbero.waas.ui.R.color.barmer_green),
        ) {
            // This is the click action given to applySpan. It only tells the listener and does not
            // carry the link.
            listener.onLinkClicked()
        }
    }
}
