/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.cardreader.provider.api.card;

/** A card in a reader's field: it takes a command APDU and gives back its response APDU. */
public interface ICard {
    byte[] transmit(byte[] commandApdu);
}
