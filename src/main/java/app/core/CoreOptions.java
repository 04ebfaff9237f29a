package app.core;

import camera.config.MutableOptions;
import camera.config.OptionsSource;

/** The core option set. */
public final class CoreOptions extends MutableOptions implements OptionsSource {
}
