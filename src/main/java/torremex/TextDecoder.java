/*
 * Supplies random seeds from 1 to 75 and a per-character XOR transform whose key rises by one for
 * each character, returning interned strings.
 */
package torremex;

import java.util.Random;

public class TextDecoder
{
    /**
     * Each call uses a fresh Random, giving a value from 1 to 75.
     */
    public static int nextSeed() {
        try {
            return (new Random()).nextInt(75) + 1;
        }
        catch (TextDecoderParseException textDecoderParseException) {
            return 0;
        }
    }

    public static int seed() {
        return new Random().nextInt(75) + 1;
    }

    // XOR-decodes the text with a key that grows by one per character
    public static String decode(String text, int key) {
        char[] chars;
        int length;
        int index;
        int shift;
        if (Integer.parseInt("0") != 0) {
            chars = null;
            length = 1;
            index = 1;
            shift = 4;
        } else {
            chars = text.toCharArray();
            length = chars.length;
            shift = 5;
            index = 0;
        }
        // (4<<5)-1 is 127, and 127 ^ 0x20 is 95, so only key bits outside bit 5 and below bit 7
        // affect the text.
        int mask = (4 << shift) - 1 ^ 0x20;
        for (; index != length; index++) {
            // & binds tighter than ^, so each char is XORed with (key & 95); key 33 gives 33 & 95
            // = 1.
            int decoded = chars[index] ^ key & mask;
            key++;
            chars[index] = (char) decoded;
        }
        return String.valueOf(chars, 0, length).intern();
    }
}
