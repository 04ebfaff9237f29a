/*
 * Callback that receives surface info so it can choose an output format.
 */
package app.core;

public interface SurfaceInfoListener {
    void configureOutputFormat(SurfaceInfo info);
}
