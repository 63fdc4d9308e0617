package com.zalritor.tak

import android.content.Context

//
// Allows to encrypt and decrypt files to protect them at application level.
//
class FileProtector internal constructor(private val context: Context, private val nativeProxy: NativeProxy) {

    // Protects input data.
    //
    // Encrypts the data provided using SDK internal key and returns the encrypted result.
    //
    fun encrypt(plainData: ByteArray): ByteArray {

        // Unlike decrypt, any code other than SUCCESS throws here, including INSTANCE_LOCKED.
        return NativeResponseMapper.map { nativeProxy.encrypt(plainData) }
    }

    // Decrypts encrypted data and returns the decrypted clear data.
    //
    // Decrypt encrypted data using SDK internal key.
    // The data is also returned when the instance is locked.
    //
    fun decrypt(encryptedData: ByteArray): ByteArray {

        val nativeResponse = nativeProxy.decrypt(encryptedData)
        // INSTANCE_LOCKED is accepted alongside SUCCESS so a locked instance still returns data;
        // every other code throws.
        if (nativeResponse.returnCode != TakReturnCode.SUCCESS.value && nativeResponse.returnCode != TakReturnCode.INSTANCE_LOCKED.value) {
                throw TakException(TakReturnCode.fromInt(nativeResponse.returnCode))
        }

        // A null payload fails this cast rather than being returned as null.
        return nativeResponse.data as ByteArray
    }

    // Decrypts an encrypted file.
    //
    // Decrypt an encrypted file using SDK internal key.
    // The data is also returned when the instance is locked.
    //
    fun decrypt(fileName: String): ByteArray {

        val nativeResponse = nativeProxy.decrypt(fileName)
        if (nativeResponse.returnCode != TakReturnCode.SUCCESS.value && nativeResponse.returnCode != TakReturnCode.INSTANCE_LOCKED.value) {
            throw TakException(TakReturnCode.fromInt(nativeResponse.returnCode))
        }

        return nativeResponse.data as ByteArray
    }
}
