package com.zalritor.tak

class NativeResponseMapper {

    companion object {
        //
        // Allows to apply mapping from a NativeResponse object to the requested type (T).
        //
        @Suppress("UNCHECKED_CAST")
        internal fun <T> map(f: () -> NativeResponse): T {

            val nativeResponse = f()
            if (nativeResponse.returnCode != TakReturnCode.SUCCESS.value) {
                throw TakException(TakReturnCode.fromInt(nativeResponse.returnCode))
            }

            // T is erased, so this cast is not checked here; a wrong type fails only where the
            // caller uses the result.
            return nativeResponse.data as T
        }
    }
}
