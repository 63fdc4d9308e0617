package com.zalritor.tak

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NativeResponseMapperTest {

    @Test
    fun successHandsBackTheData() {
        assertEquals("1.0", NativeResponseMapper.map<String> { NativeResponse(TakReturnCode.SUCCESS.value, "1.0") })
    }

    @Test
    fun failureCodeIsThrownAsItsReason() {
        val e = assertThrows(TakException::class.java) {
            NativeResponseMapper.map<ByteArray> { NativeResponse(TakReturnCode.STORAGE_KEY_NOT_FOUND.value, null) }
        }
        assertEquals(TakReturnCode.STORAGE_KEY_NOT_FOUND, e.reason)
    }

    @Test
    fun unknownCodeMapsToGeneralError() {
        assertEquals(TakReturnCode.GENERAL_ERROR, TakReturnCode.fromInt(12345))
        assertEquals(TakReturnCode.LICENSE_EXPIRED, TakReturnCode.fromInt(131078))
    }
}
