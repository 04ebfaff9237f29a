package camera.config;

/** A set of options that can be handed to an OptionsListener. */
public interface OptionsSource {
}
