package com.belbero.waas.utils.errorhandling

import java.util.concurrent.CancellationException

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

/**
 * Sealed so that when expressions over results can be exhaustive.
 */
sealed interface WaaSResult<out T>

/**
 * Transforms both sides of an [Either] using the matching mapping function.
 *
 * @param left A function applied to the value of an [Either.Left].
 * @param right A function applied to the value of an [Either.Right].
 * @return A new [Either] holding the mapped value on the same side.
 */
inline fun <L1, R1, L2, R2> Either<L1, R1>.fold(left: (L1) -> L2, right: (R1) -> R2): Either<L2, R2> = when (this) {
    is Either.Left -> Either.Left(left(this.value))
    is Either.Right -> Either.Right(right(this.value))
}

/**
 * Executes the given [block] and returns a [WaaSResult] encapsulating either success or failure.
 *
 * This function safely executes a block of code and encapsulates the result in a [WaaSResult].
 * - If the block executes successfully, the result is wrapped in a [Success].
 * - If a [WaaSException] is thrown, it is wrapped in a [Failure].
 * - If any other [Throwable] is thrown, it is wrapped in a [WaaSGeneralException] inside a [Failure].
 *
 * @param T The type of the result that the block of code returns.
 * @param block A lambda function that performs the desired computation and returns its value.
 * @return A [WaaSResult] encapsulating either a successful result or an error.
 * @throws CancellationException Rethrown so that coroutine cancellation keeps working.
 */
inline fun <T> runWaaSResult(block: () -> T): WaaSResult<T> = try {
    // Because this function is inline, block may call suspend functions when used inside a suspend
    // function, which is how a CancellationException can reach the catch below.
    Success(block())
} catch (error: WaaSException) {
    // This catch comes before the Throwable branch so that a WaaSException is kept as it is; moved
    // below, it would be wrapped in a WaaSGeneralException.
    Failure(error)
} catch (t: Throwable) {
    // It's crucial to rethrow CancellationException for coroutine mechanisms to function properly.
    if (t is CancellationException) throw t
    // Any other throwable, including an Error, becomes a Failure instead of propagating.
    Failure(WaaSGeneralException(t))
}

/**
 * The same as [runWaaSResult]: the value of [block] becomes a [Success], a thrown exception a [Failure].
 */
inline fun <T> runCatchingException(block: () -> T): WaaSResult<T> = runWaaSResult(block)

/**
 * Retrieves the underlying data of a [WaaSResult] if it is a [Success].
 * Throws an [IllegalArgumentException] if the result is a [Failure] or its data is null.
 *
 * Valid usage:
 * ```
 * val result: WaaSResult<String> = ...
 * val data: String = result.get() // Throws exception if Failure
 * ```
 *
 * @param T The type of the successful data.
 * @return The successful data of type [T].
 * @throws IllegalArgumentException If the result is a [Failure] or holds null data.
 */
fun <T> WaaSResult<T>.get(): T = kotlin.requireNotNull(this.takeSuccess()?.data)

/**
 * Returns the [WaaSResult] as a [Success] if it is one, or `null` otherwise.
 *
 * This provides a way to extract the [Success] instance without throwing an exception if the result is a [Failure].
 *
 * Valid usage:
 * ```
 * val result: WaaSResult<String> = ...
 * val success = result.takeSuccess()
 * if (success != null) {
 *     val data = success.data
 *     // Do something with the data
 * }
 * ```
 *
 * @return The [Success] instance if this result is a success, or `null` if it is a [Failure].
 */
fun <T> WaaSResult<T>.takeSuccess(): Success<T>? = this.takeIf { it is Success }?.asSuccessOrNull()

/**
 * Returns the [WaaSResult] as a [Failure] if it is one, or `null` otherwise.
 *
 * This provides a way to extract the [Failure] instance without throwing an exception if the result is a [Success].
 *
 * Valid usage:
 * ```
 * val result: WaaSResult<String> = ...
 * val failure = result.takeFailure()
 * if (failure != null) {
 *     val error = failure.error
 *     // Handle the error
 * }
 * ```
 *
 * @return The [Failure] instance if this result is a failure, or `null` if it is a [Success].
 */
