/*
 * Factory that returns a new internal connection implementation on each call.
 */
@file:JvmName("WaaSServiceConnectionKt")

package com.belbero.waas.service

fun WaaSServiceConnection(): WaaSServiceConnection = WaaSServiceConnectionImpl()
