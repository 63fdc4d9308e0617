package torremex;

public class DecryptingInputStreamParseException extends RuntimeException {
}
