package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class k$1 {
    public static int startsWith() {
        return torremex.TextDecoder.seed();
    }

    public static String startsWith(String text, int key) {
        return text;
    }
}
