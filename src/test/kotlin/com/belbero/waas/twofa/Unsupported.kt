package com.belbero.waas.twofa

import java.lang.reflect.Proxy

/** An instance of [T] whose every member fails; tests override only the members a job uses. */
inline fun <reified T> unsupported(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
