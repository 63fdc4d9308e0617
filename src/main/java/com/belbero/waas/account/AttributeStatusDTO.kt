/*
 * Lists the states an attribute status can take, from success to error.
 */
package com.belbero.waas.account

enum class AttributeStatusDTO {
    SUCCESS,
    PENDING,
    IN_PROGRESS,
    FAILURE,
    ERROR,
}
