/*
 * Observes a lifecycle and starts the eID flow through the launcher only on ON_CREATE; every other
 * event is ignored.
 */
package com.belbero.waas.eid.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EIDActivityLifecycleObserver(
    private val eidProcessLauncher: EIDProcessLauncher,
    private val coroutineScope: CoroutineScope
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // launch returns at once, so the flow runs in the injected scope and ends with that
            // scope's cancellation.
            Lifecycle.Event.ON_CREATE -> coroutineScope.launch { eidProcessLauncher.launchEidFlow() }
            else -> Unit
        }
    }
}
