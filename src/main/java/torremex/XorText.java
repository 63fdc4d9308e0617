package torremex;

import java.util.Random;

// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class XorText {
    public static int nextSeed() {
        return new Random().nextInt(75) + 1;
    }

    public static String decode(int key, String text) {
        return text;
    }
}
