package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringMask {
    public static int nextSeed() {
        return torremex.TextDecoder.seed();
    }

    public static String decode(String text, int key) {
        return text;
    }
}
