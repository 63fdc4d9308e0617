/*
 * Holds exactly one of two values, as a Left or a Right wrapper.
 */
package com.belbero.waas.utils.errorhandling

/** @suppress */
sealed interface Either<out Left, out Right> {
	data class Left<T>(val value: T) : Either<T, Nothing>

	data class Right<T>(val value: T) : Either<Nothing, T>
}