fun <T> WaaSResult<T>.takeFailure(): Failure? = this.takeIf { it is Failure }?.asFailureOrNull()

/**
 * Converts this [WaaSResult] into a [Success] instance, or `null`
 * if it does not contain a `Success` value.
 *
 * This extension function is useful when you want to extract the `Success` value
 * only if the [WaaSResult] is a [Success], and handle the `null` case otherwise.
 *
 * @return The [Success] instance containing the value if this [WaaSResult] is a `Success`,
 *         or `null` if it is not.
 */
fun <T> WaaSResult<T>.asSuccessOrNull(): Success<T>? {
    // The type argument is erased at runtime, so only the Success class is checked. T comes from
    // the receiver's type.
    return this as? Success<T>
}

/**
 * Converts this [WaaSResult] into a [Failure] instance, or `null`
 * if it does not contain a `Failure` value.
 *
 * This extension function is useful when you want to extract the `Failure` value
 * only if the [WaaSResult] is a [Failure], and handle the `null` case otherwise.
 *
 * @return The [Failure] instance containing the error if this [WaaSResult] is a `Failure`,
 *         or `null` if it is not.
 */
fun <T> WaaSResult<T>.asFailureOrNull(): Failure? {
    // Failure has no type parameter, so no type argument has to be checked.
    return this as? Failure
}

/**
 * Transforms the [Success] value into a new value using the provided mapping function.
 *
 * If an exception occurs during mapping, the [WaaSResult] is mapped to the corresponding [Failure].
 * Example:
 * ```
 * Success(5).map { it * 2 } // Success(10)
 * Success(5).map { throw IllegalStateException() } // Failure(WaaSGeneralException)
 * ```
 *
 * @param T The type of the original value.
 * @param R The type of the new value after mapping.
 * @param new A function that maps the old value of type [T] to a new value of type [R].
 * @return A [WaaSResult] containing the mapped value or a [Failure] if an exception occurs.
 */
inline fun <T, R> WaaSResult<T>.map(new: (T) -> R): WaaSResult<R> = runWaaSResult {
    // A Failure has no type parameter, so it is returned unchanged as a WaaSResult<R>. An
    // exception from new becomes a Failure, and flatten removes the extra layer that runWaaSResult
    // adds.
    when (this) {
        is Success -> Success(new(this.data))
        is Failure -> this
    }
}.flatten()

/**
 * The same as [map]: maps the value of a [Success]; an exception from [new] becomes a [Failure].
 */
inline fun <T, R> WaaSResult<T>.mapSuccess(new: (T) -> R): WaaSResult<R> = map(new)

/**
 * The same as [map]: maps the value of a [Success]; an exception from [new] becomes a [Failure].
 */
inline fun <T, R> WaaSResult<T>.mapCatching(new: (T) -> R): WaaSResult<R> = map(new)

/**
 * Transforms the [Failure] into a new [WaaSException] using the provided mapping function.
 *
 * If an exception occurs during mapping, the [WaaSResult] is mapped to the corresponding [Failure].
 * Example:
 * ```
 * failure.mapFailure { otherWaaSException }
 * // Returns Failure(otherWaaSException)
 * ```
 *
 * @param E The type of the new exception.
 * @param new A function that maps the old [WaaSException] to a new [WaaSException] of type [E].
 * @return A [WaaSResult] containing the [Failure] with the new exception or a [Failure] if an exception occurs.
 */
inline fun <T, E : WaaSException> WaaSResult<T>.mapFailure(new: (WaaSException) -> E): WaaSResult<T> = runWaaSResult {
    // If new throws, the result holds that wrapped exception and the original error is lost.
    when (this) {
        is Success -> this
        is Failure -> Failure(new(this.error))
    }
}.flatten()

