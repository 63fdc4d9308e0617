package com.zalritor.tak

//
// Specifies the format in which a public key is returned.
//
enum class PublicKeyFormat {
    //
    // The unencrypted X.509 SubjectPublicKeyInfo encoding of the key.
    //
    PLAIN_TEXT
}
