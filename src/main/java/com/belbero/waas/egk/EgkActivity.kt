/*
 * Hosts the eGK card-reading flow. It builds its dependency component, reads the guest-card flag
 * from the launching intent and runs the launcher in the lifecycle scope. A success is sent to the
 * messenger as a Response event. A second coroutine forwards log events from the component's
 * channel as Event messages until onDestroy closes that channel. Data from started activities is
 * pushed into activityResult for whichever coroutine is waiting on it.
 */
package com.belbero.waas.egk

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessengerActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class EgkActivity : MessengerActivity<Void, EgkEvent>() {

  companion object {
    /**
     * Boolean intent extra; when it is absent, the flow runs with isGuestCard set to false.
     */
    const val EXTRA_GUEST_CARD = "com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD"
  }

  private lateinit var component: EgkActivityComponent
  /**
   * Carries the data Intent of each onActivityResult call to a waiting receiver, and is closed in
   * onDestroy.
   */
  val activityResult = Channel<Intent?>()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Must come first, because component is lateinit and every later step of onCreate reads it.
    inject()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_egk)
    extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById<View>(R.id.fragment_container))

    val isGuestCard = intent.getBooleanExtra(EXTRA_GUEST_CARD, false)

    lifecycleScope.launch {
      val result = component.launcher.launch(isGuestCard)
      // Anything thrown while handling the result ends up as a Failure, except cancellation
      val mapped: WaaSResult<WaaSResult<Unit>> = try {
        Success(
          when (result) {
            is Success -> {
              send(EgkEvent.Response(result.data))
              Success(Unit)
            }
            is Failure -> {
              result
            }
          }
        )
      } catch (e: WaaSException) {
        Failure(e)
      } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops when the lifecycle scope is
        // cancelled, instead of being turned into a Failure.
        if (e is CancellationException) {
          throw e
        }
        Failure(WaaSGeneralException(e))
      }
      mapped.flatten()
    }
    lifecycleScope.launch {
      // The loop ends once onDestroy closes logEvents.
      for (event in component.logEvents) {
        send(EgkEvent.Event(event))
      }
    }
  }

  /**
   * The request type is Void, so there is nothing to handle.
   */
  override fun onRequestReceived(request: Void) {}

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The channel has no buffer, so trySend delivers only when a receiver is already suspended in
    // receive; otherwise this Intent is dropped.
    activityResult.trySend(data)
  }

  override fun onDestroy() {
    activityResult.close()
    component.logEvents.close()
    super.onDestroy()
  }

  private fun inject() {
    component = EgkActivityComponent(this)
  }
}
