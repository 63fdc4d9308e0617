/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.commands;

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand;
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier;
import de.gematik.ti.healthcardaccess.cardobjects.FileIdentifier;
import de.gematik.ti.healthcardaccess.result.Response;

import java.util.HashMap;
import java.util.Map;

/** ISO 7816-4 SELECT (INS A4): the root, the parent, an application by AID or a file by FID. */
public class SelectCommand extends AbstractHealthCardCommand {
    private static final int P2_NO_RESPONSE = 0x0C;
    private static final int P2_FCP = 0x04;
    private static final Map<Integer, Response.ResponseStatus> RESPONSE_MESSAGES = new HashMap<>();

    static {
        RESPONSE_MESSAGES.put(0x9000, Response.ResponseStatus.SUCCESS);
        RESPONSE_MESSAGES.put(0x6A82, Response.ResponseStatus.FILE_NOT_FOUND);
    }

    public SelectCommand(boolean selectParentElseRoot, boolean readFirst) {
        super(0x00, 0xA4, selectParentElseRoot ? 0x03 : 0x04, readFirst ? P2_FCP : P2_NO_RESPONSE);
        if (readFirst) {
            ne = NE_MAX_EXTENDED_LENGTH;
        }
    }

    public SelectCommand(ApplicationIdentifier aid) {
        super(0x00, 0xA4, 0x04, P2_NO_RESPONSE);
        data = aid.getAid();
    }

    public SelectCommand(FileIdentifier fid, boolean selectDfElseEf, boolean requestFcp, int fcpLength) {
        super(0x00, 0xA4, selectDfElseEf ? 0x01 : 0x02, requestFcp ? P2_FCP : P2_NO_RESPONSE);
        data = fid.getFid();
        if (requestFcp) {
            ne = fcpLength;
        }
    }

    @Override
    protected Map<Integer, Response.ResponseStatus> getStatusResponseMessages() {
        return RESPONSE_MESSAGES;
    }
}