/**
 * Maps a [Failure] to a [Success] value or returns the original [Success].
 *
 * If an exception occurs during mapping, the [WaaSResult] is mapped to the corresponding [Failure].
 * Example:
 * ```
 * failure.catchMap { 5 } // Success(5)
 * Success(10).catchMap { 5 } // Success(10)
 * ```
 *
 * @param new A function that maps the [Failure] to a new value.
 * @return A [WaaSResult] containing the mapped value or a [Failure] if an exception occurs.
 */
inline fun <T> WaaSResult<T>.catchMap(new: (Failure) -> T): WaaSResult<T> = runWaaSResult {
    // new receives the whole Failure, not just its error. If new throws, the result is a Failure
    // again.
    when (this) {
        is Success -> this
        is Failure -> Success(new(this))
    }
}.flatten()

/**
 * Runs the provided function on the value of a [Success]; a [Failure] is returned unchanged.
 *
 * If an exception occurs during the function execution, the [WaaSResult] is mapped to the corresponding [Failure].
 * Example:
 * ```
 * Success(5).runMap { it * 2 } // Success(10)
 * failure.runMap { it * 2 } // Returns failure
 * ```
 *
 * @param new A function that maps the successful value to a new value.
 * @return A [WaaSResult] containing the mapped result or a [Failure] if an exception occurs.
 */
inline fun <T, P> WaaSResult<T>.runMap(new: (T) -> P): WaaSResult<P> {
    return runWaaSResult {
        // Behaves exactly like map: exceptions from new become a Failure, and a Failure passes
        // through.
        when (this) {
            is Success -> Success(new(this.data))
            is Failure -> this
        }
    }.flatten()
}

/**
 * Combines two [WaaSResult] instances of a concrete type and transforms them using the provided function.
 * If one of the [WaaSResult] instances is a [Failure], that [Failure] is returned.
 *
 * If an exception occurs during the transformation, the [WaaSResult] is mapped to the corresponding [Failure].
 * Example:
 * ```
 * Success(5).zip(Success(10)) { x, y -> Success(x + y) }
 * // Success(15)
 * Success(5).zip(failure) { x, y -> Success(x + y) }
 * // Returns failure
 * ```
 *
 * @param other The other [WaaSResult] to zip with the current [WaaSResult].
 * @param transform A function that transforms the two successful results of type [T] and [P] into a new result of type [R].
 * @return A [WaaSResult] containing the transformed result or a [Failure] if an exception occurs.
 */
inline fun <T, P, R> WaaSResult<T>.zip(
    other: WaaSResult<P>,
    crossinline transform: (T, P) -> WaaSResult<R>
): WaaSResult<R> = runWaaSResult {
    // If both results are failures, this one is returned and other's error is ignored. An
    // exception from transform becomes a Failure.
    when (this) {
        is Success -> runWaaSResult {
            when (other) {
                is Success -> transform(this.data, other.data)
                is Failure -> other
            }
        }.flatten()

        is Failure -> this
    }
}.flatten()

/**
 * Transforms a [Success] into a new [WaaSResult] using the provided function.
 * If the [WaaSResult] is a [Failure], that [Failure] is returned.
 *
 * If an exception occurs during the transformation, the [WaaSResult] is mapped to the corresponding [Failure].
 *
 * @param T The type of the current [WaaSResult].
 * @param P The type of the resulting [WaaSResult].
 * @param new A function that receives the current [WaaSResult] as its receiver and its successful data and returns a new result of type [P].
 * @return A [WaaSResult] containing the transformed result or a [Failure] if an exception occurs.
 */
inline fun <T, P> WaaSResult<T>.flatMap(
    new: WaaSResult<T>.(T) -> WaaSResult<P>
): WaaSResult<P> = runWaaSResult {
    // new gets the Success itself as its receiver, together with its data.
    when (this) {
        is Success -> new(this, this.data) // Call new with the data of the current Success

        is Failure -> this // If the current is a Failure, return Failure
    }
}.flatten()

