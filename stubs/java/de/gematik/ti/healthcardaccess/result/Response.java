/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.result;

/** A card's answer to a command: the status its status word maps to, and the response data. */
public class Response {

    /** What a status word means for the command that was sent. */
    public enum ResponseStatus {
        SUCCESS,
        END_OF_FILE_WARNING,
        OFFSET_TOO_BIG,
        WRONG_SECRET_WARNING_COUNT_00,
        WRONG_SECRET_WARNING_COUNT_01,
        WRONG_SECRET_WARNING_COUNT_02,
        WRONG_SECRET_WARNING_COUNT_03,
        WRONG_SECRET_WARNING_COUNT_04,
        WRONG_SECRET_WARNING_COUNT_05,
        WRONG_SECRET_WARNING_COUNT_06,
        WRONG_SECRET_WARNING_COUNT_07,
        WRONG_SECRET_WARNING_COUNT_08,
        WRONG_SECRET_WARNING_COUNT_09,
        WRONG_SECRET_WARNING_COUNT_10,
        PASSWORD_BLOCKED,
        PASSWORD_NOT_FOUND,
        MEMORY_FAILURE,
        SECURITY_STATUS_NOT_SATISFIED,
        WRONG_PASSWORD_LENGTH,
        AUTHENTICATION_FAILURE,
        FILE_NOT_FOUND,
        NO_CURRENT_EF,
        KEY_NOT_FOUND,
        UNKNOWN_STATUS
    }

    private final ResponseStatus responseStatus;
    private final byte[] responseData;

    public Response(ResponseStatus responseStatus, byte[] responseData) {
        this.responseStatus = responseStatus;
        this.responseData = responseData;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public byte[] getResponseData() {
        return responseData;
    }
}
