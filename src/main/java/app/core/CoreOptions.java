/*
 * Mutable options bundle that can also be passed wherever an OptionsSource is expected.
 */
package app.core;

import camera.config.MutableOptions;
import camera.config.OptionsSource;

public final class CoreOptions extends MutableOptions implements OptionsSource {
}
