/*
 * Shows the identification methods and reports one choice back to the launching side through a
 * Messenger taken from the intent. onCreate builds the view and hands it to the controller, which
 * fills it with the options, then registers this activity as the controller's selection handler.
 * Clicks then travel from the view to the controller and on to handle or onBackClicked here. Each
 * of those sends one message and finishes the activity, and onDestroy detaches the view and the
 * handler from the controller.
 */
package com.belbero.waas.core.ti.aok.identselector

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.applyLocale
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import java.util.Locale

class IdentMethodSelectorActivity : AppCompatActivity(), IdentMethodSelectionHandler {

  private val controller: IdentMethodSelectorController by
    controller(::IdentMethodSelectorController)

  private lateinit var messenger: Messenger

  companion object {

    const val EXTRA_OPTIONS = "com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS"
    const val EXTRA_MESSENGER = "com.belbero.waas/core/ti/barmer/EXTRA-MESSENGER"
    const val EXTRA_RESPONSE = "com.belbero.waas/core/ti/barmer/EXTRA-RESPONSE"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The local cast gives the view the controller as its listener; this.controller below still
    // means the delegated property.
    @Suppress("NAME_SHADOWING") val controller = (controller as IdentMethodSelectorView.Listener)
    val view = IdentMethodSelectorView(null, inflater = layoutInflater, listener = controller)
    setContentView(view.rootView)
    extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
    this.controller.setView(view)
    this.controller.identMethodSelectionHandler = this
    // A missing messenger fails here with the message below. API 33 and later use the typed
    // lookup.
    messenger =
      requireNotNull(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          intent.getParcelableExtra(EXTRA_MESSENGER, Messenger::class.java)
        } else {
          @Suppress("DEPRECATION")
          intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)
        }
      ) {
        "Messenger is not passed to IdentMethodSelector"
      }

    onBackPressed { onBackClicked() }
  }

  override fun onDestroy() {
    controller.removeView()
    // Clearing both leaves the controller with no reference to this destroyed activity or its
    // view.
    controller.identMethodSelectionHandler = null
    super.onDestroy()
  }

  override fun attachBaseContext(base: Context) {
    // The locale is applied to the base context before super, so this activity's resources resolve
    // with it.
    super.attachBaseContext(base.applyLocale())
    LocalLogger.v("LOCALE @ ${this::class.java.simpleName} → ${Locale.getDefault().displayLanguage}")
  }

  override fun handle(option: IdentMethodOption) {
    messenger.send(Message.obtain().apply { data = bundleOf(EXTRA_RESPONSE to option) })
    finish()
  }

  override fun onBackClicked() {
    // The receiving handler treats a null response as cancellation.
    messenger.send(
      Message.obtain().apply { data = bundleOf(EXTRA_RESPONSE to null as IdentMethodOption?) }
    )
    finish()
  }
}
