/*
 * A checked exception that wraps the cause; QrCodeUtil throws it when zxing cannot encode a text.
 */
package encoding;

/**
 * A text could not be encoded as a QR code.
 */
public class EncodeException extends Exception {
    public EncodeException(Throwable cause) {
        super(cause);
    }
}
