package torremex;

public class TextUtilParseException extends RuntimeException {
}
