/*
 * Performs the same XOR transform as TextDecoder but with the key first, and delegates seed to
 * TextDecoder.
 */
package torremex;

import java.util.Random;

public class TextUtil
{
    public static int nextSeed() {
        try {
            return (new Random()).nextInt(75) + 1;
        }
        catch (TextUtilParseException textUtilParseException) {
            return 0;
        }
    }

    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    // XOR-decodes the text with a key that grows by one per character
    public static String decode(int key, String text) {
        char[] chars;
        int base;
        int shift;
        int index;
        if (Integer.parseInt("0") != 0) {
            chars = null;
            base = 2;
            shift = 2;
            index = 1;
        } else {
            chars = text.toCharArray();
            index = 0;
            shift = 5;
            base = 4;
        }
        int length = chars.length;
        // (4<<5)-1 ^ 0x20 gives 95, the same mask as TextDecoder, so both produce the same output
        // for the same key and text.
        int mask = (base << shift) - 1 ^ 0x20;
        for (; index != length; index++) {
            int decoded = chars[index] ^ key & mask;
            key++;
            chars[index] = (char) decoded;
        }
        // Interning returns one shared instance for equal results.
        return String.valueOf(chars, 0, length).intern();
    }
}
