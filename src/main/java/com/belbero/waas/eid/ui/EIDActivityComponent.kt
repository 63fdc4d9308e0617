/*
 * Wires every dependency of the eID screen by hand from the hosting activity and its launch
 * extras. The component is built once per activity instance, creates each collaborator in an init
 * block in dependency order, and is handed to each fragment through reflection. One card reader,
 * card verifier, failure handler and message presenter are shared by the transport-PIN flow, the
 * authentication flow and the process launcher. All coroutine work runs on the activity's
 * lifecycle context. Missing required extras make construction throw.
 */
package com.belbero.waas.eid.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.belbero.waas.eid.AndroidSystemImpl
import com.belbero.waas.eid.AusweisServiceConnectionFactoryImpl
import com.belbero.waas.eid.AusweisServiceImpl
import com.belbero.waas.eid.EIDServiceConnectionFactoryImpl
import com.belbero.waas.eid.EIDServiceLauncher
import com.belbero.waas.eid.EIDServiceLauncherImpl
import com.belbero.waas.eid.EidCardType
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorPresenterImpl
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedPresenterImpl
import com.belbero.waas.eid.ui.enterPin.EnterPinPresenterImpl
import com.belbero.waas.eid.ui.help.HelpDialogPresenterImpl
import com.belbero.waas.eid.ui.transportpin.TransportPinFlowPresenterImpl
import com.belbero.waas.eid.workflow.AccessRightsMessageHandler
import com.belbero.waas.eid.workflow.AuthFlow
import com.belbero.waas.eid.workflow.AuthMessageHandler
import com.belbero.waas.eid.workflow.CardReaderImpl
import com.belbero.waas.eid.workflow.CardVerifier
import com.belbero.waas.eid.workflow.MessagePresenter
import com.belbero.waas.eid.workflow.MessageTitleExtractorImpl
import com.belbero.waas.eid.workflow.TcTokenUrlGeneratorImpl
import com.belbero.waas.eid.workflow.TransportPinFlow
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.navigator.NavigationManager
import com.belbero.waas.utils.navigator.WaaSFragmentFactory
import com.belbero.waas.utils.navigator.navigationManager
import com.belbero.waas.utils.navigator.waaSFragmentFactory
import com.belbero.waas.utils.nfc.NfcIsOffWarner
import com.belbero.waas.utils.savedstate.WaaSSavedState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Dependencies that fragments and the activity can read; each fragment receives this interface in
 * its constructor.
 */
internal interface EIDActivityComponent {
    val activity: EIDActivity
    val applicationContext: Context
    val eidNavigator: EIDNavigator
    val navigationManager: NavigationManager
    val ausweisAppLauncher: AusweisAppLauncher
    val waaSDialogBuilderFactory: WaaSDialogBuilder.Factory
    val lifecycleObserver: EIDActivityLifecycleObserver
    val eidServiceLauncher: EIDServiceLauncher
    val eidProcessLauncher: EIDProcessLauncher
}

/**
 * Creates Component for childs of [EIDActivity].
 */
internal fun EIDActivityComponent(activity: EIDActivity): EIDActivityComponent =
    EIDActivityComponentImpl(activity)

/**
 * Every field is assigned once in init, and each is built only after the values it depends on, so
 * reordering the steps can fail to compile because a val would be read before it is assigned.
 */
