package com.zalritor.tak

//
// Key information,
//
data class KeyInfo(val alias: String, val algorithm: KeyAlgorithm, val protectionLevel: KeyProtectionLevel)
