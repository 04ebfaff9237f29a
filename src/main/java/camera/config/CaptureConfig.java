/*
 * Wraps an options bundle for a capture and defines two integer keys, JPEG quality and rotation
 * degrees, which are looked up in that bundle by name.
 */
package camera.config;

public final class CaptureConfig {
    public static final ConfigOption JPEG_QUALITY = new ConfigOption("camera.captureConfig.jpegQuality", Integer.class, null);
    public static final ConfigOption ROTATION_DEGREES = new ConfigOption("camera.captureConfig.rotationDegrees", Integer.class, null);

    public final OptionsBundle options;

    public CaptureConfig(OptionsBundle options) {
        this.options = options;
    }
}
