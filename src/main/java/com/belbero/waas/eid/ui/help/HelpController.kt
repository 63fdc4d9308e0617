/*
 * Feeds a HelpView the title, content and link stored in the SavedStateHandle under the Route.Help
 * keys. It also turns the view's link, close and back actions into HelpFragment.Result messages on
 * responseSender. attachView pushes all three values at once, so the handle must already hold
 * them. While responseSender is null, user actions send nothing.
 */
package com.belbero.waas.eid.ui.help

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.eid.ui.Route
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class HelpController(override val handle: SavedStateHandle) :
    Controller by CoroutineController(handle),
    HelpView.Listener {

    private val title: String by handle.property(Route.Help.title)

    private val content: String by handle.property(Route.Help.content)

    private val link: String by handle.property(Route.Help.link)

    /**
     * Holds the view only between attachView and detachView.
     */
    private var itsView: HelpView? = null

    /**
     * Assigned from outside; while it is null, every result is silently dropped.
     */
    internal var responseSender: ResponseSender<HelpFragment.Result>? = null

    fun attachView(view: HelpView) {
        itsView = view.also {
            it.showTitle(title)
            it.showContent(content)
            it.showLink(link)
        }
    }

    fun detachView() {
        itsView = null
    }

    override fun onLinkClicked() {
        responseSender?.send(HelpFragment.Result.OpenLink("https://$link"))
    }

    /**
     * Back and the close button both end the dialog with the same Close result.
     */
    fun onBackPressed() {
        responseSender?.send(HelpFragment.Result.Close)
    }

    override fun onCloseButtonClicked() {
        responseSender?.send(HelpFragment.Result.Close)
    }
}
