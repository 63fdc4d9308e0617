/*
 * Exposes the SMS TAN flow as one suspending launch call returning a WaaSResult. getInstance wires
 * the dependencies in a fixed order. It creates the API client first, then a sending executor
 * driven by the intro screen and a verifying executor driven by the verify screen and a timer.
 * Both executors share the same API instance and are combined into SmsTanLauncherImpl.
 */
package com.belbero.waas.sms

import android.content.Context
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity
import com.belbero.waas.sms.infoscreen.SmsTanIntroScreen
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyScreen
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection

internal interface SmsTanLauncher {
    suspend fun launch(): WaaSResult<SmsTanResponse>

    companion object {
        fun getInstance(
            context: Context,
            secureConnection: SecureConnection,
            tokenProvider: TokenProvider,
            deviceDataProvider: DeviceDataProvider,
            tokenUpdater: TokenUpdater,
            internalEnvironment: InternalEnvironment,
        ): SmsTanLauncher {
            // One Retrofit-backed SmsTanApi instance is created here and reused by both executors
            // below.
            val api =
                getRetrofit(
                    secureConnection,
                    tokenProvider,
                    deviceDataProvider,
                    tokenUpdater,
                    internalEnvironment,
                ).create(SmsTanApi::class.java)

            // Both screens receive the caller's Context, and each executor only sees its screen
            // through the activity's Screen interface.
            val introScreen: SmsTanIntroActivity.Screen = SmsTanIntroScreen(context)
            val sendSmsTanExecutor = SendSmsTanExecutor(introScreen, api)
            val verifyScreen: SmsTanVerifyActivity.Screen = SmsTanVerifyScreen(context)
            // The verify step also gets a VerifyOtpTimer built on Waiter.Default.
            val verifySmsTanExecutor =
                VerifySmsTanExecutor(
                    verifyScreen,
                    api,
                    VerifyOtpTimer(Waiter.Default),
                )

            // The send and verify executors are passed in that order to the implementation.
            return SmsTanLauncherImpl(sendSmsTanExecutor, verifySmsTanExecutor)
        }
    }
}
