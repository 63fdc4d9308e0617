package com.zalritor.tak

//
// Specifies the algorithm used to sign a digest.
//
enum class SignatureAlgorithm {
    //
    // ECDSA with the elliptic curve key named by the alias.
    //
    ECDSA
}
