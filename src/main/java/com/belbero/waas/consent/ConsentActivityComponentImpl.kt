/*
 * Connects the consent controller to the activity, attaching the view and callbacks on ON_CREATE
 * and detaching them on ON_DESTROY.
 */
package com.belbero.waas.consent

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.belbero.waas.ui.R
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.dialog.WaaSDialogBuilder

internal class ConsentActivityComponentImpl(private val activity: ConsentActivity) : ConsentActivityComponent {

    override val controller: ConsentController by activity.controller(::ConsentController)
    override val applicationContext: Context = activity.applicationContext

    /**
     * controller is declared above so its delegate exists when this initializer reads it as the
     * listener.
     */
    override val view: ConsentView = ConsentView(
        null,
        inflater = activity.layoutInflater,
        listener = controller
    )

    private val consentRejectedWarner = ConsentRejectedWarner(
        waaSDialogBuilderFactory = WaaSDialogBuilder.factory(
            activity = activity,
            overrideThemeResId = R.style.Dialog_WaaS_ConsentRejectedAlert,
        ),
    )

    init {
        // AndroidX catches a new observer up to the current state, so ON_CREATE still arrives even
        // though this runs inside onCreate.
        activity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                controller.applicationContext = applicationContext
                controller.consentListener = activity
                controller.consentRejectedWarner = consentRejectedWarner
                controller.setView(view)
            }
            // Dropping these references stops the controller from holding a destroyed activity or
            // its dialogs.
            Lifecycle.Event.ON_DESTROY -> {
                controller.consentListener = null
                controller.consentRejectedWarner = null
                controller.removeView()
            }
            else -> Unit
        }
    }
}
