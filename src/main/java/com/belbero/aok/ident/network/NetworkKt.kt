/*
 * Declares a file-private client identifier constant under the JVM class name NetworkKt.
 */
@file:JvmName("NetworkKt")

package com.belbero.aok.ident.network

private const val CLIENT_ID = "YOUR_CLIENT_ID"
