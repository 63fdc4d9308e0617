/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.cardobjects;

/**
 * A PIN as an ISO 9564 format-2 PIN block: 0x2N (N = number of digits, 4 to 12), the digits as
 * nibbles, padded with 0xF to eight bytes.
 */
public class Format2Pin {
    private final byte[] block = new byte[8];

    public Format2Pin(int[] digits) {
        if (digits.length < 4 || digits.length > 12) {
            throw new IllegalArgumentException("A format-2 PIN has 4 to 12 digits");
        }
        java.util.Arrays.fill(block, (byte) 0xFF);
        block[0] = (byte) (0x20 | digits.length);
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] < 0 || digits[i] > 9) {
                throw new IllegalArgumentException("A PIN digit is 0 to 9");
            }
            int index = 1 + i / 2;
            block[index] = (byte) (i % 2 == 0
                    ? (digits[i] << 4) | (block[index] & 0x0F)
                    : (block[index] & 0xF0) | digits[i]);
        }
    }

    public byte[] getFormat2Pin() {
        return block.clone();
    }
}
