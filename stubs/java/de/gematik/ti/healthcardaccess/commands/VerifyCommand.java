/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.commands;

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand;
import de.gematik.ti.healthcardaccess.cardobjects.Format2Pin;
import de.gematik.ti.healthcardaccess.cardobjects.Password;
import de.gematik.ti.healthcardaccess.result.Response;

import java.util.HashMap;
import java.util.Map;

/** ISO 7816-4 VERIFY (INS 20) of a password with a format-2 PIN block; 63Cx tells the tries left. */
public class VerifyCommand extends AbstractHealthCardCommand {
    private static final Map<Integer, Response.ResponseStatus> RESPONSE_MESSAGES = new HashMap<>();

    static {
        RESPONSE_MESSAGES.put(0x9000, Response.ResponseStatus.SUCCESS);
        RESPONSE_MESSAGES.put(0x63C0, Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_00);
        RESPONSE_MESSAGES.put(0x63C1, Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_01);
        RESPONSE_MESSAGES.put(0x63C2, Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_02);
        RESPONSE_MESSAGES.put(0x63C3, Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_03);
        RESPONSE_MESSAGES.put(0x6581, Response.ResponseStatus.MEMORY_FAILURE);
        RESPONSE_MESSAGES.put(0x6982, Response.ResponseStatus.SECURITY_STATUS_NOT_SATISFIED);
        RESPONSE_MESSAGES.put(0x6983, Response.ResponseStatus.PASSWORD_BLOCKED);
        RESPONSE_MESSAGES.put(0x6A88, Response.ResponseStatus.PASSWORD_NOT_FOUND);
    }

    public VerifyCommand(Password password, boolean dfSpecific, Format2Pin pin) {
        super(0x00, 0x20, 0x00, password.calculateKeyReference(dfSpecific));
        data = pin.getFormat2Pin();
    }

    @Override
    protected Map<Integer, Response.ResponseStatus> getStatusResponseMessages() {
        return RESPONSE_MESSAGES;
    }
}