@Suppress("LongMethod")
private class EIDActivityComponentImpl(
    override val activity: EIDActivity,
) : EIDActivityComponent {

    override val applicationContext: Context
    private val bundle: Bundle
    private val fragmentManager: FragmentManager
    override val navigationManager: NavigationManager
    private val fragmentFactory: WaaSFragmentFactory
    override val eidNavigator: EIDNavigator
    override val waaSDialogBuilderFactory: WaaSDialogBuilder.Factory
    private val coroutineContext: CoroutineContext
    private val cancelEIDFlowConfirmation: CancelEIDFlowConfirmation
    private val cardScanPresenter: EIDCardScanPresenterImpl
    private val webBrowserUtil: WebBrowserUtil
    val helpDialogPresenter: HelpDialogPresenterImpl
    private val transportPinFlowPresenter: TransportPinFlowPresenterImpl
    private val messagePresenter: MessagePresenter
    override val ausweisAppLauncher: AusweisAppLauncherImpl
    private val preScanErrorHandler: PreScanErrorHandler
    private val postScanErrorHandler: PostScanErrorHandler
    private val tokenUrlGenerator: TcTokenUrlGeneratorImpl
    private val cardVerifier: CardVerifier
    private val cardType: EidCardType
    private val failureHandler: FailureHandler
    private val cardReader: CardReaderImpl
    override val eidServiceLauncher: EIDServiceLauncher
    override val eidProcessLauncher: EIDProcessLauncher
    override val lifecycleObserver: EIDActivityLifecycleObserver

    init {
        applicationContext = activity.applicationContext

        // Throws IllegalArgumentException with this message when the activity was started without
        // extras; the extras are read below for the client id, both URLs and the card type.
        bundle = requireNotNull(activity.intent.extras) {
            "No Bundle is passed to EID"
        }

        fragmentManager = activity.supportFragmentManager

        navigationManager = fragmentManager.navigationManager(
            containerId = R.id.fragment_container
        ) {
        }

        // Fragments are created through their constructor taking the component.
        fragmentFactory = fragmentManager.waaSFragmentFactory(
            applicationContext
        ) {
            // The lambda receives the fragment class, which must expose a public constructor
            // taking EIDActivityComponent; otherwise getConstructor throws NoSuchMethodException.
            it.getConstructor(EIDActivityComponent::class.java).newInstance(this@EIDActivityComponentImpl)
        }

        eidNavigator = EIDNavigatorImpl(
            navigationManager = navigationManager,
            fragmentFactory = fragmentFactory
        )

        waaSDialogBuilderFactory = WaaSDialogBuilder.factory(activity)

        // The lifecycle scope's context carries its Job, so the CoroutineScope instances built
        // from it below share that Job and are cancelled together with the activity's lifecycle.
        coroutineContext = activity.lifecycleScope.coroutineContext

        // One confirmation instance is shared by the card-scan, transport-PIN, PIN-entry and
        // PIN-selector presenters.
        cancelEIDFlowConfirmation = CancelEIDFlowConfirmation(waaSDialogBuilderFactory)

        cardScanPresenter = EIDCardScanPresenterImpl(eidNavigator, coroutineContext, cancelEIDFlowConfirmation)

        webBrowserUtil = WebBrowserUtil.newInstance(applicationContext)

        helpDialogPresenter = HelpDialogPresenterImpl(eidNavigator, webBrowserUtil)

        transportPinFlowPresenter = TransportPinFlowPresenterImpl(
            eidNavigator,
            helpDialogPresenter,
            applicationContext,
            cancelEIDFlowConfirmation
        )

        // Combines the scan, transport-PIN, help, PIN-entry and not-activated presenters with an
        // NFC-off warner. The post-scan error handler, both flows and the process launcher all
        // receive this same instance.
        messagePresenter = EIDPresenter(
            eidNavigator,
            NfcIsOffWarner.DefaultImpl(waaSDialogBuilderFactory),
            cardScanPresenter,
            activity,
            transportPinFlowPresenter,
            helpDialogPresenter,
            EnterPinPresenterImpl(
                eidNavigator,
                applicationContext,
                helpDialogPresenter,
                cancelEIDFlowConfirmation
            ),
            EIDNotActivatedPresenterImpl(
                eidNavigator,
                webBrowserUtil
            )
        )

        ausweisAppLauncher = AusweisAppLauncherImpl(applicationContext)

        preScanErrorHandler = PreScanErrorHandler(waaSDialogBuilderFactory)
        // The pre-scan handler only gets the dialog factory, while the post-scan handler reports
        // through the message presenter; FailureHandler below holds both.
        postScanErrorHandler = PostScanErrorHandler(messagePresenter)

        // Each of the three extras must be present; if one is missing, requireNotNull throws
        // IllegalArgumentException and construction fails.
        val clientId = requireNotNull(bundle.getString(EIDActivity.EXTRA_EID_CLIENT_ID))
        val tcTokenUrl = requireNotNull(bundle.getString(EIDActivity.EXTRA_EID_URL))
        val redirectUrl = requireNotNull(bundle.getString(EIDActivity.EXTRA_EID_REDIRECT_URL))

        tokenUrlGenerator = TcTokenUrlGeneratorImpl(clientId, tcTokenUrl, redirectUrl)
        cardVerifier = CardVerifier()
        // Matches the extra against enum constant names exactly; for example, an absent extra
        // gives null, matches no name and yields EidCardType.NFC, as does any unknown value.
        cardType = EidCardType.values()
            .find { it.name == bundle.getString(EIDActivity.EXTRA_CARD_TYPE) }
            ?: EidCardType.NFC

        failureHandler = FailureHandler(
            preScanErrorHandler = preScanErrorHandler,
            postScanErrorHandler = postScanErrorHandler
        )

        // This single card reader is shared by the service launcher, TransportPinFlow and
        // AuthFlow, and its scope shares the activity's Job.
        cardReader = CardReaderImpl(
            coroutineScope = CoroutineScope(coroutineContext),
            messageParser = MessageParser(MessageTitleExtractorImpl())
        )

        eidServiceLauncher = EIDServiceLauncherImpl(
            ausweisService = AusweisServiceImpl(
                androidSystem = AndroidSystemImpl(activity),
                eidServiceConnectionFactory = EIDServiceConnectionFactoryImpl(),
                ausweisServiceConnectionFactory = AusweisServiceConnectionFactoryImpl()
            ),
            cardReader = cardReader
        )

        // Gets its own EIDNotActivatedPresenterImpl, separate from the one inside
        // messagePresenter, plus saved state tied to the activity and the same failure handler as
        // both flows.
        eidProcessLauncher = EIDProcessLauncher(
            WaaSSavedState.Default(activity),
            EIDPinSelectorPresenterImpl(
                eidNavigator,
                cancelEIDFlowConfirmation,
                EIDNotActivatedPresenterImpl(eidNavigator, webBrowserUtil)
            ),
            TransportPinFlow(
                cardReader,
                cardVerifier,
                activity,
                messagePresenter,
                eidServiceLauncher,
                failureHandler
            ),
            AuthFlow(
                cardReader,
                eidServiceLauncher,
                tokenUrlGenerator,
                cardVerifier,
                AccessRightsMessageHandler(),
                AuthMessageHandler(),
                messagePresenter,
                activity,
                failureHandler
            ),
            activity,
            messagePresenter,
            failureHandler
        )

        // Registered by EIDActivity.onCreate after construction; its scope shares the lifecycle
        // Job, so work it starts stops when the activity is destroyed.
        lifecycleObserver = EIDActivityLifecycleObserver(
            eidProcessLauncher,
            coroutineScope = CoroutineScope(coroutineContext)
        )
    }
}
