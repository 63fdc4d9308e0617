/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** A key object of the card; its key reference sets bit 8 when DF-specific. */
public class Key {
    private final int keyId;

    public Key(int keyId) {
        this.keyId = keyId;
    }

    public int calculateKeyReference(boolean dfSpecific) {
        return dfSpecific ? keyId | 0x80 : keyId;
    }
}
