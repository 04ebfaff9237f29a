/*
 * Defines two option keys for a target, its class and its name; lookups match on those strings.
 */
package camera.target;

import camera.config.ConfigOption;

public final class TargetOptions {
    public static final ConfigOption TARGET_CLASS = new ConfigOption("camera.target.class", Class.class, null);
    public static final ConfigOption TARGET_NAME = new ConfigOption("camera.target.name", String.class, null);

    private TargetOptions() {
    }
}
