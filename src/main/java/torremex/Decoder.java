package torremex;

public interface Decoder {
    byte[] decode(String text);
}
