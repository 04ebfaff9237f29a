/*
 * Holds one untyped configuration object, fixed at construction.
 */
package storage;

public final class EncoderWrapper {
    public final Object config;

    public EncoderWrapper(Object config) {
        this.config = config;
    }
}
