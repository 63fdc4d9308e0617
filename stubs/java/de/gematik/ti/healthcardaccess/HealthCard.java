/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess;

import de.gematik.ti.cardreader.provider.api.card.ICard;

/** A health card on a card reader's card; every command goes to that card. */
public class HealthCard implements IHealthCard {
    private final ICard card;

    public HealthCard(ICard card) {
        this.card = card;
    }

    @Override
    public byte[] transmit(byte[] commandApdu) {
        return card.transmit(commandApdu);
    }
}
