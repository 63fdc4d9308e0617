package com.zalritor.tak

//
// Represents the format of the responses received from the native bridge.
//
internal data class NativeResponse(val returnCode: Int, val data: Any?)
