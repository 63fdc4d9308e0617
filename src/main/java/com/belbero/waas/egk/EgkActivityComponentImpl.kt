/*
 * Wires the eGK flow's object graph by hand for one EgkActivity: navigation, dialogs, the
 * log-event channel, screen openers, CAN and PIN verification, and finally the launcher that the
 * activity runs. Properties are initialized in declaration order, so each dependency is declared
 * above every object that takes it. Moving one below its user would hand over a property that is
 * not yet initialized. The screen openers, PIN verification and the activity share the single
 * logEvents channel.
 */
package com.belbero.waas.egk

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.belbero.waas.egk.operations.BelberoEgkTrustedChannelConstructor
import com.belbero.waas.egk.screens.help.HelpDialogPresenterImpl
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.fragmentresult.FragmentResultHandler
import com.belbero.waas.utils.fragmentresult.FragmentResultSetter
import com.belbero.waas.utils.navigator.NavigationManager
import com.belbero.waas.utils.navigator.navigationManager
import com.belbero.waas.utils.navigator.waaSFragmentFactory
import com.belbero.waas.utils.nfc.NFCAvailabilityChecker
import com.belbero.waas.utils.nfc.NfcIsOffWarner
import kotlinx.coroutines.channels.Channel

@Suppress("LongMethod")
internal class EgkActivityComponentImpl(
  override val activity: EgkActivity
) : EgkActivityComponent {

  private val fragmentResultHandler: FragmentResultHandler =
    FragmentResultHandler(activity, activity.supportFragmentManager)

  override val fragmentResultSetter: FragmentResultSetter = fragmentResultHandler

  override val navigationManager: NavigationManager =
    activity.supportFragmentManager.navigationManager(R.id.fragment_container) {}

  /**
   * Rendezvous channel: each send from a screen or from VerifyPin suspends until the activity's
   * forwarding loop receives it.
   */
  override val logEvents: Channel<LogEvent> = Channel()

  override val egkNavigator: EgkNavigator = EgkNavigator(
    navigationManager,
    activity.supportFragmentManager.waaSFragmentFactory(activity) {
      // Runs each time a fragment is instantiated. The fragment class must declare a public
      // constructor taking EgkActivityComponent, or getConstructor throws NoSuchMethodException.
      // This component is passed in.
      it.getConstructor(EgkActivityComponent::class.java).newInstance(this@EgkActivityComponentImpl)
    }
  )

  private val dialogFactory: WaaSDialogBuilder.Factory = WaaSDialogBuilder.factory(activity)

  private val cancellationConfirmation: CancellationConfirmationImpl =
    CancellationConfirmationImpl(dialogFactory)

  /**
   * Uses the coroutine context of the activity's lifecycleScope.
   */
  private val eventsFlow: EventsFlow = EventsFlow(activity.lifecycleScope.coroutineContext)

  /**
   * Application context, so objects holding it keep no reference to the activity itself.
   */
  private val context: Context = activity.applicationContext

  private val preScanEgkErrorHandler: PreScanEgkErrorHandler =
    PreScanEgkErrorHandler(dialogFactory)

  private val nfcFailureHandler: NfcFailureHandler = NfcFailureHandler(preScanEgkErrorHandler)

  private val helpDialogPresenter: HelpDialogPresenterImpl =
    HelpDialogPresenterImpl(
      egkNavigator,
      WebBrowserUtil.newInstance(context)
    )

  private val openCanScreen = OpenCanScreen(
    egkNavigator,
    cancellationConfirmation,
    helpDialogPresenter,
    context,
    logEvents
  )

  private val openPinScreen = OpenPinScreen(
    egkNavigator,
    cancellationConfirmation,
    helpDialogPresenter,
    context,
    logEvents
  )

  private val verifyCan = VerifyCan(
    BelberoEgkTrustedChannelConstructor(),
    eventsFlow
  )

  private val egkPinWithErrorHandler = EgkPinWithErrorHandler(
    openPinScreen
  )

  private val verifyPin = VerifyPin(
    CardIsBlockedHandler(egkNavigator, helpDialogPresenter, context, cancellationConfirmation),
    egkPinWithErrorHandler,
    logEvents
  )

  /**
   * Takes both the CAN and PIN screen openers, while PIN errors alone go through
   * egkPinWithErrorHandler above.
   */
  private val egkProcessWithErrorHandler: EgkCanWithErrorHandler =
    EgkCanWithErrorHandler(openCanScreen, openPinScreen)

  /**
   * Gets its own NfcIsOffWarner instance; the launcher below creates a separate one from the same
   * dialog factory.
   */
  private val openScanScreen: OpenScanScreen = OpenScanScreen(
    activity,
    eventsFlow,
    egkNavigator,
    cancellationConfirmation,
    verifyCan,
    verifyPin,
    egkProcessWithErrorHandler,
    NfcIsOffWarner.DefaultImpl(dialogFactory),
    logEvents
  )

  override val launcher = EgkProcessLauncher(
    openCanScreen,
    openPinScreen,
    openScanScreen,
    NFCAvailabilityChecker(context),
    nfcFailureHandler,
    activity,
    NfcIsOffWarner.DefaultImpl(dialogFactory)
  )
}
