package storage;

public final class EncoderWrapper {
    /** A json.EncoderConfig. */
    public final Object config;

    public EncoderWrapper(Object config) {
        this.config = config;
    }
}
