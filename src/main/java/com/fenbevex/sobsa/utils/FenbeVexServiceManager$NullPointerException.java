/*
 * Defines an unchecked exception type that adds nothing to RuntimeException.
 */
package com.fenbevex.sobsa.utils;

/**
 * Only the implicit no-argument constructor exists, so instances carry no message.
 */
public class FenbeVexServiceManager$NullPointerException extends RuntimeException {
}
