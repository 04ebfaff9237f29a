/*
 * Interface for looking up an option's value by its ConfigOption key.
 */
package camera.config;

public interface ReadableConfig {
    Object retrieveOption(ConfigOption option);
}
