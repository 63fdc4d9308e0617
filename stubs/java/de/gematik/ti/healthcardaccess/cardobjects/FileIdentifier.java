/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** A two-byte file identifier (FID). */
public class FileIdentifier {
    private final int fid;

    public FileIdentifier(int fid) {
        if (fid < 0 || fid > 0xFFFF) {
            throw new IllegalArgumentException("A file identifier has two bytes: " + fid);
        }
        this.fid = fid;
    }

    public byte[] getFid() {
        return new byte[]{(byte) (fid >> 8), (byte) fid};
    }
}
