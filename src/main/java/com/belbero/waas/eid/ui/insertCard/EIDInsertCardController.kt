/*
 * Runs the insert-card screen. It keeps the latest request in the SavedStateHandle, shows that
 * request again on any view that is attached later, and turns the view's button clicks into
 * responses through the sender. The Controller behavior is handed to a CoroutineController built
 * on the same handle. A request that arrives while no view is attached is still stored and is
 * shown on the next attachView.
 */
package com.belbero.waas.eid.ui.insertCard

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment.Request
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class EIDInsertCardController(
    override val handle: SavedStateHandle
) : Controller by CoroutineController(handle),
    EIDInsertCardView.Listener {

    private var itsView: EIDInsertCardView? = null
    /**
     * Only the most recent request is kept, under a fixed key in the handle, so it can be shown
     * again on a newly created view.
     */
    private var itsRequest: Request? by handle.property("com.belbero.waas.eid/EIDInsertCardController/request", null)
    internal var responseSender: ResponseSender<Response>? = null

    fun attachView(view: EIDInsertCardView) {
        itsView = view
        itsRequest?.let { handleRequest(it) }
    }

    fun detachView() {
        itsView = null
    }

    fun handleRequest(request: Request) {
        // When no view is attached this block is skipped, so nothing is drawn.
        itsView?.run {
            when (request) {
                is Request.ShowScanWillBeRequired -> showScanWillBeRequired()
                is Request.ShowPreparingScan -> showPreparingScan()
                is Request.ShowProgressIndicator -> showProgressIndicator()
                is Request.ShowTransferIdData -> showTransferIdData()
                is Request.ShowInfo -> showInfoNotification(request.percent)
                is Request.ShowFailure -> showFailureNotification(request)
                is Request.ShowSuccess -> showSuccessNotification()
            }
        }
        // The request is stored even when nothing was drawn. For example, a ShowInfo with a
        // percent that arrives while the view is detached is shown with that percent when
        // attachView runs.
        itsRequest = request
    }

    override fun onSubmitButtonClicked() {
        // If no sender is set, the click is dropped without an error.
        responseSender?.send(Response.PositiveButtonClicked)
    }

    override fun onCancelButtonClicked() {
        responseSender?.send(Response.NegativeButtonClicked)
    }
}
