package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSException

/**
 * Gives the title and message shown for a [WaaSException].
 */
interface BelberoErrorDescriptor {
    fun describe(error: WaaSException): Content

    data class Content(
        val title: String,
        val message: String
    )
}
