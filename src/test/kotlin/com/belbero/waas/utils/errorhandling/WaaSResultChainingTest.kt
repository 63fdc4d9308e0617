package com.belbero.waas.utils.errorhandling

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WaaSResultChainingTest {

    private val failure = Failure(WaaSGeneralException(message = "first"))

    @Test
    fun justWrapsAValueAsSuccessAndAnExceptionAsFailure() {
        val error = WaaSGeneralException(message = "boom")

        assertEquals("value", (failure.just("value") as Success).data)
        assertSame(error, failure.just(error).error)
    }

    @Test
    fun mapSuccessMapsTheDataAndTurnsAThrowingTransformIntoAFailure() {
        assertEquals(10, (Success(5).mapSuccess { it * 2 } as Success).data)

        val cause = IllegalStateException("bad")
        val thrown = Success(5).mapSuccess<Int, Int> { throw cause } as Failure
        assertTrue(thrown.error is WaaSGeneralException)
        assertSame(cause, thrown.error.cause)
    }

    @Test
    fun aFailureShortCircuitsMapSuccessAndFlatMapSuccess() {
        var called = false
        val result: WaaSResult<Int> = failure
            .mapSuccess { called = true; 1 }
            .flatMapSuccess { called = true; Success(2) }

        assertFalse(called)
        assertSame(failure, result)
    }

    @Test
    fun flatMapSuccessReturnsTheFailureOfItsStepAndSkipsTheRest() {
        var laterStep = false
        val result = Success(1)
            .flatMapSuccess<Int, Int> { failure }
            .flatMapSuccess { laterStep = true; Success(it + 1) }

        assertFalse(laterStep)
        assertSame(failure, result)
    }

    // Without the cancellation of the losers, raceOf would wait for the never-ending call.
    @Test(timeout = 5_000)
    fun raceOfReturnsTheFirstValueAndCancelsTheSlowerCalls() = runBlocking {
        val slowCancelled = CompletableDeferred<Boolean>()

        val winner = raceOf(
            {
                try {
                    awaitCancellation()
                } finally {
                    slowCancelled.complete(true)
                }
            },
            { delay(10); "fast" },
        )

        assertEquals("fast", winner)
        assertTrue(slowCancelled.await())
    }

    @Test
    fun raceOfRethrowsTheExceptionOfACallThatFailsFirst() = runBlocking {
        val error = WaaSGeneralException(message = "cancelled by user")

        val caught = runCatching {
            raceOf<String>(
                { awaitCancellation() },
                { throw error },
            )
        }.exceptionOrNull()

        // Compared by message: coroutine debug mode may rethrow a copy with a recovered stack trace.
        assertTrue(caught is WaaSGeneralException)
        assertEquals("cancelled by user", caught?.message)
    }
}
