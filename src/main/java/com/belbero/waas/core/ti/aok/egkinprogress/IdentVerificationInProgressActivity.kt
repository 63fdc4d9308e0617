/*
 * Shows an identity verification status screen chosen from two string extras of the launching
 * intent: an ident method and a status. An in-progress or pending status shows a progress screen
 * with a method-specific description, while a failure status shows a basic or complex failure
 * screen depending on the method. Other status values set no content. User actions go back to the
 * caller as Response messages through send, and failure links open a contact page in a browser.
 */
package com.belbero.waas.core.ti.aok.egkinprogress

import android.os.Bundle

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IdentBasicFailureScreen
import com.belbero.waas.core.ti.aok.ui.common.IdentComplexFailureScreen
import com.belbero.waas.core.ti.aok.ui.common.IdentInProgressScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class IdentVerificationInProgressActivity :
    MessengerActivity<IdentVerificationInProgressActivity.Request, IdentVerificationInProgressActivity.Response>() {

    companion object {
        /**
         * Key of the ident method extra, which onCreate matches against "EGK", "EID" and
         * "POS_IDENT".
         */
        const val EXTRA_IDENT_METHOD = "com.belbero.waas/identverification/EXTRA_IDENT_METHOD"
        /**
         * Key of the status extra: "IN_PROGRESS" and "PENDING" select the progress screen, and
         * "FAILURE" selects a failure screen.
         */
        const val EXTRA_STATUS = "com.belbero.waas/identverification/EXTRA_STATUS"
    }

    sealed interface Request : MessageObject {
        @Parcelize
        data object ShowStatus : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        data object TryOtherMethod : Response
        @Parcelize
        data object Close : Response
        @Parcelize
        data object ChooseDifferentMethod : Response
    }

    /**
     * ShowStatus is only logged; what the screen shows is fixed by the intent extras read in
     * onCreate.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.ShowStatus -> LocalLogger.d("Unhandled request")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, which matches no branch below and falls through
        // to an else branch.
        val identMethod = intent.getStringExtra(EXTRA_IDENT_METHOD) ?: ""
        val status = intent.getStringExtra(EXTRA_STATUS) ?: ""

        // Shared by the progress screen and every failure screen, so each cancel or retry button
        // replies TryOtherMethod.
        val onTryOtherMethod = {
            send(Response.TryOtherMethod)
        }
        val onShowContactInfo = {
            showContactInfo()
        }

        when(status) {
            "IN_PROGRESS", "PENDING" -> setAOKComposeContent {
                // For example, status "PENDING" with method "EID" shows the progress screen with
                // the EID in-progress text.
                val messageId = when (identMethod) {
                    "EGK" -> R.string.ident_in_progress_egk
                    "EID" -> R.string.ident_in_progress_eid
                    "POS_IDENT" -> R.string.ident_in_progress_postident
                    else -> -1
                }
                IdentInProgressScreen(
                    descriptionText = messageId,
                    onCancelButtonClick = onTryOtherMethod
                )
            }
            "FAILURE" -> setAOKComposeContent {
                // EGK gets the basic screen with a retry label and no contact link, while EID and
                // POS_IDENT get the complex screen with a contact link.
                when (identMethod) {
                    "EGK" -> IdentBasicFailureScreen(
                        descriptionText = R.string.ident_failed_egk_1,
                        hintText = R.string.ident_failed_egk_2,
                        onCancelButtonClick = onTryOtherMethod,
                        cancelText = R.string.ident_action_retry
                    )
                    "EID" -> IdentComplexFailureScreen(
                        descriptionText = R.string.ident_failed_eid_1,
                        hintText = R.string.ident_failed_eid_2,
                        onLinkClick = onShowContactInfo,
                        onCancelButtonClick = onTryOtherMethod
                    )
                    "POS_IDENT" -> IdentComplexFailureScreen(
                        descriptionText = R.string.ident_failed_postident_1,
                        hintText = R.string.ident_failed_postident_2,
                        onLinkClick = onShowContactInfo,
                        onCancelButtonClick = onTryOtherMethod
                    )
                    else -> {}
                }
            }
            else -> {}
        }

        // Registered for every status, including statuses that set no content, so leaving the
        // screen always replies Close.
        onBackPressed {
            send(Response.Close)
        }
    }

    /**
     * Used only as the link action of the complex failure screens.
     */
    private fun showContactInfo() {
        WebBrowserUtil.newInstance(this).openUrl("https://www.aok.de/pk/kontakt/")
    }
}
