/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** A short file identifier (SFID, 1 to 30). */
public class ShortFileIdentifier {
    private final int sfid;

    public ShortFileIdentifier(int sfid) {
        if (sfid < 1 || sfid > 30) {
            throw new IllegalArgumentException("A short file identifier is 1 to 30: " + sfid);
        }
        this.sfid = sfid;
    }

    public int getSfId() {
        return sfid;
    }
}
