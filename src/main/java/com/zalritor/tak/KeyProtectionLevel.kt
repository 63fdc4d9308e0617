package com.zalritor.tak

//
// Specifies the protection level of the key
//
enum class KeyProtectionLevel {
    //
    // The wbcKey object has been imported directly from external storage (will be always unwrapped once loaded)
    // or has been wrapped with RSA 1024 without using PKCS #1 v2.0 OAEP padding scheme (deprecated)
    //
    WBC_EXPORTED_OBJECT,
    //
    // The wbcKey object has been wrapped with RSA from 2048 to 4096 bits using PKCS #1 v2.0 OAEP padding scheme
    //
    WBC_COMMON_OBJECT,
    //
    // The sk_local key has been securely unwrapped inside Android KeyStore
    //
    HARDWARE_BACKED_KEYSTORE,
    //
    // The wbcKey object has been wrapped inside StrongBox and will be unwrapped automatically once loaded
    // NOTE: If the device does not support StrongBox, the WBC_COMMON_OBJECT is used instead as
    // the next defense line.
    //
    STRONGBOX
}
