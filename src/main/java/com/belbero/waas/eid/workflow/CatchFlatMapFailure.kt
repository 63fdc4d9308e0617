/*
 * Holds a Failure and, when invoked, returns the result of calling just on it with that failure's
 * own error.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.just

/**
 * Catches flatMap failure of launch.
 */
internal class CatchFlatMapFailure(val failure: Failure) {
    suspend operator fun invoke() = failure.just(failure.error)
}
