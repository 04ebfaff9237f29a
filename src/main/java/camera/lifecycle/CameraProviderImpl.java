/*
 * Provides one shared lock object for provider code to synchronize on.
 */
package camera.lifecycle;

public final class CameraProviderImpl {
    public final Object lock = new Object();
}
