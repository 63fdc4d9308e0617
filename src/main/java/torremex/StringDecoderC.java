package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class StringDecoderC {
    public static int nextInt() {
        return torremex.TextDecoder.seed();
    }

    public static int nextSeed() {
        return torremex.TextDecoder.seed();
    }

    public static int randomInt() {
        return torremex.TextDecoder.seed();
    }

    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    public static int toString_2() {
        return torremex.TextDecoder.seed();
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
