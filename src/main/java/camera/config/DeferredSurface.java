package camera.config;

/** A surface that is provided later. */
public final class DeferredSurface {
}
