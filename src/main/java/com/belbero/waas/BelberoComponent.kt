/*
 * Declares the shared set of SDK dependencies (environment, secure connection and storage,
 * loggers, token storage, two-factor controller, message subscription) and keeps one process-wide
 * instance of it. getInstance builds a BelberoComponentImpl on the first call, under a lock, and
 * returns that same object on every later call, so any Config passed after the first call is not
 * applied. isStagingEnvironment reads from that stored instance, so getInstance must have run
 * before it is called.
 */
package com.belbero.waas

import android.app.Application
import android.content.Context
import com.belbero.waas.config.SecurityCheckPanel
import com.belbero.waas.locallogger.FileLogger
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.security.TakLicense
import com.belbero.waas.service.WaaSMessageSubscription
import com.belbero.waas.storage.TokenStorage
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureIdentifier
import com.belbero.waas.utils.security.SecureStorage

internal interface BelberoComponent {

    val applicationContext: Context

    var environment: Environment

    val internalEnvironment: InternalEnvironment

    val takLicense: TakLicense
    val secureConnection: SecureConnection
    val secureStorage: SecureStorage
    val securityChecker: SecurityChecker
    val secureIdentifier: SecureIdentifier

    /**
     * Nullable in this interface; isStagingEnvironment treats a null panel the same as a missing
     * instance and throws.
     */
    val securityCheckPanel: SecurityCheckPanel?
    val tokenStorage: TokenStorage
    val deviceDataProvider: DeviceDataProvider
    val twoFactorController: TwoFactorController
    val remoteLogger: RemoteLogger
    val fileLogger: FileLogger
    val waaSErrorHandler: WaaSErrorHandler

    val subscription: WaaSMessageSubscription

    companion object {

        private var INSTANCE: BelberoComponent? = null

        internal fun getInstance(application: Application, config: Belbero.Config): BelberoComponent =
            synchronized(this) {
                if (INSTANCE === null) {
                    LocalLogger.StaticImpl.d("Creating Belbero Components with Config: $config")
                    INSTANCE = BelberoComponentImpl(application, config)
                }
                INSTANCE!!
            }

        internal fun isStagingEnvironment(): Boolean {
            // The return inside let exits isStagingEnvironment itself, because apply and let are
            // inline; reaching error() means there is either no instance or no panel.
            INSTANCE?.apply {
                securityCheckPanel?.let {
                    return it.isStagingEnvironment
                }
            }
            error("BelberoComponent is not initialized")
        }
    }
}
