/*
 * Empty class with no state or behavior of its own.
 */
package camera.camera2;

public final class SyncCaptureSession {
}
