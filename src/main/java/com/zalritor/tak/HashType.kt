package com.zalritor.tak

//
// Specifies the hash function to compute a digest.
//
enum class HashType {
    //
    // Indicates the data given in input is already a digest and no need to perform hashing.
    //
    NONE,

    //
    // Use SHA-224 hash function.
    //
    SHA224,

    //
    // Use SHA-256 hash function.
    //
    SHA256,

    //
    // Use SHA-384 hash function.
    //
    SHA384,

    //
    // Use SHA-512 hash function.
    //
    SHA512
}
