/*
 * Build flags fixed at compile time; isProdBuild is always the opposite of isDebugBuild.
 */
package com.belbero.aok.ident.common

internal const val isDebugBuild = false

internal const val isProdBuild = !isDebugBuild
