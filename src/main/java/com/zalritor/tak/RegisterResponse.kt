package com.zalritor.tak

//
// Response of register API call.
//
data class RegisterResponse(
    // The unique TAK identifier.
    val takId: String,
    // Indicates if the license is about to expire.
    val isLicenseAboutToExpire: Boolean
)
