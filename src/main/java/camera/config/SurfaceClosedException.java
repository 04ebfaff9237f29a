/*
 * Checked exception for a closed surface, carrying that surface so handlers can identify it.
 */
package camera.config;

public final class SurfaceClosedException extends Exception {
    public final DeferredSurface surface;

    public SurfaceClosedException(String message, DeferredSurface surface) {
        super(message);
        this.surface = surface;
    }
}
