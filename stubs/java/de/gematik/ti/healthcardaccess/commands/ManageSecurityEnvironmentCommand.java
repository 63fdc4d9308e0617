/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.commands;

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand;
import de.gematik.ti.healthcardaccess.cardobjects.Key;
import de.gematik.ti.healthcardaccess.cardobjects.PsoAlgorithm;
import de.gematik.ti.healthcardaccess.result.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * ISO 7816-4 MANAGE SECURITY ENVIRONMENT (INS 22), SET for a use case: the key (tag 84) and the
 * algorithm (tag 80) for the security operation that follows.
 */
public class ManageSecurityEnvironmentCommand extends AbstractHealthCardCommand {

    /** The use case and its control reference template (P1 P2). */
    public enum MseUseCase {
        KEY_SELECTION_FOR_SIGNING_KEY(0x41, 0xB6);

        private final int p1;
        private final int p2;

        MseUseCase(int p1, int p2) {
            this.p1 = p1;
            this.p2 = p2;
        }
    }

    private static final Map<Integer, Response.ResponseStatus> RESPONSE_MESSAGES = new HashMap<>();

    static {
        RESPONSE_MESSAGES.put(0x9000, Response.ResponseStatus.SUCCESS);
        RESPONSE_MESSAGES.put(0x6A88, Response.ResponseStatus.KEY_NOT_FOUND);
    }

    public ManageSecurityEnvironmentCommand(MseUseCase useCase, PsoAlgorithm algorithm, Key key, boolean dfSpecific) {
        super(0x00, 0x22, useCase.p1, useCase.p2);
        data = new byte[]{
                (byte) 0x84, 0x01, (byte) key.calculateKeyReference(dfSpecific),
                (byte) 0x80, 0x01, (byte) algorithm.getIdentifier()
        };
    }

    @Override
    protected Map<Integer, Response.ResponseStatus> getStatusResponseMessages() {
        return RESPONSE_MESSAGES;
    }
}
