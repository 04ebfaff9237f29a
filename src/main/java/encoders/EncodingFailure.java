/*
 * Checked exception thrown when a value has no encoder that turns it into JSON.
 */
package encoders;

public final class EncodingFailure extends Exception {
    public EncodingFailure(String message) {
        super(message);
    }
}
