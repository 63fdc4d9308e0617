/*
 * Groups what the consent activity needs: context, controller, view, and lifecycle reactions.
 */
package com.belbero.waas.consent

import android.content.Context
import androidx.lifecycle.LifecycleEventObserver

internal interface ConsentActivityComponent : LifecycleEventObserver {

    val applicationContext: Context

    val controller: ConsentController

    val view: ConsentView
}
