/*
 * Owns one capture builder, created along with the session builder and never replaced.
 */
package camera.config;

import support.CaptureBuilder;

public final class SessionBuilder {
    public final CaptureBuilder captureBuilder = new CaptureBuilder();
}
