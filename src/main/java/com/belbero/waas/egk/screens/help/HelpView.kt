/*
 * Inflates the help layout and fills its header and body. The body text is built with a link image
 * and a colored span, and close and link taps go to the Listener.
 */
package com.belbero.waas.egk.screens.help

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.egk.R
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class HelpView(
  layoutInflater: LayoutInflater,
  parent: ViewGroup?,
  private val listener: Listener,
) {
  val rootView: View = layoutInflater.inflate(R.layout.fragment_egk_help, parent, false)

  /**
   * Used to build the spans and look up the color.
   */
  private val context = rootView.context

  private val tvTitle: TextView = rootView.findViewById(R.id.tv_header)

  private val tvContent: TextView = rootView.findViewById(R.id.tv_content)

  private val btnClose: ImageView = rootView.findViewById(R.id.iv_close)

  fun showTitle(title: String) {
    tvTitle.text = title
  }

  fun showContent(content: String) {
    // applySpan builds styled text from content with the link drawable and color, and its trailing
    // lambda reports a link tap to the listener.
    tvContent.text = applySpan(
      content,
      images = listOf(
        DynamicVisualElementStorage.drawables.linkDrawable
      ),
      context = context,
      color = context.getColor(com.belbero.waas.ui.R.color.barmer_green),
    ) {
      listener.onLinkClicked()
    }
  }

  init {
    btnClose.apply { setOnClickListener { listener.onCloseButtonClicked() } }
    tvContent.apply {
      // LinkMovementMethod lets clickable spans in the body respond to taps, and the transparent
      // highlight hides the tap background.
      movementMethod = LinkMovementMethod()
      setHighlightColor(Color.TRANSPARENT)
    }
  }

  interface Listener {
    fun onCloseButtonClicked()

    fun onLinkClicked()
  }
}
