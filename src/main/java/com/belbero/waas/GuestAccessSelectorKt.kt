/*
 * Maps the account DTO option to the public GuestLoginOption; this mapping never yields UNKNOWN.
 */
package com.belbero.waas

import com.belbero.waas.account.GuestLoginOptionDTO

internal fun GuestLoginOption.Companion.from(dto: GuestLoginOptionDTO): GuestLoginOption {
    return when (dto) {
        GuestLoginOptionDTO.GUEST_EGK -> GuestLoginOption.GUEST_EGK
    }
}
