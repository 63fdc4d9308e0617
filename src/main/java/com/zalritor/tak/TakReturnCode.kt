/*
 * Names the integer status codes that native calls return. fromInt turns a raw code back into an
 * entry, and TlsConnection uses it to build the TakException it throws.
 */
package com.zalritor.tak

enum class TakReturnCode(val value: Int) {
    SUCCESS(0),
    RE_REGISTER_SUCCESS(2),
    GENERAL_ERROR(983041),
    INVALID_PARAMETER(983043),
    INVALID_EXECUTION_THREAD(983044),
    INVALID_SERVER_RESPONSE(983045),
    NOT_AVAILABLE(1048575),
    ALREADY_INITIALIZED(65537),
    NOT_INITIALIZED(65538),
    DEVICE_VALIDATION_FAILED(131074),
    DEVICE_UPDATE_FAILED(131075),
    DEVICE_NO_FINGERPRINT(131077),
    LICENSE_EXPIRED(131078),
    LICENSE_ABOUT_TO_EXPIRE(131079),
    CLIENT_CERTIFICATE_EXPIRED(131080),
    ALREADY_REGISTERED(131081),
    NOT_REGISTERED(131082),
    INSTANCE_WIPED(131083),
    INSTANCE_LOCKED(131084),
    SECURITY_CERTIFICATE_ERROR(196614),
    NETWORK_TIMEOUT(196616),
    NETWORK_ERROR(196617),
    STORAGE_NOT_FOUND(327682),
    STORAGE_KEY_NOT_FOUND(327683),
    STORAGE_ALREADY_EXISTS(327684),
    STORAGE_DEVICE_MISMATCH(327685);

    companion object {
        fun fromInt(value: Int): TakReturnCode {
            // Linear scan in declaration order; any code with no entry falls back to
            // GENERAL_ERROR. For example, 131082 gives NOT_REGISTERED, but 1 also gives
            // GENERAL_ERROR, the same as 983041.
            return values().firstOrNull { it.value == value } ?: GENERAL_ERROR
        }
    }
}