/**
 * The same as [flatMap] for a function that only needs the data: a [Failure] is returned without
 * calling [new].
 */
inline fun <T, P> WaaSResult<T>.flatMapSuccess(new: (T) -> WaaSResult<P>): WaaSResult<P> =
    flatMap { new(it) }

/**
 * The counterpart of [flatMap] for a [Failure]: a [Success] is returned as it is, a failure's error
 * is handed to [new], whose result replaces it.
 */
inline fun <T> WaaSResult<T>.recoverWith(
    new: WaaSResult<T>.(WaaSException) -> WaaSResult<T>
): WaaSResult<T> = runWaaSResult {
    when (this) {
        is Success -> this
        is Failure -> new(this, this.error)
    }
}.flatten()

/**
 * Starts all [calls] concurrently and returns the first [WaaSResult] that completes.
 * The remaining calls are cancelled afterwards.
 */
suspend fun <T> any(vararg calls: suspend () -> WaaSResult<T>): WaaSResult<T> = coroutineScope {
    // The first call to complete wins, whether it returns a Success or a Failure, so a fast
    // Failure beats a slower Success. A call that throws instead of returning a Failure cancels
    // the whole scope, and the exception is rethrown from here. Because coroutineScope waits for
    // every child, the losers are cancelled once select has picked a winner; without that, this
    // would only return after the slowest call.
    select<WaaSResult<T>> {
        calls.forEach { call ->
            async { call() }.onAwait { it }
        }
    }.also { coroutineContext.cancelChildren() }
}

/**
 * Starts all [calls] concurrently and returns the value of the first one that completes.
 * The remaining calls are cancelled afterwards.
 */
suspend fun <T> raceOf(vararg calls: suspend () -> T): T = coroutineScope {
    // The same race as any: the first value wins and the rest are cancelled so the scope can
    // return. An exception from a call that fails before a winner is picked cancels the scope and
    // propagates.
    select<T> {
        calls.forEach { call ->
            async { call() }.onAwait { it }
        }
    }.also { coroutineContext.cancelChildren() }
}

/**
 * Maps a [Failure] to a new [WaaSResult] or returns the original [Success].
 *
 * If an exception occurs during mapping, the [WaaSResult] is mapped to the corresponding [Failure].
 *
 * @param new A function that maps the [Failure] to a new [WaaSResult].
 * @return The original [Success], the result of [new], or a [Failure] if an exception occurs.
 */
inline fun <T> WaaSResult<T>.catchFlatMap(new: (Failure) -> WaaSResult<T>): WaaSResult<T> = runWaaSResult {
    // The recovery may return another Failure, which then replaces the original one. Exceptions
    // from new are wrapped as well.
    when (this) {
        is Success -> this
        is Failure -> new(this)
    }
}.flatten()

/**
 * Transforms a [Success] with non-null data into a new [WaaSResult] using the provided function.
 * A [Success] holding `null` becomes a [Success] with `null`; a [Failure] is returned as is.
 *
 * If an exception occurs during the transformation, the [WaaSResult] is mapped to the corresponding [Failure].
 *
 * @param new A function that receives the current [WaaSResult] and its data and returns a new result.
 * @return A [WaaSResult] containing the transformed result, a [Success] with `null`, or a [Failure].
 */
inline fun <T, R> WaaSResult<T>.flatMapNotNull(new: (WaaSResult<T>, T) -> WaaSResult<R>): WaaSResult<R?> =
    runWaaSResult {
        // new is never called with null data; a null becomes Success(null) directly.
        when (this) {
            is Success -> if (this.data != null) new(this, this.data) else Success(null)
            is Failure -> this
        }
    }.flatten()

/**
 * Filters the [WaaSResult] based on the provided predicate, returning a [WaaSResult] or null.
 * If the [WaaSResult] is a [Failure], it is returned as is.
 *
 * If the [WaaSResult] is a [Success] and the predicate returns true, the success is returned;
 * otherwise, null is returned.
 *
 * @param predicate A function that tests the value of the [Success].
 * @return The original [WaaSResult] or null based on the predicate.
 */
