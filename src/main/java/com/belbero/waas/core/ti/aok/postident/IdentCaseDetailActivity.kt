/*
 * Shows an identification case's details, or an error screen when the coupon has expired, and
 * reports the user's choice to the caller as a Response message. onCreate reads three intent
 * extras, picks one of two Compose screens, and maps the back gesture to the same TryOtherMethod
 * response as the cancel buttons. The one incoming Request, Close, finishes the activity.
 */
package com.belbero.waas.core.ti.aok.postident

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ErrorScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class IdentCaseDetailActivity : MessengerActivity<IdentCaseDetailActivity.Request, IdentCaseDetailActivity.Response>() {

    companion object {
        /**
         * Callers must put their values under these exact keys, or the defaults in onCreate apply.
         */
        const val EXTRA_CASE_ID = "com.belbero.waas/postident/EXTRA_CASE_ID"
        const val EXTRA_EXP_DATE = "com.belbero.waas/postident/EXTRA_EXP_DATE"
        const val EXTRA_COUPON_EXPIRED = "com.belbero.waas/postident/EXTRA_COUPON_EXPIRED"
    }

    sealed interface Request : MessageObject {
        @Parcelize
        object Close : Request
    }

    /**
     * Outgoing choices; TryOtherMethod comes from both screens and from the back gesture.
     */
    sealed interface Response : MessageObject {
        @Parcelize
        object Confirm : Response

        @Parcelize
        object RequestNewCoupon : Response

        @Parcelize
        object TryOtherMethod : Response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as false, so the details screen is shown.
        val couponExpired = intent.getBooleanExtra(EXTRA_COUPON_EXPIRED, false)
        // A missing case id or date becomes an empty string, so the screen never gets null.
        val caseId = intent.getStringExtra(EXTRA_CASE_ID).orEmpty()
        val expDate = intent.getStringExtra(EXTRA_EXP_DATE).orEmpty()

        // An expired coupon shows an error screen instead of the case details
        if (couponExpired) {
            this.setAOKComposeContent {
                ErrorScreen(
          titleText = R.string.ident_case_error_header,
          descriptionText = R.string.ident_case_error_message,
          retryText = R.string.ident_case_error_new_coupon,
          cancelText = R.string.ident_code_request_try_other_method,
          onRetryButtonClick = { this@IdentCaseDetailActivity.send(Response.RequestNewCoupon) },
          onCancelButtonClick = { this@IdentCaseDetailActivity.send(Response.TryOtherMethod) }
                )
            }
        } else {
            this.setAOKComposeContent {
                IdentCaseDetailScreen(
          caseId = caseId,
          expirationDate = expDate,
          onConfirm = { this@IdentCaseDetailActivity.send(Response.Confirm) },
          onCancelButtonClick = { this@IdentCaseDetailActivity.send(Response.TryOtherMethod) }
                )
            }
        }

        this.onBackPressed {
            this.send(Response.TryOtherMethod)
        }
    }

    /**
     * The when over the sealed Request has to cover every subtype, so a new Request type needs a
     * branch here.
     */
    public override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Close -> this.finish()
        }
    }
}
