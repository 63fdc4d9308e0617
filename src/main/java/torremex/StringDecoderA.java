package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringDecoderA {
    public static int nextSeed() {
        return torremex.TextDecoder.seed();
    }

    public static int randomInt() {
        return torremex.TextDecoder.seed();
    }

    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    public static int startsWith() {
        return torremex.TextDecoder.seed();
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

    public static String startsWith(String text, int key) {
        return text;
    }
}
