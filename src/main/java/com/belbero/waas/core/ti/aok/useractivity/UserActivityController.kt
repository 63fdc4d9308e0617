/*
 * Feeds the stored activity list into the view and turns view events into responses for the
 * hosting activity. The activity attaches a view and a response sender after creation and detaches
 * both on destroy. Attaching the view renders the list immediately. All calls on the view and the
 * sender are null-safe, so nothing happens while they are detached.
 */
package com.belbero.waas.core.ti.aok.useractivity

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class UserActivityController(handle: SavedStateHandle) : Controller by CoroutineController(handle), UserActivityView.Listener {

    private var view: UserActivityView? = null
    private var responseSender: ResponseSender<UserActivityActivity.Response>? = null
    private val userActivityList: UserActivityList?
            // represents the list of user activities that was passed to the UserActivityActivity
            by
    handle.property<UserActivityList?>(UserActivityActivity.EXTRA_ACTIVITIES, null)

    fun attachView(view: UserActivityView): UserActivityController {
        this.view = view
        displayList()
        return this
    }

    fun detachView(): UserActivityController {
        this.view = null
        return this
    }

    fun attachResponseSender(responseSender: ResponseSender<UserActivityActivity.Response>): UserActivityController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): UserActivityController {
        this.responseSender = null
        return this
    }

    fun onBackPressed() = onCloseClicked()

    override fun onShowMoreClicked() {
        responseSender?.send(UserActivityActivity.Response.ShowMore)
    }

    override fun onCloseClicked() {
        responseSender?.send(UserActivityActivity.Response.Close)
    }

    private fun UserActivityLauncher.UserActivity.toViewModel(): UserActivityViewModel {
        return UserActivityViewModel.fromUserActivity(this)
    }

    private fun displayList() {
        // A null list fails both checks below, so it hides the empty text and shows the show-more
        // control. An empty list shows the empty text and hides show-more.
        if (userActivityList?.get()?.isEmpty() == true) {
            view?.showEmptyText()
        } else {
            view?.hideEmptyText()
        }

        // Show-more appears only when there are five or more entries: 4 entries hide it, 5 show
        // it.
        if (userActivityList?.get()?.let { it.size < 5 } == true) {
            view?.hideShowMore()
        } else {
            view?.displayShowMore()
        }

        // Each entry is mapped and passed to the view in its own displayActivities call, in list
        // order.
        userActivityList?.get()?.forEach { activity ->
            val mapped = activity.toViewModel()
            view?.displayActivities(mapped)
        }
    }
}
