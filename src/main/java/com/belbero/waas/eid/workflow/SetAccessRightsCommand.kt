/*
 * Access-rights command with a default cmd and a required chat list.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SetAccessRightsCommand (
    override val cmd: String = "SET_ACCESS_RIGHTS",
    val chat: List<AccessRights>
) : EIDCommand
