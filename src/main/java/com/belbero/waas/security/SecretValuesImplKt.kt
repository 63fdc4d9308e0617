/*
 * Returns the shared SecretValuesImpl object rather than creating a new instance.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.security.SecretValues

fun SecretValues(): SecretValues {
    return SecretValuesImpl
}
