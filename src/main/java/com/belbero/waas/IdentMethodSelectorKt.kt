/*
 * Maps account transfer enums to the SDK's own types: identification methods, attribute statuses,
 * and pending attribute checks built from both. The JvmName fixes the name of the Java class that
 * holds these extension functions.
 */
@file:JvmName("IdentMethodSelectorKt")

package com.belbero.waas

import com.belbero.waas.account.AttributeStatusDTO
import com.belbero.waas.account.IdentMethodOptionDTO
import com.belbero.waas.account.PendingAttributeCheckDTO

/**
 * The when covers every DTO constant, so a new DTO constant fails compilation until it is mapped
 * here. UNKNOWN yields null rather than any method.
 */
fun IdentMethodOption.Companion.from(dto: IdentMethodOptionDTO): IdentMethodOption? {
    return when (dto) {
        IdentMethodOptionDTO.SMS_TAN -> IdentMethodOption.SMS_TAN
        IdentMethodOptionDTO.EID -> IdentMethodOption.EID
        IdentMethodOptionDTO.EID_SIM -> IdentMethodOption.EID_SIM
        IdentMethodOptionDTO.EXISTING_DATA_EID_SIM -> IdentMethodOption.EXISTING_DATA_EID_SIM
        IdentMethodOptionDTO.ACTIVATION_CODE -> IdentMethodOption.ACTIVATION_CODE
        IdentMethodOptionDTO.EGK -> IdentMethodOption.EGK
        IdentMethodOptionDTO.POS_IDENT -> IdentMethodOption.POS_IDENT
        IdentMethodOptionDTO.POST_IDENT -> IdentMethodOption.POST_IDENT
        IdentMethodOptionDTO.UNKNOWN -> null
    }
}

/**
 * One-to-one mapping where every status DTO has a counterpart, so the result is never null.
 */
internal fun AttributeStatus.Companion.from(dto: AttributeStatusDTO): AttributeStatus {
    return when (dto) {
        AttributeStatusDTO.SUCCESS -> AttributeStatus.SUCCESS
        AttributeStatusDTO.IN_PROGRESS -> AttributeStatus.IN_PROGRESS
        AttributeStatusDTO.ERROR -> AttributeStatus.ERROR
        AttributeStatusDTO.FAILURE -> AttributeStatus.FAILURE
        AttributeStatusDTO.PENDING -> AttributeStatus.PENDING
    }
}

/**
 * The method is null when the DTO carries UNKNOWN, so PendingAttributeCheck gets a nullable method
 * next to a status that is always present.
 */
fun PendingAttributeCheck.Companion.from(dto: PendingAttributeCheckDTO): PendingAttributeCheck {
    return PendingAttributeCheck(
        IdentMethodOption.from(dto.identMethod),
        AttributeStatus.from(dto.status),
    )
}
