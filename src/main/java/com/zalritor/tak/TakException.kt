package com.zalritor.tak

/**
 * Thrown by the T.A.K layer when a native call ends with a code other than SUCCESS; reason holds
 * that code.
 */
class TakException(val reason: TakReturnCode) : Exception("T.A.K error: ${reason.name} (${reason.value})")
