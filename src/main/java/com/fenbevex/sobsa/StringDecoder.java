/*
 * Static string helpers: three seed methods forwarding to torremex.TextDecoder.seed, decodeString
 * returning its text unchanged, and decode, which applies a rolling XOR to each char.
 */
package com.fenbevex.sobsa;


public abstract class StringDecoder {
    public static int randomInt() {
        return torremex.TextDecoder.seed();
    }

    public static int nextSeed() {
        return torremex.TextDecoder.seed();
    }

    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    // the library's hidden strings stay as given
    public static String decodeString(int key, String text) {
        return text;
    }

    public static String decode(int key, String text) {
        char[] chars;
        char[] out;
        int index;
        int shift;
        if (Integer.parseInt("0") != 0) {
            chars = null;
            out = null;
            index = 1;
            shift = 4;
        } else {
            key -= 12;
            chars = text.toCharArray();
            shift = 5;
            index = 0;
            out = chars;
        }
        int length = chars.length;
        // mask is (4 << 5) - 1 ^ 32 = 95, and & binds tighter than ^, so each char is XORed with
        // key & 95 while key rises by one per char; decode(14, "AB") starts at key 2 and gives 'A'
        // ^ 2 = 'C', 'B' ^ 3 = 'A', so "CA".
        int mask = (4 << shift) - 1 ^ 0x20;
        for (; index != length; index++) {
            int decoded = out[index] ^ key & mask;
            key++;
            out[index] = (char) decoded;
        }
        return String.valueOf(out, 0, length).intern();
    }
}
