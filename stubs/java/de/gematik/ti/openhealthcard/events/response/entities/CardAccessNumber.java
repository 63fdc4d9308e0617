/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.openhealthcard.events.response.entities;

/** The card access number (CAN) printed on the card, the password of PACE. */
public class CardAccessNumber {
    private final String value;

    public CardAccessNumber(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
