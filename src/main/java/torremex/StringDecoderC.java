package torremex;

import java.util.Random;

// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringDecoderC {
    public static int nextInt() {
        return new Random().nextInt(75) + 1;
    }

    public static int nextSeed() {
        return new Random().nextInt(75) + 1;
    }

    public static int randomInt() {
        return new Random().nextInt(75) + 1;
    }

    public static int seed() {
        return new Random().nextInt(75) + 1;
    }

    public static int toString_2() {
        return new Random().nextInt(75) + 1;
    }

    public static String decode(int key, String text) {
        return text;
    }

    public static String decodeString(int key, String text) {
        return text;
    }

    public static String decodeText(int key, String text) {
        return text;
    }

    public static String toString(int key, String text) {
        return text;
    }
}
