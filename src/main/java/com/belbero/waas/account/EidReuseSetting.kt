/*
 * Pairs an ident reuse setting's ID with its current reuse state.
 */
package com.belbero.waas.account

data class EidReuseSetting(val id: String, val reuse: IdentReuse)
