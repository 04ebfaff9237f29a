/*
 * Holds the most recent linear zoom set, in a volatile field so other threads read the latest
 * value.
 */
package camera.camera2;

import camera.target.ZoomValue;

import java.util.concurrent.Executor;

public final class ZoomControl {
    public final Executor executor;
    public volatile ZoomValue zoom;

    public ZoomControl(Executor executor) {
        this.executor = executor;
    }

    public void setLinearZoom(ZoomValue zoom) {
        this.zoom = zoom;
    }
}
