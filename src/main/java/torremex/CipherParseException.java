package torremex;

public class CipherParseException extends RuntimeException {
}
