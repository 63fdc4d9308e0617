package torremex;

import java.util.Random;

// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class l$1 {
    public static int endsWith() {
        return new Random().nextInt(75) + 1;
    }

    public static String endsWith(String text, int key) {
        return text;
    }
}
