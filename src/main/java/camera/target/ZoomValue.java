/*
 * Immutable linear zoom amount handed to ZoomControl.
 */
package camera.target;

public final class ZoomValue {
    public final float linearZoom;

    public ZoomValue(float linearZoom) {
        this.linearZoom = linearZoom;
    }
}
