/*
 * Lists the authentication methods a user can be offered. The empty companion is the receiver for
 * the from extension.
 */
package com.belbero.waas

enum class AuthentMethodOption {
    STRONG_OTL_NO_BIO,
    STRONG_OTL,
    EID_PIN,
    EGK_PIN,
    EID_SIM_AUTH;

    companion object
}
