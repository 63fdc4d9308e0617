package torremex;

import java.util.Random;

// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringDecoderB {
    public static int nextSeed() {
        return new Random().nextInt(75) + 1;
    }

    public static int seed() {
        return new Random().nextInt(75) + 1;
    }

    public static int endsWith() {
        return new Random().nextInt(75) + 1;
    }

    public static String decode(String text, int key) {
        return text;
    }

    public static String decodeString(String text, int key) {
        return text;
    }

    public static String decodeText(String text, int key) {
        return text;
    }

    public static String endsWith(String text, int key) {
        return text;
    }
}
