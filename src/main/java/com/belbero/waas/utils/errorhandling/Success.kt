/*
 * Wraps the data of a successful call; because T is covariant, a Success<Sub> can be used as a
 * WaaSResult<Super>.
 */
package com.belbero.waas.utils.errorhandling

class Success<out T>(val data: T) : WaaSResult<T> {
}
