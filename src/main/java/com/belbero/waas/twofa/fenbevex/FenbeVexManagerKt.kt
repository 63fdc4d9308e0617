/*
 * Holds a module-internal tag string equal to the manager's interface name.
 */
@file:JvmName("FenbeVexManagerKt")

package com.belbero.waas.twofa.fenbevex

internal const val SEAL_ONE_MANAGER_TAG = "FenbeVexManager"
