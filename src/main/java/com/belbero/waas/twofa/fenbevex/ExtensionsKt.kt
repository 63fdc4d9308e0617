/*
 * Treats a null Boolean as false, for example after safe-call chains.
 */
@file:JvmName("ExtensionsKt")

package com.belbero.waas.twofa.fenbevex

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}
