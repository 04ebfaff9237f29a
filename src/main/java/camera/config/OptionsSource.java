/*
 * Empty marker interface for types that can act as an options source.
 */
package camera.config;

public interface OptionsSource {
}
