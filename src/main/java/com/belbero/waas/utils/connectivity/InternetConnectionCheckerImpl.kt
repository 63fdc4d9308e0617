/*
 * Answers the connectivity check from the active network's capabilities, read through the system
 * ConnectivityManager.
 */
package com.belbero.waas.utils.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.belbero.waas.utils.orFalse

internal class InternetConnectionCheckerImpl(context: Context) : InternetConnectionChecker {

    private val connectivityManager =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)

    /**
     * A null at any step (no service, no active network or no capabilities) leaves a null Boolean,
     * which orFalse turns into the result. This reports a declared capability, not a validated
     * connection.
     */
    override fun isConnectedToInternet(): Boolean =
        connectivityManager
            ?.let { it.getNetworkCapabilities(it.activeNetwork) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .orFalse()

}
