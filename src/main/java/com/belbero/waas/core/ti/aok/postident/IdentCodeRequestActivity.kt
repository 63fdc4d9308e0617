/*
 * Shows a form for first and last name, checks both names on the device, and reports the result to
 * the launcher through the messenger's Request/Response channel. The screen is redrawn by calling
 * setUi again with the current names and messages. Each validation round or incoming failure
 * therefore replaces the whole Compose content. Valid names send RequestIdentCode, while back or
 * cancel sends TryOtherMethod. Requests from the launcher close the screen, switch progress, or
 * show failure messages.
 */
package com.belbero.waas.core.ti.aok.postident

import android.os.Bundle
import androidx.compose.runtime.remember
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher.Request
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher.Response
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.validators.InputValidity

class IdentCodeRequestActivity : MessengerActivity<Request, Response>() {

    /**
     * One validator instance checks both name fields with the same rules.
     */
    private val inputValidator = FirstNameLastNameValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first draw uses only defaults: no names, no messages, and revalidate false, so no
        // validation is shown yet.
        setUi()

        // Back navigation is reported to the launcher as TryOtherMethod.
        onBackPressed {
            send(Response.TryOtherMethod)
        }
    }

    /**
     * Each call sets fresh content, and revalidate becomes showValidation, so messages appear only
     * after a failed attempt or a ShowFailure request.
     */
    private fun setUi(
        firstName: String? = null,
        lastName: String? = null,
        firstNameValidationMessage: String? = null,
        lastNameValidationMessage: String? = null,
        revalidate: Boolean = false
    ) {
        setAOKComposeContent {
            val params = NameParams(
                firstName = firstName,
                lastName = lastName,
                firstNameValidationMessage = firstNameValidationMessage,
                lastNameValidationMessage = lastNameValidationMessage,
            )

            // The callback is remembered with the activity as key, so recompositions of this
            // content reuse the same instance.
            val onValidate: (firstName: String, lastName: String) -> Unit = remember(this@IdentCodeRequestActivity) {
                { firstName, lastName ->

                    val firstNameValidationMessage: String? =
                        if (inputValidator.validate(firstName) == InputValidity.Valid) {
                            null
                        } else {
                            getString(R.string.coupon_invalid_first_name)
                        }

                    val lastNameValidationMessage: String? =
                        if (inputValidator.validate(lastName) == InputValidity.Valid) {
                            null
                        } else {
                            getString(R.string.coupon_invalid_last_name)
                        }

                    // Both fields are checked before deciding, so all errors show at once. For
                    // example, a valid first name and an invalid last name give null and the
                    // last-name message, so the screen is redrawn with only that message.
                    if (firstNameValidationMessage == null && lastNameValidationMessage == null) {
                        send(
                            Response.RequestIdentCode(
                                firstName,
                                lastName,
                            )
                        )
                    } else {
                        // The typed names are passed back in so the redrawn screen keeps the
                        // user's input.
                        setUi(
                            firstName = firstName,
                            lastName = lastName,
                            firstNameValidationMessage = firstNameValidationMessage,
                            lastNameValidationMessage = lastNameValidationMessage,
                            revalidate = true,
                        )
                    }
                }
            }

            val onTryOther: () -> Unit = remember(this@IdentCodeRequestActivity) {
                { send(Response.TryOtherMethod) }
            }

            IdentCodeRequestScreen(
                nameParams = params,
                showValidation = revalidate,
                onContinueButtonClick = onValidate,
                onCancelButtonClick = onTryOther,
            )
        }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Finish -> finish()
            Request.HideProgress -> toggleProgress(false)
            Request.ShowProgress -> toggleProgress(true)
            is Request.ShowFailure -> {
                val firstName = request.params.firstName
                val lastName = request.params.lastName
                // If notification is null, both messages are null, but validation display is still
                // switched on.
                val firstNameValidation = request.params.notification?.firstNameValidation
                val lastNameValidation = request.params.notification?.lastNameValidation
                // The positional true sets revalidate.
                setUi(
                    firstName = firstName,
                    lastName = lastName,
                    firstNameValidationMessage = firstNameValidation,
                    lastNameValidationMessage = lastNameValidation,
                    true,
                )
            }
        }
    }

    private fun toggleProgress(isShown: Boolean) {
    }
}
