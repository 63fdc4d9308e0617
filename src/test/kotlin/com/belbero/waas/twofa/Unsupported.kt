package com.belbero.waas.twofa

import com.belbero.waas.utils.messenger.MessageChannel
import java.lang.reflect.Proxy

/** An instance of [T] whose every member fails; tests override only the members a job uses. */
inline fun <reified T> unsupported(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

/** A screen's channel that gives [answers] in turn and records in [shown] each request it is sent. */
fun <Request, Response> scriptedScreen(shown: MutableList<Any>, vararg answers: () -> Response) =
    object : MessageChannel<Request, Response> by unsupported() {
        val pending = ArrayDeque(answers.toList())
        override suspend fun receive(): Response = pending.removeFirst()()
        override suspend fun send(request: Request) {
            shown += request as Any
        }

        override fun close() = Unit
    }
