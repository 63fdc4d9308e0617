/*
 * Declares an interface with no members, so implementers take on no obligations.
 */
package com.belbero.waas.core.ti

interface ExampleClass
