/*
 * Immutable pairing of an integer socket descriptor with a peer certificate string that may be
 * null.
 */
package com.zalritor.tak

data class ConnectionInfoObject(
    val socketDescriptor: Int,
    val peerCertificate: String?
)
