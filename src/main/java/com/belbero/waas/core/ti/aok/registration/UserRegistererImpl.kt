/*
 * Runs user registration as a chain of steps. openRegisterScreen picks the first step from the
 * error fields in the params, and handle then runs each step on a background coroutine. The intro
 * and input steps open a screen through a launcher, send it a request and wait for one response
 * over a channel. They then tell the screen to finish and call handle again with the next step,
 * sometimes with an updated user. The chain ends when a step calls the listener to cancel or
 * continue.
 */
package com.belbero.waas.core.ti.aok.registration

import android.content.Context
import com.belbero.waas.User
import com.belbero.waas.UserRegisterer
import com.belbero.waas.core.ti.aok.registration.input.RegistrationInputActivity
import com.belbero.waas.core.ti.aok.registration.input.RegistrationInputLauncher
import com.belbero.waas.core.ti.aok.registration.intro.RegistrationIntroActivity
import com.belbero.waas.core.ti.aok.registration.intro.RegistrationIntroLauncher
import com.belbero.waas.utils.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UserRegistererImpl : UserRegisterer {

  override fun openRegisterScreen(
    context: Context,
    listener: UserRegisterer.Listener,
    params: UserRegisterer.Params,
  ) {
    // Both launchers are built on the calling thread before the coroutine starts, and the same
    // pair is reused by every later step.
    val introLauncher = RegistrationIntroLauncher(context)
    val inputLauncher = RegistrationInputLauncher(context)

    AppScope.launch(Dispatchers.Default) {
      // The two checks differ: an errorMessage holding only spaces counts as no error, but an
      // errorTitle holding only spaces is not empty, so it still starts at the input screen.
      val action: RegistrationAction =
        if (params.errorMessage.isNotBlank() || params.errorTitle.isNotEmpty()) {
          RegistrationAction.ShowInput
        } else {
          RegistrationAction.ShowIntro
        }
      val handlerParams = HandlerParams(params, action, introLauncher, inputLauncher, listener)
      handle(handlerParams)
    }
  }

  /**
   * Handlers call back into handle from inside their own channel blocks, so intro and input can
   * alternate as nested suspend calls that deepen with each round trip.
   */
  private suspend fun handle(params: HandlerParams) {
    when (val action = params.action) {
      is RegistrationAction.CancelRegistration -> handleCancelRegistration(params)
      is RegistrationAction.ShowIntro -> handleShowIntro(params)
      is RegistrationAction.ShowInput -> handleShowInput(params)
      is RegistrationAction.ContinueRegistration -> handleContinueRegistration(params)
    }
  }

  private fun handleCancelRegistration(params: HandlerParams) {
    params.listener.cancelUserRegistration()
  }

  private suspend fun handleShowIntro(params: HandlerParams) {
    // Because the next step runs inside this block, the channel stays open until every later step
    // has returned.
    params.introLauncher.launch().use { channel ->
      channel.send(RegistrationIntroActivity.Request.ShowEmail(params.regParams.email))
      when (val response = channel.receive()) {
        is RegistrationIntroActivity.Response.CancelIntro -> {
          // The intro screen is told to finish before the next step opens another screen.
          channel.send(RegistrationIntroActivity.Request.FinishIntro)
          handle((params.updateAction(RegistrationAction.CancelRegistration)))
        }
        is RegistrationIntroActivity.Response.IntroFinished -> {
          channel.send(RegistrationIntroActivity.Request.FinishIntro)

          if (params.regParams.user.healthInsuranceNumber.isEmpty()) { // no VS-number
            val handlerParams = params.updateAction(RegistrationAction.ShowInput)
            handle(handlerParams)
          } else { // we already have a VS-number
            handle((params.updateAction(RegistrationAction.ContinueRegistration)))
          }
        }
      }
    }
  }

  private suspend fun handleShowInput(params: HandlerParams) {
    val vsNumber = params.regParams.user.healthInsuranceNumber
    // The launcher receives the current number, and ContinueFrom carries the whole user plus a
    // single error text.
    params.inputLauncher.launch(vsNumber).use { channel ->
      channel.send(
        RegistrationInputActivity.Request.ContinueFrom(
          user = params.regParams.user,
          errorMessage = if (params.regParams.errorMessage.isNotBlank()) {
            params.regParams.errorMessage
          } else {
            params.regParams.errorTitle
          },
        ),
      )
      when (val response = channel.receive()) {
        is RegistrationInputActivity.Response.CancelInput -> {
          channel.send(RegistrationInputActivity.Request.FinishInput)
          // Cancelling the input screen goes back to the intro with the user as edited. If the
          // number is still empty, finishing the intro leads to input again.
          val handlerParams =
            params.updateAction(RegistrationAction.ShowIntro).updateUser(response.user)
          handle(handlerParams)
        }
        is RegistrationInputActivity.Response.InputFinished -> {
          channel.send(RegistrationInputActivity.Request.FinishInput)
          // Registration continues with the returned user; no check on its number is made here.
          val handlerParams = params.updateAction(RegistrationAction.ContinueRegistration)
            .updateUser(response.user)
          handle(handlerParams)
        }
      }
    }
  }

  private fun handleContinueRegistration(params: HandlerParams) {
    // Ends the chain with the latest user, including any edits from the input screen.
    params.listener.continueUserRegistration(params.regParams.user)
  }

  /**
   * Holds the current step together with everything steps share; it is copied for each step and
   * never changed in place.
   */
  private data class HandlerParams(
    val regParams: UserRegisterer.Params,
    val action: RegistrationAction,
    val introLauncher: RegistrationIntroActivity.Launcher,
    val inputLauncher: RegistrationInputActivity.Launcher,
    val listener: UserRegisterer.Listener,
  )

  private fun HandlerParams.updateAction(action: RegistrationAction): HandlerParams {
    return this.copy(action = action)
  }

  private fun HandlerParams.updateUser(user: User): HandlerParams {
    // Only the user is replaced, so the error message and title carry over and are shown again if
    // the input screen reopens.
    val regParams = this.regParams.copy(user = user)
    return this.copy(regParams = regParams)
  }

  /**
   * Two steps open screens and two end the chain by calling the listener.
   */
  private sealed interface RegistrationAction {

    object CancelRegistration : RegistrationAction

    object ShowIntro : RegistrationAction

    object ShowInput : RegistrationAction

    object ContinueRegistration : RegistrationAction
  }
}
