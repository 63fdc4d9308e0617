package com.belbero.waas.service

/**
 * A handle that undoes a registration when it is no longer needed.
 */
internal interface Disposable {

    fun dispose()
}
