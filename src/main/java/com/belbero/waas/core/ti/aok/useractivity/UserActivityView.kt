/*
 * Hosts the Compose user-activities screen inside an inflated view and exposes plain methods that
 * change what the screen reads. The list and the two MutableState flags are created once and
 * handed to UserActivitiesScreen. Setting either flag triggers recomposition, and button clicks go
 * straight to the listener.
 */
package com.belbero.waas.core.ti.aok.useractivity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class UserActivityView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    val listener: Listener
) {

    interface Listener {
        fun onCloseClicked()
        fun onShowMoreClicked()
    }

    /**
     * Inflated with attachToRoot false, so the caller must add rootView to a parent itself.
     */
    internal val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)
    private val viewModelList = mutableListOf<UserActivityViewModel>()
    private var isEmpty: MutableState<Boolean> = mutableStateOf(false)
    private var isShowMore: MutableState<Boolean> = mutableStateOf(false)

    init {
        // Content is set once here with the same list and state objects, so the methods below
        // change this screen's inputs rather than replacing it.
        rootView.setAOKComposeContent {
            UserActivitiesScreen(
                viewModelList,
                listener::onCloseClicked,
                listener::onShowMoreClicked,
                isEmpty,
                isShowMore
            )
        }
    }

    /**
     * Appends without any check, so adding the same entry twice keeps both.
     */
    fun displayActivities(viewModel: UserActivityViewModel) {
        viewModelList.add(viewModel)
    }

    fun hideEmptyText() {
        isEmpty.value = false
    }

    fun showEmptyText() {
        isEmpty.value = true
    }

    fun hideShowMore() {
        isShowMore.value = false
    }

    fun displayShowMore() {
        isShowMore.value = true
    }
}
