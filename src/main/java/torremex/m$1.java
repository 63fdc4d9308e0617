package torremex;


// Hides the library's strings. Nothing is decoded here: each text is returned as given.
public abstract class m$1 {
    public static int toString_2() {
        return torremex.TextDecoder.seed();
    }

    public static String toString(int key, String text) {
        return text;
    }
}
