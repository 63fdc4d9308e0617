/*
 * Declares one synchronous check for whether the device currently has internet capability.
 */
package com.belbero.waas.utils.connectivity

internal interface InternetConnectionChecker {

    fun isConnectedToInternet(): Boolean

}
