/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** A password object of the card, e.g. PIN.CH (2); its key reference sets bit 8 when DF-specific. */
public class Password {
    private final int pwid;

    public Password(int pwid) {
        this.pwid = pwid;
    }

    public int calculateKeyReference(boolean dfSpecific) {
        return dfSpecific ? pwid | 0x80 : pwid;
    }
}
