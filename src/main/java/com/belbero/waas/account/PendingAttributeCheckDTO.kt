/*
 * JSON record pairing an ident method option with an attribute status.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PendingAttributeCheckDTO(
    val identMethod: IdentMethodOptionDTO,
    val status: AttributeStatusDTO
)
