/*
 * Sits between the view and the activity. setView pushes the options into the view, and the view's
 * click callbacks are forwarded to whichever selection handler is set. While the handler is null,
 * clicks do nothing.
 */
package com.belbero.waas.core.ti.aok.identselector

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.savedstate.property

internal class IdentMethodSelectorController(savedStateHandle: SavedStateHandle) :
  Controller by CoroutineController(savedStateHandle), IdentMethodSelectorView.Listener {

  var identMethodSelectionHandler: IdentMethodSelectionHandler? = null

  private var view: IdentMethodSelectorView? = null

  /**
   * Read from the saved-state handle under the same key the launcher uses for the options extra.
   * It is null when absent, which makes setView throw.
   */
  private val options by
    handle.property<IdentMethodOptions?>(IdentMethodSelectorActivity.EXTRA_OPTIONS, null)

  fun setView(view: IdentMethodSelectorView) {
    this.view = view
    view.showOptions(requireNotNull(options) { "IdentMethodOptions is not passed in" })
  }

  fun removeView() {
    this.view = null
  }

  override fun onBackClicked() {
    identMethodSelectionHandler?.onBackClicked()
  }

  override fun onItemClicked(option: IdentMethodOption) {
    identMethodSelectionHandler?.handle(option)
  }
}
