package torremex;

public class TextDecoderParseException extends RuntimeException {
}
