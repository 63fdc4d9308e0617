/*
 * Hosts the help screen. Requests from the messenger go to the HelpController, and the controller
 * gets this fragment as its responseSender while the fragment exists. A new HelpView is built on
 * each onCreateView with the controller as its listener, and is detached when the view is
 * destroyed.
 */
package com.belbero.waas.egk.screens.help

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class HelpFragment(eidActivityComponent: EgkActivityComponent) :
  MessengerFragment<HelpFragment.Request, HelpFragment.Result>(
    navigationManager = eidActivityComponent.navigationManager
  ) {

  /**
   * The same controller serves incoming requests, back presses and every view created in
   * onCreateView.
   */
  private val controller: HelpController by controller(::HelpController)

  override fun onRequestReceived(request: Request) {
    controller.handleRequest(request)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Back presses go to the controller's onBackPressed.
    onBackPressed(controller::onBackPressed)
    controller.responseSender = this
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The controller is passed in as the HelpView.Listener, so close and link taps reach it.
    val helpView = HelpView(inflater, container, controller)
    controller.attachView(helpView)

    return helpView.rootView
  }

  override fun onDestroyView() {
    // Detach before super so the controller drops the view being torn down.
    controller.detachView()
    super.onDestroyView()
  }

  override fun onDestroy() {
    // Pairs with responseSender = this in onCreate, so no reference to the destroyed fragment is
    // kept.
    controller.responseSender = null
    super.onDestroy()
  }

  sealed interface Result: MessageObject {
    @Parcelize
    data class OpenLink(val link: String): Parcelable, Result
    @Parcelize
    object Close: Parcelable, Result
  }

  sealed interface Request: MessageObject {
    @Parcelize
    data class Display(val title: String, val content: String, val link: String?): Parcelable, Request
  }
}
