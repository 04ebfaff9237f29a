package camera.processing;

import camera.config.MutableOptions;
import camera.config.OptionsSource;

/** The processing option set. */
public final class ProcessingOptions extends MutableOptions implements OptionsSource {
}
