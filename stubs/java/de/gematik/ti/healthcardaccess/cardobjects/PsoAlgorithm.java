/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/** The algorithm a security operation uses, with its identifier in the security environment. */
public class PsoAlgorithm {
    public enum Algorithm {
        SIGN_VERIFY_ECDSA(0x00);

        private final int identifier;

        Algorithm(int identifier) {
            this.identifier = identifier;
        }
    }

    private final Algorithm algorithm;

    public PsoAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public int getIdentifier() {
        return algorithm.identifier;
    }
}
