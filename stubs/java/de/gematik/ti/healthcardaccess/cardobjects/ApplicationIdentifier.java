/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** An application identifier (AID), given as hex digits. */
public class ApplicationIdentifier {
    private final byte[] aid;

    public ApplicationIdentifier(String hexAid) {
        if (hexAid.length() % 2 != 0 || hexAid.length() < 10 || hexAid.length() > 32) {
            throw new IllegalArgumentException("An AID has 5 to 16 bytes: " + hexAid);
        }
        aid = new byte[hexAid.length() / 2];
        for (int i = 0; i < aid.length; i++) {
            aid[i] = (byte) Integer.parseInt(hexAid.substring(2 * i, 2 * i + 2), 16);
        }
    }

    public byte[] getAid() {
        return aid.clone();
    }
}
