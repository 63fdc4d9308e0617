/*
 * Supplies the PIN screen's dependencies. It delegates EIDActivityComponent to the activity
 * component and gets its controller through fragment.controller. It also watches the fragment's
 * lifecycle, so the controller can send replies only between ON_CREATE and ON_DESTROY.
 */
package com.belbero.waas.eid.ui.enterPin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.ResponseSender

internal class EnterPinFragmentComponent(
    private val fragment: EnterPinFragment,
    private val component: EIDActivityComponent
) : EIDActivityComponent by component, LifecycleEventObserver {
    val controller: EnterPinController by fragment.controller(::EnterPinController)

    init {
        fragment.lifecycle.addObserver(this)
        controller.context = applicationContext
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // The cast is unchecked because generic type arguments are erased at runtime.
                val responseSender = fragment as ResponseSender<EnterPinFragment.Response>
                controller.responseSender = responseSender
            }
            Lifecycle.Event.ON_DESTROY -> {
                controller.responseSender = null
            }
            else -> Unit
        }
    }
}
