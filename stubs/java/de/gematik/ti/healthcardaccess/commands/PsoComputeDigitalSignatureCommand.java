/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.commands;

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand;
import de.gematik.ti.healthcardaccess.cardobjects.PsoAlgorithm;
import de.gematik.ti.healthcardaccess.result.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * ISO 7816-8 PERFORM SECURITY OPERATION: COMPUTE DIGITAL SIGNATURE (INS 2A, P1P2 9E9A) over the
 * given data with the key set by the preceding MANAGE SECURITY ENVIRONMENT.
 */
public class PsoComputeDigitalSignatureCommand extends AbstractHealthCardCommand {
    private static final Map<Integer, Response.ResponseStatus> RESPONSE_MESSAGES = new HashMap<>();

    static {
        RESPONSE_MESSAGES.put(0x9000, Response.ResponseStatus.SUCCESS);
        RESPONSE_MESSAGES.put(0x6982, Response.ResponseStatus.SECURITY_STATUS_NOT_SATISFIED);
        RESPONSE_MESSAGES.put(0x6A88, Response.ResponseStatus.KEY_NOT_FOUND);
    }

    public PsoComputeDigitalSignatureCommand(PsoAlgorithm algorithm, byte[] dataToBeSigned) {
        super(0x00, 0x2A, 0x9E, 0x9A);
        data = dataToBeSigned.clone();
        ne = NE_MAX_SHORT_LENGTH;
    }

    @Override
    protected Map<Integer, Response.ResponseStatus> getStatusResponseMessages() {
        return RESPONSE_MESSAGES;
    }
}
