package torremex;

// Hides the library's key text. Nothing is decoded here: the text's bytes are returned as given.
public class DecoderImpl implements Decoder {
    public byte[] decode(String text) {
        return text.getBytes();
    }
}
