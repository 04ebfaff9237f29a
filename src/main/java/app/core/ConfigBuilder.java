/*
 * Interface for anything that can supply its camera configuration as a ReadableConfig.
 */
package app.core;

import camera.config.ReadableConfig;

public interface ConfigBuilder {
    ReadableConfig getCameraConfig();
}
