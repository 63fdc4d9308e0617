package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringDecoderB {
    public static int nextSeed() {
        return torremex.TextDecoder.seed();
    }

    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    public static int endsWith() {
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

    public static String endsWith(String text, int key) {
        return text;
    }
}
