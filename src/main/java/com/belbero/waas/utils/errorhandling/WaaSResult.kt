package com.belbero.waas.utils.errorhandling

/**
 * Sealed so that when expressions over results can be exhaustive.
 */
sealed interface WaaSResult<T>
