/*
 * Renders a throwable's full stack trace, as printStackTrace writes it, into a string.
 */
@file:JvmName("WaaSExceptionKt")

package com.belbero.waas.utils.errorhandling

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.stackTraceString(): String {
    // Both writers are closed by use after the string is taken.
    return StringWriter().use { stringWriter ->
        PrintWriter(stringWriter, false).use { printWriter ->
            this.printStackTrace(printWriter)
            printWriter.flush()
            stringWriter.toString()
        }
    }
}
