package torremex;

import java.util.Random;

// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class TextHelperAlt {
    public static int seed() {
        return new Random().nextInt(75) + 1;
    }

    public static String decode(String text, int key) {
        return text;
    }
}
