package com.belbero.waas.eid.workflow

/**
 * A const val is inlined where used, so dependents need recompiling.
 */
const val MAX_PIN_RETRY_COUNT = 3
