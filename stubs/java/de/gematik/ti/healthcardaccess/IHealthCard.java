/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess;

/** A health card that commands are executed on. */
public interface IHealthCard {
    byte[] transmit(byte[] commandApdu);
}
