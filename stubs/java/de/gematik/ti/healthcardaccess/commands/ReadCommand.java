/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.commands;

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand;
import de.gematik.ti.healthcardaccess.cardobjects.ShortFileIdentifier;
import de.gematik.ti.healthcardaccess.result.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * ISO 7816-4 READ BINARY (INS B0) of the current EF from an offset, or of an EF by its short file
 * identifier. Le is the short wildcard (00): the card answers with what it has, up to 256 bytes.
 */
public class ReadCommand extends AbstractHealthCardCommand {
    private static final Map<Integer, Response.ResponseStatus> RESPONSE_MESSAGES = new HashMap<>();

    static {
        RESPONSE_MESSAGES.put(0x9000, Response.ResponseStatus.SUCCESS);
        RESPONSE_MESSAGES.put(0x6282, Response.ResponseStatus.END_OF_FILE_WARNING);
        RESPONSE_MESSAGES.put(0x6B00, Response.ResponseStatus.OFFSET_TOO_BIG);
        RESPONSE_MESSAGES.put(0x6982, Response.ResponseStatus.SECURITY_STATUS_NOT_SATISFIED);
        RESPONSE_MESSAGES.put(0x6986, Response.ResponseStatus.NO_CURRENT_EF);
        RESPONSE_MESSAGES.put(0x6A82, Response.ResponseStatus.FILE_NOT_FOUND);
        RESPONSE_MESSAGES.put(0x6581, Response.ResponseStatus.MEMORY_FAILURE);
    }

    public ReadCommand(int offset) {
        super(0x00, 0xB0, (offset >> 8) & 0x7F, offset & 0xFF);
        if (offset < 0 || offset > 0x7FFF) {
            throw new IllegalArgumentException("Offset out of range: " + offset);
        }
        ne = NE_MAX_SHORT_LENGTH;
    }

    public ReadCommand(ShortFileIdentifier sfid) {
        super(0x00, 0xB0, 0x80 | sfid.getSfId(), 0x00);
        ne = NE_MAX_SHORT_LENGTH;
    }

    @Override
    protected Map<Integer, Response.ResponseStatus> getStatusResponseMessages() {
        return RESPONSE_MESSAGES;
    }
}