inline fun <T> WaaSResult<T>.filter(predicate: (T) -> Boolean): WaaSResult<T>? {
    // This is not wrapped in runWaaSResult, so an exception from predicate reaches the caller. A
    // rejected Success becomes null rather than a Failure, so callers must handle null separately.
    return when (this) {
        is Success -> this.takeIf { predicate(it.data) } // Filters the Success
        is Failure -> this // Returns the original Failure
    }
}

/**
 * Maps the [WaaSResult] to a [WaaSResult] with a new value, while also handling nulls.
 * If the [WaaSResult] is a [Success] with non-null data, it applies the provided mapper function.
 * If an exception occurs during mapping, the result is mapped to the corresponding [Failure].
 *
 * @param mapper A function that converts the value inside the [Success] to another type.
 * @return A [WaaSResult] containing the mapped value, a [Failure], or a [Success] containing null.
 */
inline fun <T, R> WaaSResult<T>.mapNotNull(mapper: (T) -> R): WaaSResult<R?> = runWaaSResult {
    // mapper is skipped for null data, so it never sees null even when T is nullable.
    when (this) {
        is Success -> if (this.data != null) Success(mapper(this.data)) else Success(null)
        is Failure -> this
    }
}.flatten()

/**
 * Transforms the [WaaSResult] with [onSuccess] or [onFailure], depending on its state.
 * If an exception occurs during the transformation, the [WaaSResult] is mapped to the corresponding [Failure].
 *
 * @param onSuccess A function that transforms a [Success].
 * @param onFailure A function that transforms a [Failure].
 * @return A [WaaSResult] containing the transformed value or a [Failure] if an exception occurs.
 */
inline fun <T, R> WaaSResult<T>.fold(
    onSuccess: (Success<T>) -> WaaSResult<R>,
    onFailure: (Failure) -> WaaSResult<R>
): WaaSResult<R> = runWaaSResult {
    // An exception from either handler becomes a Failure.
    when (this) {
        is Success -> onSuccess(this)
        is Failure -> onFailure(this)
    }
}.flatten()

/**
 * Retrieves the value inside the [WaaSResult] or throws the corresponding exception if it is a [Failure].
 *
 * Use this function with caution as it will throw an exception if there is a [Failure].
 *
 * @return The value inside the [WaaSResult] if it is a [Success].
 * @throws Throwable The exception from the [Failure] if one occurs.
 */
fun <T> WaaSResult<T>.getOrThrow(): T = when (this) {
    is Success -> this.data
    is Failure -> throw this.error
}

/**
 * Flattens a nested WaaSResult<WaaSResult<T>> into a single WaaSResult<T>.
 *
 * @return WaaSResult<T> which could be either Success or Failure.
 */
fun <T> WaaSResult<WaaSResult<T>>.flatten(): WaaSResult<T> = when (this) {
    is Success -> {
        // The inner result is returned as it is, so an inner Failure becomes the overall result.
        data
    }

    is Failure -> {
        // Failure carries no type argument, so the outer Failure also serves as a WaaSResult<T>.
        this
    }
}

/**
 * Flattens [result] like [WaaSResult.flatten], for callers that pass it as an argument.
 */
@JvmName("flattenResult")
fun <T> flatten(result: WaaSResult<WaaSResult<T>>): WaaSResult<T> = result.flatten()

/**
 * Converts a value of type [T] into a [Success] instance.
 *
 * This function is typically used to wrap a value inside a successful [WaaSResult].
 *
 * @param value The data of type [T] to be wrapped.
 * @return A [Success] instance containing the provided data.
 */
fun <T> WaaSResult<*>.just(value: T): Success<T> = Success(value)

/**
 * Converts a [WaaSException] into a [Failure] instance.
 *
 * This function is typically used to wrap an error inside a failing [WaaSResult].
 *
 * @param error The exception of type [E] extending [WaaSException] to be wrapped.
 * @return A [Failure] instance containing the provided exception.
 */
