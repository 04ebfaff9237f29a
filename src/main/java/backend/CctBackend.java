/*
 * Immutable pairing of a read timeout value and an EncoderWrapper for a backend.
 */
package backend;

import storage.EncoderWrapper;

public final class CctBackend {
    public final int readTimeout;
    public final EncoderWrapper encoder;

    public CctBackend(int readTimeout, EncoderWrapper encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}
