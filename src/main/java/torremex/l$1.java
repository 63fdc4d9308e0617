package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class l$1 {
    public static int endsWith() {
        return torremex.TextDecoder.seed();
    }

    public static String endsWith(String text, int key) {
        return text;
    }
}
