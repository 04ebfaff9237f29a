/*
 * Empty surface type that SurfaceClosedException carries to identify the surface.
 */
package camera.config;

public final class DeferredSurface {
}
