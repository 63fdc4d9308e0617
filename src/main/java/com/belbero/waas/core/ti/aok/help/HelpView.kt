/*
 * Inflates the help layout and binds its title, content text and close icon. Taps on the close
 * icon and on links in the content go to a Listener. Callers take the view from getRootView and
 * fill it through showTitle and showContent.
 */
package com.belbero.waas.core.ti.aok.help

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.applySpan

internal class HelpView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        private val listener: Listener
) {

    interface Listener {
        fun onCloseButtonClicked()
        fun onLinkClicked()
    }

    private val rootView: View = layoutInflater.inflate(R.layout.activity_help, parent, false)
    private val context: Context = rootView.context

    private val tvTitle: TextView = rootView.findViewById(R.id.tv_header)
    private val tvContent: TextView = rootView.findViewById(R.id.tv_content)
    private val btnClose: ImageView = rootView.findViewById(R.id.iv_close)

    init {
        btnClose.setOnClickListener {
            listener.onCloseButtonClicked()
        }

        // LinkMovementMethod lets clickable spans in the content take taps; the transparent
        // highlight removes the colored box shown while a span is pressed.
        tvContent.movementMethod = LinkMovementMethod()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    fun getRootView(): View = rootView

    fun showTitle(title: String) {
        tvTitle.text = title
    }

    fun showContent(content: String) {
        // The callback reports a tap to the listener without saying which link was tapped.
        tvContent.text = applySpan(content, listOf(R.drawable.ic_link), context) {
            listener.onLinkClicked()
        }
    }
}
