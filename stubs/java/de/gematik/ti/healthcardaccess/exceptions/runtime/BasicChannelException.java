/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.exceptions.runtime;

/** The basic channel to the card could not be used. */
public class BasicChannelException extends RuntimeException {
    public BasicChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
