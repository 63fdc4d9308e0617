/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess;

import de.gematik.ti.healthcardaccess.operation.ResultOperation;
import de.gematik.ti.healthcardaccess.result.Response;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * An ISO 7816-4 command: header CLA INS P1 P2, optional command data and optional expected length
 * (short or extended length encoding). The status word of the card's answer is looked up in
 * {@link #getStatusResponseMessages()}.
 */
public abstract class AbstractHealthCardCommand {
    protected static final int NE_MAX_SHORT_LENGTH = 256;
    protected static final int NE_MAX_EXTENDED_LENGTH = 65536;
    protected static final int NO_EXPECTED_LENGTH = -1;

    private final int cla;
    private final int ins;
    protected int p1;
    protected int p2;
    protected byte[] data;
    protected int ne = NO_EXPECTED_LENGTH;

    protected AbstractHealthCardCommand(int cla, int ins, int p1, int p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
    }

    protected abstract Map<Integer, Response.ResponseStatus> getStatusResponseMessages();

    public ResultOperation<Response> executeOn(IHealthCard healthCard) {
        return new ResultOperation<>(() -> {
            byte[] answer = healthCard.transmit(commandApdu());
            if (answer == null || answer.length < 2) {
                throw new IllegalStateException("Card answer without status word");
            }
            int sw = ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
            Response.ResponseStatus status = getStatusResponseMessages().get(sw);
            return new Response(
                    status != null ? status : Response.ResponseStatus.UNKNOWN_STATUS,
                    Arrays.copyOf(answer, answer.length - 2)
            );
        });
    }

    byte[] commandApdu() {
        ByteArrayOutputStream apdu = new ByteArrayOutputStream();
        apdu.write(cla);
        apdu.write(ins);
        apdu.write(p1);
        apdu.write(p2);
        int nc = data == null ? 0 : data.length;
        boolean extended = nc > 255 || ne > NE_MAX_SHORT_LENGTH;
        if (nc > 0) {
            if (extended) {
                apdu.write(0);
                apdu.write(nc >> 8);
            }
            apdu.write(nc & 0xFF);
            apdu.write(data, 0, nc);
        }
        if (ne != NO_EXPECTED_LENGTH) {
            if (extended) {
                if (nc == 0) {
                    apdu.write(0);
                }
                apdu.write((ne >> 8) & 0xFF);
            }
            apdu.write(ne & 0xFF);
        }
        return apdu.toByteArray();
    }
}
