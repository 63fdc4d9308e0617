/*
 * Drives the card scan screen. Requests from the messenger move a ScanCardViewImpl through intro,
 * waiting, progress, success and failure states, and clicks from that view go back as Response
 * values. The guest-card flag is read from the arguments in onCreate and picks the intro text and
 * button title, so the arguments must be set before the fragment is created.
 */
package com.belbero.waas.egk.screens.scanCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.egk.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ScanCardFragment(component: EgkActivityComponent) :
    MessengerFragment<ScanCardFragment.Request, ScanCardFragment.Response>(
        R.layout.fragment_scan_egk_card,
        component.navigationManager
    ), ScanCardView.Listener {

    /**
     * Set once in onCreate. It is false when the key is absent, since Bundle.getBoolean defaults
     * to false.
     */
    private var guestCard: Boolean = false

    internal sealed interface Request : MessageObject {
        @Parcelize
        object ShowScanIntro : Request

        @Parcelize
        object ShowWaitingForScan : Request

        @Parcelize
        data class ShowScanningWithProgress(val percent: Int) : Request

        @Parcelize
        object ShowScanSucceeded : Request

        @Parcelize
        object ShowScanFailed : Request
    }

    @Parcelize
    internal enum class Response : MessageObject {
        PrimaryButtonClicked,
        SecondaryButtonClicked
    }

    /**
     * Created on the first onCreateView and reused after that. onRequestReceived expects it to
     * exist, so a request before onCreateView would throw UninitializedPropertyAccessException.
     */
    private lateinit var view: ScanCardViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws IllegalStateException if the fragment was given no arguments.
        guestCard = requireArguments().getBoolean("com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD")

        // The empty handler means a back press sends no Response while this screen is shown.
        onBackPressed {} // No op.
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reusing the existing view keeps whatever the last request left on it when the fragment's
        // view is rebuilt.
        return if (::view.isInitialized) {
            view.root
        } else {
            ScanCardViewImpl(inflater, container, guestCard, this).also {
                view = it
            }.root
        }
    }

    /**
     * Each branch shows the boxes it needs and hides the others, because the view keeps what the
     * previous request set. Only intro, success and failure change the button title, so waiting
     * and progress keep the last one.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.ShowScanIntro -> {
                // A guest card gets its own description and its own primary button title in the
                // intro.
                val resId = if (guestCard) {
                    DynamicVisualElementStorage.strings.guestEgkScanScreenDescriptionScanInfo
                } else {
                    DynamicVisualElementStorage.strings.egkScanScreenDescriptionScanInfo
                }
                view.showDescription(resId)

                val buttonTitleRes = if (guestCard) {
                    R.string.guest_card_start_scan_btn_confirm
                } else {
                    R.string.egk_scan_screen_info_primary_button_title
                }
                view.setPrimaryButtonTitle(buttonTitleRes)

                view.hideInfoBox()
                view.hideErrorBox()
                view.hidePrimaryButtonAnimation()
            }
            Request.ShowWaitingForScan -> {
                view.showDescription(DynamicVisualElementStorage.strings.egkScanScreenDescriptionWaitingForScan)
                view.showInfoBox(getString(R.string.egk_scan_screen_info_scanning))
                view.animatePrimaryButton()
                view.hideErrorBox()
            }
            is Request.ShowScanningWithProgress -> {
                view.showDescription(DynamicVisualElementStorage.strings.egkScanScreenDescriptionWaitingForScan)
                // percent is passed as a format argument, so for example 40 fills the string's
                // placeholder with 40.
                view.showInfoBox(
                    getString(
                        R.string.egk_scan_screen_info_scanning_with_progress_percent,
                        request.percent
                    )
                )
                view.animatePrimaryButton()
                view.hideErrorBox()
            }
            Request.ShowScanSucceeded -> {
                view.showDescription(DynamicVisualElementStorage.strings.egkScanScreenDescriptionWaitingForScan)
                view.showInfoBox(getString(R.string.egk_scan_screen_info_scanned))
                view.hidePrimaryButtonAnimation()
                view.setPrimaryButtonTitle(R.string.egk_scan_screen_succeed_primary_button_title)
                view.hideErrorBox()
            }
            // Failure shows the error box and hides the info box, the reverse of the other states.
            Request.ShowScanFailed -> {
                view.showDescription(DynamicVisualElementStorage.strings.egkScanScreenDescriptionWaitingForScan)
                view.showErrorBox(R.string.egk_scan_screen_failure_1)
                view.hideInfoBox()
                view.hidePrimaryButtonAnimation()
                view.setPrimaryButtonTitle(R.string.egk_scan_screen_failed_primary_button_title)
            }
        }
    }

    /**
     * The same Response is sent whatever state is shown, so the receiver must know the current
     * state to interpret a click.
     */
    override fun primaryButtonClicked() {
        send(Response.PrimaryButtonClicked)
    }

    override fun secondaryButtonClicked() {
        send(Response.SecondaryButtonClicked)
    }
}
