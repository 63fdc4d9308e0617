/*
 * Joins the JWS's encoded header and payload with a dot, forming the JWS signing input.
 */
package com.belbero.waas.egk.operations

import org.jose4j.jws.JsonWebSignature

internal class EncodedHeaderAndPayloadJws : JsonWebSignature() {
    fun encodedHeaderAndPayload(): String = "$encodedHeader.$encodedPayload"
}
