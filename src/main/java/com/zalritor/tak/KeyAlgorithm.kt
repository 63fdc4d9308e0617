package com.zalritor.tak

//
// Specifies one of the supported algorithms for symmetric and asymmetric keys.
//
enum class KeyAlgorithm {

    //
    // Key algorithm to generate a 16 bytes AES key.
    //
    AES_128,

    //
    // Key algorithm to generate a 32 bytes AES key.
    //
    AES_256,

    //
    // Key algorithm to generate an asymmetric key pair based on elliptic curve using the NIST P-256 curve.
    //
    EC_SECP256R1,

    //
    // Key algorithm to generate an asymmetric key pair based on elliptic curve using the secp256k1 curve.
    //
    EC_SECP256K1,
}
