/*
 * Gives callers one TwoFactorApi without tying them to how that client is built.
 */
package com.belbero.waas.twofa.service

interface ApiFactory {

    val twoFactorApi: TwoFactorApi

}
