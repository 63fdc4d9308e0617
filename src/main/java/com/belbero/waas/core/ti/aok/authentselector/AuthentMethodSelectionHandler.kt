/*
 * Single-method callback that receives the chosen option, which may be null; as a fun interface it
 * can be given as a lambda.
 */
package com.belbero.waas.core.ti.aok.authentselector

import com.belbero.waas.AuthentMethodOption

internal fun interface AuthentMethodSelectionHandler {

    fun handle(
        option: AuthentMethodOption?
    )
}
