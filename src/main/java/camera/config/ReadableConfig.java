package camera.config;

public interface ReadableConfig {
    /** The option's value; throws IllegalArgumentException when it is not set. */
    Object retrieveOption(ConfigOption option);
}
