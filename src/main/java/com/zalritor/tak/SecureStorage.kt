package com.zalritor.tak

import java.nio.ByteBuffer
import java.nio.charset.Charset

//
// A secure storage is a repository which allows to store and load data securely.
//
// It may be useful in several situations such as to persist secrets among different application sessions.
//
// Each data chunk is accessed using a unique alias (storageKey) inside the secure storage.
// A secure storage has a unique alias and it is valid across different application sessions.
//
// Data within a secure storage is protected by an internal master key which is never exported out of the TAK library
// and it is indissolubly bound to device hardware and TAK instance.
//
@Suppress("unused")
class SecureStorage internal constructor(private val storageName: String, private val nativeProxy: NativeProxy) {

    /**
     * Constructing opens or creates the storage. STORAGE_ALREADY_EXISTS counts as success; any
     * other failure makes the constructor throw.
     */
    init {
        try {
            create()
        } catch (e: TakException) {
            if (e.reason != TakReturnCode.STORAGE_ALREADY_EXISTS) {
                throw e
            }
        }
    }

    // Create a new secure storage using native bridge.
    //
    @Throws(TakException::class)
    private fun create() {
        val returnCode: Int = nativeProxy.storageCreate(storageName)
        if (returnCode != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(returnCode))
        }
    }

    //
    // Delete the secure storage identified by the provide alias.
    //
    fun delete() {

        val returnCode = nativeProxy.storageDelete(storageName)
        if (returnCode != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(returnCode))
        }
    }

    //
    // Retrieve a value from secure storage identified by the given key.
    //
    fun read (key: String, defaultValue: ByteArray? = null) : ByteArray {

        lateinit var response : ByteArray
        try {
            response = NativeResponseMapper.map { nativeProxy.storageRead(storageName, key)}
        } catch (e: TakException) {
            // The default only replaces a missing key; other errors, or a missing key with a null
            // default, propagate.
            if (e.reason != TakReturnCode.STORAGE_KEY_NOT_FOUND || defaultValue == null) {
                throw e
            }
            response = defaultValue
        }

        return response
    }

    //
    // Retrieve an integer value from secure storage identified by the given key.
    //
    fun readInt (key: String, defaultValue: Int? = null) : Int {

        try {
            val data: ByteArray = read(key, null)
            // Integers are written as 8 bytes. Any other length is rejected as INVALID_PARAMETER,
            // which the default never masks.
            if (data.size != BYTES_SIZE) {
                throw TakException(TakReturnCode.INVALID_PARAMETER)
            }
            // Reads the first four bytes big-endian; the last four are the zero padding left by
            // write.
            return ByteBuffer.wrap(data).int
        } catch (e: TakException) {
            if (e.reason != TakReturnCode.STORAGE_KEY_NOT_FOUND || defaultValue == null) {
                throw e
            }
            return defaultValue
        }
    }

    //
    // Retrieve a string from secure storage identified by the given key.
    //
    fun readString (key: String, defaultValue: String? = null, charset: Charset = Charsets.UTF_8) : String {

        // The default is encoded with the same charset used to decode it, so it returns unchanged
        // for characters that charset can represent.
        val data: ByteArray = read(key, defaultValue?.toByteArray(charset))
        val response: String = data.toString(charset)

        return response
    }

    //
    // Retrieve a bool value from secure storage identified by the given key.
    //
    fun readBool (key: String, defaultValue: Boolean? = null) : Boolean {

        try {
            // Only a stored 1 reads as true; any other integer reads as false. No default is
            // passed, so a missing key reaches the catch below.
            return readInt(key) == 1
        } catch (e: TakException) {
            if (e.reason != TakReturnCode.STORAGE_KEY_NOT_FOUND || defaultValue == null) {
                throw e
            }
            return defaultValue
        }
    }

    //
    // Write a value to secure storage identified by the given key.
    //
    fun write(key: String, value: ByteArray) {

        val returnCode: Int = nativeProxy.storageWrite(storageName, key, value)
        if (returnCode != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(returnCode))
        }
    }

    //
    // Write an integer value to secure storage identified by the given key.
    //
    fun write(key: String, value: Int) {

        // putInt fills only the first four of the eight bytes, big-endian. For example, 1 is
        // stored as 00 00 00 01 00 00 00 00.
        val bytes: ByteArray = ByteBuffer.allocate(BYTES_SIZE).putInt(value).array()
        write(key, bytes)
    }

    //
    // Write a string value to secure storage identified by the given key.
    //
    fun write(key: String, value: String, charset: Charset = Charsets.UTF_8) {

        val bytes: ByteArray = value.toByteArray(charset)
        write(key, bytes)
    }

    //
    // Write a bool value to secure storage identified by the given key.
    //
    fun write(key: String, value: Boolean) {

        // Stored as an 8-byte integer so readBool can read it back through readInt.
        val intData = if (value) 1 else 0
        write(key, intData)
    }

    //
    // Deletes an entry from secure storage identified by the given key.
    //
    fun deleteEntry(key: String) {

        val returnCode = nativeProxy.storageDeleteEntry(storageName, key)
        if (returnCode != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(returnCode))
        }
    }

    private companion object {
        //
        // The size in bytes of a stored integer value.
        //
        @Deprecated(message = "")
        private const val BYTES_SIZE = 8
    }
}
