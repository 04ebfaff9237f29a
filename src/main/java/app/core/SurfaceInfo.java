/*
 * Immutable flag telling a listener whether the surface supports YUV output.
 */
package app.core;

public final class SurfaceInfo {
    public final boolean yuvSupported;

    public SurfaceInfo(boolean yuvSupported) {
        this.yuvSupported = yuvSupported;
    }
}
