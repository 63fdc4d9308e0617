/*
 * Single-method contract whose implementations build and return a URL string.
 */
package com.belbero.waas.eid.workflow

interface TcTokenUrlGenerator{
    fun generate() : String
}
