/*
 * Incoming message listing the effective, optional and required access rights, plus optional
 * auxiliary data. If msg is absent it defaults to TITLE.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass
import java.time.LocalDate

@Suppress("unused", "PropertyName")
@JsonClass(generateAdapter = true)
data class AccessRightsMessage(
    override val msg: String = TITLE,
    val error: String? = null,
    val aux: Aux? = null,
    val chat : Chat
): EIDMessage {
    companion object {
        const val TITLE = "ACCESS_RIGHTS"
    }

    @JsonClass(generateAdapter = true)
    data class Aux(
        val ageVerificationDate: LocalDate? = null,
        val requiredAge: Int? = null,
        val validityDate: LocalDate? = null,
        val communityId: String? = null
    )

    /**
     * effective holds the rights currently granted; the handler compares it with optional.
     */
    @JsonClass(generateAdapter = true)
    data class Chat(
        val effective: List<AccessRights>,
        val optional: List<AccessRights>,
        val required: List<AccessRights>
    )
}