fun <E : WaaSException> WaaSResult<*>.just(error: E): Failure = Failure(error)

/**
 * [just] with the result passed as an argument: wraps [value] in a [Success].
 */
@JvmName("justValue")
fun <T> just(result: WaaSResult<*>, value: T): Success<T> = result.just(value)

/**
 * [just] with the result passed as an argument: wraps [error] in a [Failure].
 */
@JvmName("justError")
fun <E : WaaSException> just(result: WaaSResult<*>, error: E): Failure = result.just(error)

/**
 * Executes the specified block if the result is a [Success] and returns the original result.
 *
 * @param executable A lambda block to execute if the result is a [Success], receiving its data.
 * @return The original [WaaSResult].
 */
inline fun <T> WaaSResult<T>.onSuccess(
    executable: (T) -> Unit
): WaaSResult<T> {
    // Unlike map, an exception thrown by executable is not caught and reaches the caller.
    return when (this) {
        is Success -> this.also {
            executable(it.data)
        }

        is Failure -> this
    }
}

/**
 * Executes the specified block if the result is a [Failure] and returns the original result.
 *
 * @param executable A lambda block to execute if the result is a [Failure], receiving its error.
 * @return The original [WaaSResult].
 */
inline fun <T> WaaSResult<T>.onFailure(
    executable: (WaaSException) -> Unit
): WaaSResult<T> {
    // Unlike mapFailure, an exception thrown by executable is not caught and reaches the caller.
    return when (this) {
        is Failure -> this.also {
            executable(it.error)
        }

        is Success -> this
    }
}

/**
 * Retrieves the value inside the [WaaSResult] or `null` if it is a [Failure].
 *
 * @return The value inside the [WaaSResult] if it is a [Success], or `null` if it is a [Failure].
 */
inline fun <T> WaaSResult<T>.getOrNull(): T? {
    // Also returns null for a Success holding null, so a null result does not prove a failure.
    return this.takeSuccess()?.data
}

/**
 * Filters the value inside a [WaaSResult] if it is a [Success] instance of type [C].
 * If the value is not a [C], returns a [Success] containing `null`, maintaining the [Failure] unchanged.
 *
 * @return A [WaaSResult] containing the value of type [C] if the original value is a [C],
 *         a [Success] with `null` if the value is not a [C], or the original [Failure].
 */
inline fun <reified C> WaaSResult<Any>.filterInstance(): WaaSResult<C?> =
    runWaaSResult<WaaSResult<C?>> {
        // The receiver is WaaSResult<Any>, so the data is never null here, and Success(null) only
        // means the data is not a C.
        when (this) {
            is Success -> when (this.data) {
                // Filter: Should return a Success either containing a C or null
                is C -> Success(this.data)
                else -> Success(null)
            }

            is Failure -> this // Return Failure as-is
        }
    }.flatten()

/**
 * Returns a new [WaaSResult] containing the data of the original [WaaSResult] if it is a [Success]
 * with non-null data; a [Failure] is returned as is.
 *
 * If the data inside a [Success] result is `null`, it returns a [Failure] with a
 * [WaaSGeneralException] wrapping a [KotlinNullPointerException] with the provided message.
 *
 * @param message A lambda function that returns a string to be used as the exception message
 *                in case the [Success] result contains a `null` data.
 * @return A [WaaSResult] that contains either the non-null data in a [Success] or a [Failure]
 *         with a [WaaSGeneralException] if the data was `null`.
 */
fun <T> WaaSResult<T>.requireNotNull(message: () -> String): WaaSResult<T> =
    runWaaSResult {
        when (this) {
            is Success -> if (this.data == null) {
                // message is evaluated only when the data is null; if it throws, that exception is
                // wrapped in the Failure instead.
                Failure(WaaSGeneralException(KotlinNullPointerException(message())))
            } else {
                Success(this.data)
            }

            is Failure -> this
        }
    }.flatten()
