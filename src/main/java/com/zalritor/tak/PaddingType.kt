package com.zalritor.tak

//
// Specifies the padding applied to the cleartext before a block cipher.
//
enum class PaddingType {
    //
    // No padding: the cleartext must be a multiple of the block size.
    //
    NONE,

    //
    // PKCS#7 padding.
    //
    PKCS7
}
