/*
 * Drives the account selector screen. It reads the launch parameters from a SendData request,
 * works out the link targets and an error message, and passes the error and email to the view.
 * User actions on the view come back through the Listener overrides and go out as Response
 * messages over the attached ResponseSender. Call init before handleRequest, and handleRequest
 * before any link click, because the view and URL fields are lateinit and throw if read first.
 * Responses are sent only while a sender is attached, so clicks and back presses between
 * detachResponseSender and the next attach are dropped.
 */
package com.belbero.waas.core.ti.aok.accountselector

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.AccountSelector
import com.belbero.waas.Environment
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.accountselector.web.AccountSelectorWebUrl
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender

/**
 * Controller behaviour is delegated to a CoroutineController built from the SavedStateHandle,
 * while the class itself serves as the view's listener.
 */
internal class AccountSelectorController constructor(
  savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), AccountSelectorView.Listener {

  private lateinit var view: AccountSelectorView
  /**
   * Holds the last link target chosen; each link handler overwrites it just before sending.
   */
  private lateinit var url: String

  private lateinit var params: AccountSelector.Params
  private lateinit var environment: Environment
  private lateinit var listener: AccountSelectorView.Listener
  private lateinit var idInfoUrl: String
  private lateinit var termsUrl: String
  private lateinit var helpUrl: String
  private lateinit var privacyUrl: String
  private lateinit var imprintUrl: String

  private var responseSender: ResponseSender<AccountSelectorActivity.Response>? = null

  fun init(
    accountSelectorView: AccountSelectorView,
    accountSelectionListener: AccountSelectorView.Listener
  ) {
    view = accountSelectorView
    listener = accountSelectionListener
    // Registering the controller here sends every view click into the overrides below.
    view.listener = this
  }

  /**
   * Every link handler sends the same OnIdInfo response, so the receiver can tell the links apart
   * only by urlType, and each type string must stay distinct.
   */
  override fun onIdInfoClick() {
    url = idInfoUrl
    responseSender?.send(
      AccountSelectorActivity.Response.OnIdInfo(
        url = url,
        urlType = "com.belbero.waas/ti/aok/AccountSelector/ID_INFO"
      )
    )
  }

  override fun onHelpClick() {
    url = helpUrl
    responseSender?.send(
      AccountSelectorActivity.Response.OnIdInfo(
        url = url,
        urlType = "com.belbero.waas/ti/aok/AccountSelector/HELP"
      )
    )
  }

  override fun onPrivacyPolicyClick() {
    url = privacyUrl
    responseSender?.send(
      AccountSelectorActivity.Response.OnIdInfo(
        url = url,
        urlType = "com.belbero.waas/ti/aok/AccountSelector/PRIVACY_URL"
      )
    )
  }

  override fun onTermsOfUseClick() {
    url = termsUrl
    responseSender?.send(
      AccountSelectorActivity.Response.OnIdInfo(
        url = url,
        urlType = "com.belbero.waas/ti/aok/AccountSelector/TERMS_URL"
      )
    )
  }

  override fun onImprintClick() {
    url = imprintUrl
    responseSender?.send(
      AccountSelectorActivity.Response.OnIdInfo(
        url = url,
        urlType = "com.belbero.waas/ti/aok/AccountSelector/IMPRINT_URL"
      )
    )
  }

  /**
   * Login and register differ only in origin screen and flow type, and the email is forwarded
   * exactly as the view supplied it.
   */
  override fun onLoginClick(email: String) {
    responseSender?.send(
      AccountSelectorActivity.Response.Selected(
        originScreen = AccountSelector.OriginScreen.Login,
        flowType = AccountSelector.FlowType.Login,
        email = email
      )
    )
  }

  override fun onRegisterClick(email: String) {
    responseSender?.send(
      AccountSelectorActivity.Response.Selected(
        originScreen = AccountSelector.OriginScreen.Register,
        flowType = AccountSelector.FlowType.Register,
        email = email
      )
    )
  }

  fun handleRequest(request: AccountSelectorActivity.Request) {
    when (request) {
      is AccountSelectorActivity.Request.SendData -> {
        // requireNotNull throws IllegalArgumentException with this message when the bundle or the
        // extra is absent, so a request without params fails here instead of later.
        this.params = requireNotNull(request.params?.getParcelable("EXTRA_PARAMS")) {
          "Params are not provided to AccountSelectorActivity"
        }
        environment = requireNotNull(request.params?.getParcelable("ENVIRONMENT")) {
          "Environment is not provided to AccountSelectorActivity"
        }
        // Links fall back to defaults when the caller does not provide them
        idInfoUrl = request.params?.getString("com.belbero.waas/ti/aok/AccountSelector/ID_INFO_URL")
          ?: "https://www.health-insurer.example/pk/versichertenservice/gesundheits-id-app-mein-leben/"
        helpUrl = request.params?.getString("HELP_LOGIN_URL")
          ?: "https://www.health-insurer.example/pk/faq/"
        privacyUrl = request.params?.getString("com.belbero.waas/ti/aok/AccountSelector/PRIVACY_URL")
          ?: AccountSelectorWebUrl.PRIVACY_POLICY_URL
        termsUrl = request.params?.getString("com.belbero.waas/ti/aok/AccountSelector/TERMS_URL")
          ?: AccountSelectorWebUrl.TERMS_OF_USE_URL
        imprintUrl = request.params?.getString("com.belbero.waas/ti/aok/AccountSelector/IMPRINT_URL")
          ?: AccountSelectorWebUrl.IMPRESSUM_URL

        // Maps the stored error to a message resource. For example, UserAlreadyExist in a Register
        // flow gives account_selector_error_used_email_at_register. No error, a missing email or
        // auth id, or an AuthIdError all give null, which is passed to the view unchanged.
        @StringRes
        val errorRes: Int? = when (params.authenticationError) {
          null,
          AccountSelector.AuthenticationError.EmailOrAuthIdIsMissing,
          AccountSelector.AuthenticationError.AuthIdError -> null

          AccountSelector.AuthenticationError.AccountDoesNotExist -> R.string.account_selector_error_unknown_email

          AccountSelector.AuthenticationError.UserAlreadyExist -> when (params.flowType) {
            AccountSelector.FlowType.Login -> R.string.account_selector_error_used_email_at_login
            AccountSelector.FlowType.Register -> R.string.account_selector_error_used_email_at_register
          }

          AccountSelector.AuthenticationError.EmailIsNotValid -> R.string.account_selector_error_wrong_email
          AccountSelector.AuthenticationError.UserDataConflict -> R.string.authent_kvnr_error_message
        }
        // Both view calls rely on init having run, since view is lateinit.
        view.setError(errorRes)
        view.setEmail(params.email)
      }
    }
  }

  /**
   * Returns this controller so that attaching can be chained, and a new sender replaces any
   * earlier one.
   */
  fun attachResponseSender(
    responseSender: ResponseSender<AccountSelectorActivity.Response>
  ) = apply {
    this.responseSender = responseSender
  }

  fun detachResponseSender() = apply {
    this.responseSender = null
  }

  /**
   * Back is reported as UserCancelled and is lost if no sender is attached.
   */
  fun onBackPressed() {
    responseSender?.send(AccountSelectorActivity.Response.UserCancelled)
  }
}
