/*
 * Hosts the upgrade information screen and turns taps into results sent back over a messenger
 * channel to whoever started it. IdentificationUpgradeView builds the layout and reports taps
 * through its Listener, which this activity implements alongside the dialog's Listener. Link taps
 * in either place open web pages in a browser. Continue, Cancel and back press each send a
 * Response. This class calls finish only when a Finish Request arrives.
 */
package com.belbero.waas.core.ti.aok.identificationupgrade

import android.os.Bundle
import com.belbero.waas.core.ti.aok.identificationupgrade.moreinfo.IdentificationUpgradeMoreInfoDialog
import com.belbero.waas.core.ti.aok.identificationupgrade.moreinfo.Listener
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class IdentificationUpgradeInfoActivity :
    MessengerActivity<IdentificationUpgradeInfoActivity.Request, IdentificationUpgradeInfoActivity.Response>(),
    IdentificationUpgradeView.Listener, Listener {

    private lateinit var view: IdentificationUpgradeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing null as the parent inflates the layout without attaching it, and setContentView
        // attaches it on the next line.
        view = IdentificationUpgradeView(null, layoutInflater, this)
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
        // Back press reports Back, the same result as the cancel button.
        onBackPressed {
            send(Response.Back)
        }
    }

    override fun onLearnMoreClick() {
        IdentificationUpgradeMoreInfoDialog(this, this).show()
    }

    override fun onECareClick() {
        WebBrowserUtil.newInstance(this).openUrl("https://www.insurer.example/pk/faq/")
    }

    override fun onEPrescriptionClick() {
        WebBrowserUtil.newInstance(this).openUrl("https://www.insurer.example/pk/versichertenservice/e-rezept/")
    }

    override fun onContinueClick() {
        send(Response.Continue)
    }

    override fun onCancelClick() {
        send(Response.Back)
    }

    /**
     * Dialog link taps open the same pages as the matching links in the description text.
     */
    override fun onDialogECareClick() {
        WebBrowserUtil.newInstance(this).openUrl("https://www.insurer.example/pk/faq/")
    }

    override fun onDialogEPrescriptionClick() {
        WebBrowserUtil.newInstance(this).openUrl("https://www.insurer.example/pk/versichertenservice/e-rezept/")
    }

    /**
     * With a single Request subtype this expression-bodied when is exhaustive, so adding a subtype
     * forces a new branch here.
     */
    override fun onRequestReceived(request: Request) = when (request) {
        is Request.Finish -> finish()
    }

    sealed class Response : MessageObject {
        @Parcelize object Back : Response()
        @Parcelize object Continue : Response()
    }

    sealed class Request : MessageObject {
        @Parcelize object Finish : Request()
    }
}
