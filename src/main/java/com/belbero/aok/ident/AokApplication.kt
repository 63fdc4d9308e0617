package com.belbero.aok.ident

import android.app.Application

/**
 * The app's process: it holds the one WaasImpl, made when it is first asked for.
 */
class AokApplication : Application() {

    private val waas: Waas by lazy { WaasImpl(this) }

    companion object {
        fun getWaasInstance(application: Application): Waas = (application as AokApplication).waas
    }
}
