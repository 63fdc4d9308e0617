/*
 * Hosts the activation-code confirmation screen and hands its logic to a controller that drives
 * the view and sends responses. onCreate builds the view, attaches it to the controller and then
 * attaches this activity as the response sender. onDestroy detaches them in reverse order. Channel
 * requests other than Finish go to the controller, and changes in accessibility services show or
 * hide the view's accessibility input field.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.hideKeyboard
import com.belbero.waas.utils.isAccessibilityServiceOn
import com.belbero.waas.utils.makeStatusAndNavigationBarsTransparent
import com.belbero.waas.utils.messenger.MessengerActivity

internal class ActivationCodeConfirmActivity :
    MessengerActivity<ActivationCodeConfirmScreen.Request, ActivationCodeConfirmScreen.Response>() {

    /**
     * This is created in onCreate, and reading it before then throws.
     */
    private lateinit var mainView: ActivationCodeConfirmationViewImpl
    private val controller by controller(::ActivationCodeConfirmationController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = ActivationCodeConfirmationViewImpl(null, layoutInflater, controller)
        setContentView(mainView.rootView)
        makeStatusAndNavigationBarsTransparent()

        // Back presses go to the controller instead of finishing the activity, so the controller
        // decides what to send.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        // Hides the keyboard when the user taps on the root view
        mainView.rootView.setOnClickListener { it.hideKeyboard() }

        controller.attachView(mainView)
            .attachResponseSender(this)
        // This sets the initial visibility of the accessibility input field; later changes arrive
        // through onUpdateUiInCaseOfAccessibilityService.
        mainView.showAccessibilityInputField(isAccessibilityServiceOn())
    }

    override fun onDestroy() {
        // This detaches in the reverse of the attach order in onCreate, before the superclass
        // destroys the activity.
        controller.detachResponseSender()
            .detachView()
        super.onDestroy()
    }

    override fun onUpdateUiInCaseOfAccessibilityService(isAccessibilityServiceOn: Boolean) {
        super.onUpdateUiInCaseOfAccessibilityService(isAccessibilityServiceOn = isAccessibilityServiceOn)
        mainView.showAccessibilityInputField(isAccessibilityServiceOn)
    }

    override fun onRequestReceived(request: ActivationCodeConfirmScreen.Request) {
        // Finish closes the activity here. Every other request, such as Start with its params,
        // goes to the controller.
        if (request == ActivationCodeConfirmScreen.Request.Finish) {
            finish()
        } else {
            controller.handleRequest(request = request)
        }
    }

}
