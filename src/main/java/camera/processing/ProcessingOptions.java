/*
 * Mutable options bundle also usable where an OptionsSource is expected.
 */
package camera.processing;

import camera.config.MutableOptions;
import camera.config.OptionsSource;

public final class ProcessingOptions extends MutableOptions implements OptionsSource {
}
