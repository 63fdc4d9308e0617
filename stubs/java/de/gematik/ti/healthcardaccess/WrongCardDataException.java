/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess;

/** The card refused data it was given (e.g. a PACE key derived from a wrong CAN). */
public class WrongCardDataException extends RuntimeException {
    public WrongCardDataException(String message) {
        super(message);
    }
}
