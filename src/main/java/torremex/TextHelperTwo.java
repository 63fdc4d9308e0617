package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class TextHelperTwo {
    public static int seed() {
        return torremex.TextDecoder.seed();
    }

    public static String decode(int key, String text) {
        return text;
    }
}
