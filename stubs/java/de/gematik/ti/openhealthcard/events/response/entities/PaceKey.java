/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.openhealthcard.events.response.entities;

/** The session keys PACE agreed on: one for encryption, one for MACs. */
public class PaceKey {
    private final byte[] enc;
    private final byte[] mac;

    public PaceKey(byte[] enc, byte[] mac) {
        this.enc = enc.clone();
        this.mac = mac.clone();
    }

    public byte[] getEnc() {
        return enc.clone();
    }

    public byte[] getMac() {
        return mac.clone();
    }
}
