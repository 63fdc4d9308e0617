package com.zalritor.tak

//
// Specifies the symmetric algorithm used to encrypt and decrypt data.
//
enum class EncryptionAlgorithm {
    //
    // AES in CBC mode; the padding type applies.
    //
    AES_CBC,

    //
    // AES in GCM mode; the output carries the authentication tag.
    //
    AES_GCM
}
