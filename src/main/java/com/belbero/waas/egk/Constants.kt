package com.belbero.waas.egk

/**
 * Only expected length wildcard extended is supported.
 */
const val EXPECTED_LENGTH_WILDCARD_EXTENDED = 0x10000
