/*
 * Keeps the progress and error state of the SMS TAN intro screen and forwards the screen's button
 * clicks as responses. The progress and error flags are read and written through handle.property
 * with fixed keys and a default of false. handleRequest switches a flag and updates the view if
 * one is attached. attachView then replays the stored flags onto a newly attached view. Clicks
 * reach the response sender only while one is attached; otherwise they are dropped.
 */
package com.belbero.waas.sms.infoscreen

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request.HideFailure
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request.HideProgress
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request.ShowFailure
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request.ShowProgress
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class SmsTanIntroController(
    handle: SavedStateHandle
) : Controller by CoroutineController(handle), SmsTanIntroView.Listener {
    /**
     * Both references are nullable so the controller can outlive a view or sender; every use goes
     * through a safe call.
     */
    private var view: SmsTanIntroView? = null
    private var responseSender: ResponseSender<Response>? = null

    // view stuff
    private var inProgress by handle.property(IN_PROGRESS, false)
    /**
     * Together with inProgress, this flag lets attachView restore the visible state without the
     * request being sent again.
     */
    private var error by handle.property(ERROR, false)

    /**
     * Only sets what is true, because a fresh view is assumed to start with progress and error
     * hidden. For example, with error = true and inProgress = false, only showError is called.
     */
    fun attachView(view: SmsTanIntroView) = apply {
        this.view = view

        if (inProgress) {
            view.showProgress()
        }
        if (error) {
            view.showError()
        }
    }

    fun detachView() = apply {
        this.view = null
    }

    /**
     * Until this is called, and after detachResponseSender, onRequestSmsClicked and
     * onChooseAnotherMethodIsClicked send nothing.
     */
    fun attachResponseSender(responseSender: ResponseSender<Response>) = apply {
        this.responseSender = responseSender
    }

    fun detachResponseSender() = apply {
        this.responseSender = null
    }

    override fun onRequestSmsClicked() {
        responseSender?.send(Response.RequestSms)
    }

    override fun onChooseAnotherMethodIsClicked() {
        responseSender?.send(Response.ChooseDifferentMethod)
    }

    /**
     * Each request both changes the view, if one is attached, and records the flag, so state
     * changes made while detached still appear on the next attachView.
     */
    fun handleRequest(request: Request) {
        when (request) {
            is ShowFailure -> showFailure()
            is HideFailure -> hideFailure()

            is ShowProgress -> showProgress()
            is HideProgress -> hideProgress()
        }
    }

    private fun hideProgress() {
        view?.hideProgress()
        inProgress = false
    }

    private fun showProgress() {
        // The flag is set even when view is null, so a later attachView calls showProgress.
        view?.showProgress()
        inProgress = true
    }

    private fun hideFailure() {
        view?.hideError()
        error = false
    }

    private fun showFailure() {
        view?.showError()
        error = true
    }

    companion object {
        /**
         * The two keys must differ, because each names its own entry in the handle.
         */
        const val IN_PROGRESS = "com.belbero.waas/SmsTanIntroActivity/SmsTanIntroController/in_progress"
        const val ERROR = "com.belbero.waas/SmsTanIntroActivity/SmsTanIntroController/error"
    }
}
