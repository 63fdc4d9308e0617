/*
 * Maps a WaaSException to displayable content by copying its error title and error message into
 * BelberoErrorDescriptor.Content.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSException

public class BelberoErrorDescriptorImpl: BelberoErrorDescriptor {
    override fun describe(error: WaaSException) = BelberoErrorDescriptor.Content(
        title = error.errorTitle(),
        message = error.errorMessage()
    )
}
